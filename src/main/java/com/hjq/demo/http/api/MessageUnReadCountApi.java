/*
 * Fetches unread message counts with no request parameters. Bean holds separate system and user
 * counts plus a total.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class MessageUnReadCountApi implements IRequestApi {



    @Override
    public String getApi() {
        return "base/message/unread";
    }

    public static final class Bean {

        private int system;
        /**
         * total is read from the reply as its own field; it is not computed here from system plus
         * user.
         */
        private int total;
        private int user;

        public int getSystem() {
            return system;
        }

        public int getTotal() {
            return total;
        }

        public int getUser() {
            return user;
        }

        public void setSystem(int system) {
            this.system = system;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUser(int user) {
            this.user = user;
        }
    }
}
