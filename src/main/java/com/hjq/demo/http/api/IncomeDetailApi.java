/*
 * Requests a page of income records. Chained setters supply the channel, month, page number, page
 * size and a lastId value, which are sent to the income list path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class IncomeDetailApi implements IRequestApi {

    /**
     * All five parameters are wrapper or String types, so any that is never set stays null instead
     * of taking a numeric default.
     */
    private Long channelId;
    private String lastId;
    private String month;
    private Integer pageNum;
    private Integer pageSize;

    public IncomeDetailApi setChannelId(Long channelId) {
        this.channelId = channelId;
        return this;
    }

    public IncomeDetailApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public IncomeDetailApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public IncomeDetailApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public IncomeDetailApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "balance/income/list";
    }
}
