package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * A fill-in question: a hint, a picture and, when the server gives it, the right answer.
 */
public class FillingQuestionBean implements Serializable {

    public String id;
    public String fillingTaskHint;
    /**
     * May be null when the server gives no right answer.
     */
    public String fillingTaskRightAnswer;
    public String img;
}
