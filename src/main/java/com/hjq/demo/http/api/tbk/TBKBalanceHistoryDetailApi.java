/*
 * Request descriptor for a fixed history-details path with two parameters, time and type. Each
 * setter returns this for chaining, and values left unset stay null and 0 respectively.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 余额历史提现记录已提现根据时间
 */
public final class TBKBalanceHistoryDetailApi implements IRequestApi {

    private String time;
    private int type;

    public TBKBalanceHistoryDetailApi setTime(String time) {
        this.time = time;
        return this;
    }

    public TBKBalanceHistoryDetailApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/settle/historyDetails";
    }

}
