package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;

/**
 * 描述 : 获取用户的余额收益统计
 */
public final class TBKBalanceSummaryApi implements e {
    /**
     * Fixed relative path; this request carries no fields of its own.
     */
    @Override
    public String c() {
        return "taoke/v2/settle/summary";
    }

}
