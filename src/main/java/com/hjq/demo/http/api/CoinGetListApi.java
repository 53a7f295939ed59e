/*
 * Requests gold/list with pageNum and pageSize for paging, plus lastId, month and channelId. Each
 * setter returns this for chaining.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CoinGetListApi implements IRequestApi {

    private String month;
    /**
     * Every field is boxed or a String, so any field left unset stays null rather than taking a
     * default such as 0.
     */
    private Integer pageNum;
    private Long channelId;
    private Integer pageSize;
    private String lastId;

    public CoinGetListApi setChannelId(Long channelId) {
        this.channelId = channelId;
        return this;
    }

    public CoinGetListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public CoinGetListApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public CoinGetListApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CoinGetListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "gold/list";
    }

}
