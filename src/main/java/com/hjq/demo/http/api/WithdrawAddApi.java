package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for "withdraw/addWithdrawV2".
 */
public final class WithdrawAddApi implements e {


    private Integer accountType; //(integer): 收款账户类型
    /**
     * The amount is sent as a String, so the exact text is passed on with no float rounding.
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
    public String c() {
        return "withdraw/addWithdrawV2";
    }
}
