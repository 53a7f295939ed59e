package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * 描述 : 团队 获取队员收益
 */
public final class TBKBalanceInviteApi implements e, p_2 {


    /**
     * Month the team income list is filtered by, kept as the caller's string.
     */
    private String month;
    /**
     * Paging object; stays null unless setPage is called.
     */
    private TBKPageBean page;
    public TBKBalanceInviteApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public TBKBalanceInviteApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }


    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "taoke/teamIncomeList";
    }

}
