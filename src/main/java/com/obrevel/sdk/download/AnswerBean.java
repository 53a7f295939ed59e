package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * One option of a choice question; rightAnswer is a hint the server may show for it.
 */
public class AnswerBean implements Serializable {

    public int aid;
    public String answer;
    public String rightAnswer;

    /**
     * True only for a non-null, non-empty hint; a string of spaces still counts as a hint.
     */
    public boolean haveRightAnswer() {
        return rightAnswer != null && rightAnswer.length() > 0;
    }
}
