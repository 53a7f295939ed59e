/*
 * Request descriptor for the team income list, carrying a month and a TBKPageBean page object.
 * Because getBodyType returns JSON, the parameters are sent as a JSON body rather than as form
 * fields.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 团队 获取队员收益
 */
public final class TBKBalanceInviteApi implements IRequestApi, IRequestType {


    private String month;
    /**
     * Paging object supplied by the caller; it is stored by reference and stays null if setPage is
     * never called.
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


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/teamIncomeList";
    }

}
