package com.obrevel.sdk.question_task;

/**
 * A step of the question progress bar; bottom is the text under its dot.
 */
public class RedPackageStage {

    /**
     * Gson leaves it null when the server sends no bottom text.
     */
    public String bottom;
}
