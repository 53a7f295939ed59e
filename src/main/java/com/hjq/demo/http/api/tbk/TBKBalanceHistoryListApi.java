/*
 * Request descriptor for a fixed history-summary path taking a time string and an int type. Both
 * are set through setters that return this, so a request is built in one chain, and unset values
 * remain null and 0.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 余额历史提现记录 已提现 + 申请中 + 失败 的种类 + 可提现金额 （根据时间）
 */
public final class TBKBalanceHistoryListApi implements IRequestApi {

    private String time;
    private int type;

    public TBKBalanceHistoryListApi setTime(String time) {
        this.time = time;
        return this;
    }

    public TBKBalanceHistoryListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/settle/historySummary";
    }

}
