/*
 * Describes a task-list request for the HTTP library's IRequestApi contract to a fixed address. It
 * carries an account id, the last id of the current page, the current month, and a page number and
 * size, all set through chained setters.
 */
package com.hjq.demo.http.api.thrid;

import com.hjq.http.config.IRequestApi;

/**
 * 任务列表
 */
public final class DouYouTaskApi implements IRequestApi {


    /**
     * 账号id
     */
    private Long channelId;

    // 当前页码最后一位id
    private String lastId;
    // 当前月份
    private String month;
    /**
     * Every field here is a boxed type or a String, so each stays null until its setter is called.
     */
    private Integer pageNum;
    private Integer pageSize;

    @Override
    public String getApi() {
        return "http://api.ads66.com/api/list";
    }

    public DouYouTaskApi setChannelId(Long channelId) {
        this.channelId = channelId;
        return this;
    }

    public DouYouTaskApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public DouYouTaskApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public DouYouTaskApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public DouYouTaskApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
