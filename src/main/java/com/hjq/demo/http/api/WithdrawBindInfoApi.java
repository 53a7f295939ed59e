/*
 * Names the "base/user/check/bindWx" request, which takes no parameters, and holds in Bean a bind
 * flag and a name.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class WithdrawBindInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "base/user/check/bindWx";
    }

    public final static class Bean {

        /**
         * A primitive boolean, so it reads false when the reply omits it.
         */
        private boolean bind;
        private String name;

        public String getName() {
            return name;
        }

        public boolean isBind() {
            return bind;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
