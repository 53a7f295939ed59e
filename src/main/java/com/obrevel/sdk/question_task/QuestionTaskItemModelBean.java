package com.obrevel.sdk.question_task;

import com.obrevel.sdk.download.TaskManageTaskItem;

/**
 * Answer of /app/channel/qTaskDetail: the task with its questions.
 */
public class QuestionTaskItemModelBean {

    /**
     * Gson leaves it null when the data has no item field.
     */
    public TaskManageTaskItem item;
}
