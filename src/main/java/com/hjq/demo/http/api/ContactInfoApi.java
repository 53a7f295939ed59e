/*
 * Requests base/help/contact/info with no parameters. Bean carries qq, qqKey and weChat as plain
 * strings.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class ContactInfoApi implements IRequestApi {


    @Override
    public String getApi() {
        return "base/help/contact/info";
    }

    public static final class Bean {

        /**
         * Any of the three may be null when missing from the response, so check each one before
         * display.
         */
        private String qq;
        private String qqKey;
        private String weChat;

        public String getQq() {
            return qq;
        }

        public String getQqKey() {
            return qqKey;
        }

        public String getWeChat() {
            return weChat;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setQqKey(String qqKey) {
            this.qqKey = qqKey;
        }

        public void setWeChat(String weChat) {
            this.weChat = weChat;
        }
    }
}
