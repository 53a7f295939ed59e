// Stand-in for the Duoyou offer-wall SDK: which page of which task list to fetch.
package com.duoyou.task.openapi;

public class TaskListParams {
    /**
     * The list's type, "all" for every task.
     */
    public String type = "all";
    public int page = 1;
    public int size = 10;
}
