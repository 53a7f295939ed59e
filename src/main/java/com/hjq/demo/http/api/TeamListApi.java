/*
 * Builds the paged "base/user/team/list" request from a type, a mobile number and page values,
 * each set by a chainable setter, and holds in Bean one team member from the reply.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class TeamListApi implements IRequestApi {

    /**
     * type is boxed and stays null if never set, while pageNum and pageSize are primitive ints
     * that default to 0 when their setters are skipped.
     */
    private Integer type;
    private String mobile;
    private int pageNum;
    private int pageSize;

    public TeamListApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public TeamListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TeamListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TeamListApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "base/user/team/list";
    }

    public final static class Bean{

        private String icon;
        private String mobile;
        private String name;
        /**
         * status is a primitive int, so a reply without it reads as 0 and can't be told apart from
         * an explicit 0.
         */
        private int status;
        /**
         * time is kept as the raw string and is not parsed.
         */
        private String time;

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
