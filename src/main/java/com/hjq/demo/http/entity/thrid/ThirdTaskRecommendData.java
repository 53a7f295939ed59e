package com.hjq.demo.http.entity.thrid;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of recommended third-party tasks.
 */
public class ThirdTaskRecommendData {

    private List<ThirdTaskData> tasks = new ArrayList<>();

    public ThirdTaskRecommendData() {
    }

    public ThirdTaskRecommendData(List<ThirdTaskData> tasks) {
        setTasks(tasks);
    }

    public List<ThirdTaskData> getTasks() {
        return tasks;
    }

    /**
     * Null becomes an empty list, so getTasks() never returns null; a given list is kept, not
     * copied.
     */
    public void setTasks(List<ThirdTaskData> tasks) {
        this.tasks = tasks == null ? new ArrayList<>() : tasks;
    }
}
