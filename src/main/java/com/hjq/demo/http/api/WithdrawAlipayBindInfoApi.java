/*
 * Names the "withdraw/findAlipayAccount" request, which takes no parameters, and holds in Bean the
 * bound account's details from the reply.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 提现信息
 */
public final class WithdrawAlipayBindInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "withdraw/findAlipayAccount";
    }

    public final static class Bean{

        /**
         * The string fields stay null for any key the reply omits, whatever bind holds.
         */
        private String account;
        /**
         * A primitive boolean, so a reply without it reads as false; its getter is isBind rather
         * than getBind.
         */
        private boolean bind;
        private String mobile;
        private String name;

        public String getAccount() {
            return account;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public boolean isBind() {
            return bind;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
