package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * One stage of a task's reward timeline.
 */
public class Stage implements Serializable {

    public String title;
    public String sub_title;
    /**
     * Gson leaves any field missing from the JSON null.
     */
    public String operation_request;
}
