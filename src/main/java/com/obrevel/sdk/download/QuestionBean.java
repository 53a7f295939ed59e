package com.obrevel.sdk.download;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A choice question and its options.
 */
public class QuestionBean implements Serializable {

    /**
     * Option letters by index; there are only eight, so a ninth option has no letter.
     */
    public static final String[] ANSWER_NO = {"A", "B", "C", "D", "E", "F", "G", "H"};

    public int qid;
    public String question;
    public ArrayList<AnswerBean> answers = new ArrayList<>();
}
