package com.obrevel.sdk.my_task;

import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;

/**
 * The user's own answer and CPL tasks, plus recommended apps.
 */
public class MyTaskModelBean {

    public ArrayList<TaskBean> cpl_list;
    public ArrayList<TaskBean> task_list;
    public ArrayList<TaskBean> recommend_list;

    /**
     * A null list and an empty one both count as no tasks.
     */
    public boolean haveCplTask() {
        return cpl_list != null && !cpl_list.isEmpty();
    }

    public boolean haveAnswerTask() {
        return task_list != null && !task_list.isEmpty();
    }

    public boolean haveRecommendTask() {
        return recommend_list != null && !recommend_list.isEmpty();
    }
}
