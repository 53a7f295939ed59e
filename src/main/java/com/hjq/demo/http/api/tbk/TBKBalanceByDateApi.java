/*
 * Request descriptor for a fixed settlement path with one queryType parameter. The builder-style
 * setter returns this for chaining, and queryType stays 0 if it is never set.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 根据时间点 获取用户余额详情
 */
public final class TBKBalanceByDateApi implements IRequestApi {

    private int queryType;

    public TBKBalanceByDateApi setQueryType(int queryType) {
        this.queryType = queryType;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/settle/queryUserMoneyInfo";
    }

}
