package com.obrevel.sdk.question_task;

import com.obrevel.sdk.download.Stage;

import java.util.List;

/**
 * The reward part of an answer report: the pending reward and the task's stages.
 */
public class QTaskRespBean {

    public int code;
    public String pending_reward;
    public List<Stage> stages;

    /**
     * Keeps the list reference as given; stages may be null.
     */
    public QTaskRespBean(int code, String pending_reward, List<Stage> stages) {
        this.code = code;
        this.pending_reward = pending_reward;
        this.stages = stages;
    }
}
