/*
 * Parameterless request descriptor that only supplies a fixed relative settlement summary path.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 获取用户的余额收益统计
 */
public final class TBKBalanceSummaryApi implements IRequestApi {
    @Override
    public String getApi() {
        return "taoke/v2/settle/summary";
    }

}
