package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for "base/user/id" with no parameters.
 */
public final class UserInfoApi implements e {

    @Override
    public String c() {
        return "base/user/id";
    }
    
    /**
     * All fields are boxed, so each one is null when the reply leaves it out.
     */
    public final static class Bean {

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
