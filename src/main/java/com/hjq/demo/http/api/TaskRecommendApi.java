/*
 * Names the "v1/task/info/referrals" request, which takes no parameters, and holds in Bean one
 * recommended task from the reply. Each of Bean's twelve fields has a getter and a setter that
 * only store or return the value, with no checks or conversion.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class TaskRecommendApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/task/info/referrals";
    }

    /**
     * Fields start null and stay null for keys the reply lacks; the boxed Integer ones throw
     * NullPointerException if unboxed while null.
     */
    public final static class Bean {

        private Integer channelId;
        private String channelName;
        /**
         * Kept as a string, not a number, so any arithmetic on it needs parsing first; the field
         * is spelled as shown, and its accessors follow that spelling.
         */
        private String commision;
        /**
         * headImgUrl is only a string; nothing here loads or validates it.
         */
        private String headImgUrl;
        private Integer id;
        private String name;
        private String referralsReason;
        /**
         * type and referralsType are separate fields with separate accessors, so setting one
         * leaves the other untouched.
         */
        private Integer type;
        private Integer referralsType;
        private String taskNote;
        /**
         * thirdId is a String, unlike the Integer id, so the two can't be compared directly.
         */
        private String thirdId;
        private String upChannelName;

        public Integer getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getCommision() {
            return commision;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getReferralsReason() {
            return referralsReason;
        }

        public Integer getType() {
            return type;
        }

        public Integer getReferralsType() {
            return referralsType;
        }

        public String getTaskNote() {
            return taskNote;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getUpChannelName() {
            return upChannelName;
        }

        public void setChannelId(Integer channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setCommision(String commision) {
            this.commision = commision;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReferralsReason(String referralsReason) {
            this.referralsReason = referralsReason;
        }

        public void setReferralsType(Integer referralsType) {
            this.referralsType = referralsType;
        }

        public void setTaskNote(String taskNote) {
            this.taskNote = taskNote;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUpChannelName(String upChannelName) {
            this.upChannelName = upChannelName;
        }
    }
}
