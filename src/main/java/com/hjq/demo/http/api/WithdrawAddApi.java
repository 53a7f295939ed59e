/*
 * Describes the "withdraw/addWithdrawV2" request built from an account type and an amount, each
 * set by a chainable setter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class WithdrawAddApi implements IRequestApi {


    private Integer accountType; //(integer): 收款账户类型
    /**
     * The amount is passed as a string, so no number formatting or rounding happens here.
     */
    private String amount; //(string): 提现金额

    public WithdrawAddApi setAccountType(Integer accountType) {
        this.accountType = accountType;
        return this;
    }

    public WithdrawAddApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public String getApi() {
        return "withdraw/addWithdrawV2";
    }
}
