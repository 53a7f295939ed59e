/*
 * Describes the "withdraw/addAlipayAccount" request, which carries an account and a name, each set
 * through a setter that returns the same instance.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 绑定支付宝
 */
public final class WithdrawAlipayBindApi implements IRequestApi {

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
    public String getApi() {
        return "withdraw/addAlipayAccount";
    }
}
