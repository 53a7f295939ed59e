/*
 * Builds the paged "v1/task/order/query" request from five optional filters and holds in Bean one
 * order record of the reply. Each setter stores its argument and returns the same instance, so
 * calls chain, for example new TaskListApi().setPageNum(1).setPageSize(20). Bean is a plain
 * mutable holder whose getters and setters pass values through unchanged.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for "v1/task/order/query". Unlike the requests that implement only e, it also implements
 * IRequestType to choose the body type.
 */
public final class TaskListApi implements IRequestApi, IRequestType {

    /**
     * All filters are boxed types that stay null until set, so a caller can leave any of them out;
     * nothing here supplies a default page number or page size.
     */
    private Integer channelId;
    private String month;
    private Integer pageNum;
    private Integer pageSize;
    private Integer status;

    public TaskListApi setChannelId(Integer channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * The month is taken as a free string, and no format is checked here.
     */
    public TaskListApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public TaskListApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TaskListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TaskListApi setStatus(Integer status) {
        this.status = status;
        return this;
    }

    /**
     * Returns BodyType.JSON so the fields are sent as a JSON body; removing this override changes how
     * the request is encoded.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "v1/task/order/query";
    }

    /**
     * One order record. id and taskId are Long while channelId and status are Integer, and each
     * stays null when the reply omits it.
     */
    public final static class Bean {

        private Integer channelId;
        private String channelName;
        private String explain;
        private Long id;
        /**
         * The order time is kept as the raw string from the reply and is not parsed.
         */
        private String orderTime;
        private Integer status;
        private String taskIcon;
        private Long taskId;
        private String taskName;

        public Integer getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getExplain() {
            return explain;
        }

        public Long getId() {
            return id;
        }

        public String getOrderTime() {
            return orderTime;
        }

        /**
         * Status is an Integer code; unboxing a null one into an int throws NullPointerException.
         */
        public Integer getStatus() {
            return status;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public Long getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setChannelId(Integer channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public void setTaskId(Long taskId) {
            this.taskId = taskId;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}
