package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 *    desc   : 绑定支付宝
 */
public final class WithdrawAlipayBindApi implements e {

    /**
     * account and name are both sent with the Alipay account-binding request.
     */
    private String account;
    private String name;

    public WithdrawAlipayBindApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public WithdrawAlipayBindApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String c() {
        return "withdraw/addAlipayAccount";
    }
}
