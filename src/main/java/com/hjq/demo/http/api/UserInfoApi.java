/*
 * Names the "base/user/id" request, which takes no parameters, and holds in Bean the user's
 * channel, id and type.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "base/user/id";
    }
    
    public final static class Bean {

        /**
         * All three values are boxed and stay null when the reply omits them; unboxing a null one
         * throws NullPointerException.
         */
        private Integer channel;
        private Long id;

        private Integer type;

        public Integer getChannel() {
            return channel;
        }

        public Long getId() {
            return id;
        }

        public void setChannel(Integer channel) {
            this.channel = channel;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }
    }

}
