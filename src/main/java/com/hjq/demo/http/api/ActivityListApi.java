/*
 * Describes a request for the activity list of one type, plus the shape of its response. The type
 * is kept out of the request parameters by @HttpIgnore and placed in the path instead, so
 * setType(5) yields activity/5 and an unset type yields activity/0. The response maps to Bean: one
 * activity with string dates, amounts and ids, plus a list of ActivityItemListBean entries, each
 * holding per-item counts, statuses and reward text. Neither bean has logic; their getters and
 * setters only copy fields.
 */
package com.hjq.demo.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class ActivityListApi implements IRequestApi {

    /**
     * Used only as a path segment, not as a request field.
     */
    @HttpIgnore
    private int type;

    /**
     * Returns this so the call can be chained onto the constructor when building the request.
     */
    public ActivityListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        // Plain string concatenation, so a negative type would still produce a path such as
        // activity/-1.
        return "activity/" + type;
    }

    /**
     * One activity as returned by this request. Its setters and getters appear in no particular
     * order, and each only reads or writes its field.
     */
    public static final class Bean {

        /**
         * Child items of the activity. This is null when the response has no such list, so callers
         * check it before iterating.
         */
        private List<ActivityItemListBean> activityItemList;

        /**
         * Dates and times are kept as the raw strings from the response; nothing here parses them
         * or checks their format.
         */
        private String beginDate;
        private String createTime;
        private String currentBatchEndTime;
        private String description;
        private String duration;
        private String endDate;

        /**
         * This type is a String, although the request's type is an int, so comparing it with the
         * request value needs a conversion.
         */
        private String type;
        private String id;
        private String img;
        private String name;
        /**
         * Money-like values such as payment and rewardAmount are strings, so any formatting or
         * arithmetic on them is left to callers.
         */
        private String payment;
        private String relaTaskId;
        private String rewardAmount;
        private String ruleInfo;
        /**
         * sort and status are boxed Integer, so an absent value stays null rather than 0, and
         * unboxing them directly would throw NullPointerException.
         */
        private Integer sort;
        private Integer status;
        private String times;
        private String updateTime;

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setRelaTaskId(String relaTaskId) {
            this.relaTaskId = relaTaskId;
        }

        public void setRewardAmount(String rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public void setRuleInfo(String ruleInfo) {
            this.ruleInfo = ruleInfo;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Returns the stored list itself, so any change made through it shows in this bean.
         */
        public List<ActivityItemListBean> getActivityItemList() {
            return activityItemList;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrentBatchEndTime() {
            return currentBatchEndTime;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPayment() {
            return payment;
        }

        public String getRelaTaskId() {
            return relaTaskId;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        public String getRuleInfo() {
            return ruleInfo;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTimes() {
            return times;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setActivityItemList(List<ActivityItemListBean> activityItemList) {
            this.activityItemList = activityItemList;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrentBatchEndTime(String currentBatchEndTime) {
            this.currentBatchEndTime = currentBatchEndTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setId(String id) {
            this.id = id;
        }


        /**
         * One item inside an activity. Unlike Bean, several counters here are primitive int, so a
         * missing value reads as 0 and cannot be told apart from a real 0.
         */
        public static class ActivityItemListBean {

            private String activityBatchNo;
            private String activityId;
            /**
             * activityStatus, checkTaskNum, completedTaskNum, receiveStatus and sort all default
             * to 0 when never set.
             */
            private int activityStatus;
            private String channel;
            /**
             * checkMethod is the only boxed Integer in this class and may be null.
             */
            private Integer checkMethod;
            private int checkTaskNum;
            /**
             * Commission values such as checkTotalCommission and completedCommissionNum are
             * strings, even though completedTaskNum beside them is an int.
             */
            private String checkTotalCommission;
            private String completedCommissionNum;
            private int completedTaskNum;
            private String description;
            private String duration;
            private String id;
            private String img;
            /**
             * The field keeps the is prefix while its accessors drop it, as setRelaTask and
             * getRelaTask. Its value is a String, not a boolean.
             */
            private String isRelaTask;
            private String payment;
            private int receiveStatus;
            private String rewardAmount;
            private String rewardTimeDescription;
            private int sort;

            public void setCompletedCommissionNum(String completedCommissionNum) {
                this.completedCommissionNum = completedCommissionNum;
            }

            public void setCompletedTaskNum(int completedTaskNum) {
                this.completedTaskNum = completedTaskNum;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setRelaTask(String relaTask) {
                isRelaTask = relaTask;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public void setReceiveStatus(int receiveStatus) {
                this.receiveStatus = receiveStatus;
            }

            public void setRewardAmount(String rewardAmount) {
                this.rewardAmount = rewardAmount;
            }

            public void setRewardTimeDescription(String rewardTimeDescription) {
                this.rewardTimeDescription = rewardTimeDescription;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getActivityBatchNo() {
                return activityBatchNo;
            }

            public String getActivityId() {
                return activityId;
            }

            public int getActivityStatus() {
                return activityStatus;
            }

            public String getChannel() {
                return channel;
            }

            public Integer getCheckMethod() {
                return checkMethod;
            }

            public int getCheckTaskNum() {
                return checkTaskNum;
            }

            public String getCheckTotalCommission() {
                return checkTotalCommission;
            }

            public String getCompletedCommissionNum() {
                return completedCommissionNum;
            }

            public int getCompletedTaskNum() {
                return completedTaskNum;
            }

            public String getDescription() {
                return description;
            }

            public String getDuration() {
                return duration;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getRelaTask() {
                return isRelaTask;
            }

            public String getPayment() {
                return payment;
            }

            public int getReceiveStatus() {
                return receiveStatus;
            }

            public String getRewardAmount() {
                return rewardAmount;
            }

            public String getRewardTimeDescription() {
                return rewardTimeDescription;
            }

            public int getSort() {
                return sort;
            }

            public void setActivityBatchNo(String activityBatchNo) {
                this.activityBatchNo = activityBatchNo;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public void setActivityStatus(int activityStatus) {
                this.activityStatus = activityStatus;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCheckMethod(Integer checkMethod) {
                this.checkMethod = checkMethod;
            }

            public void setCheckTaskNum(int checkTaskNum) {
                this.checkTaskNum = checkTaskNum;
            }

            public void setCheckTotalCommission(String checkTotalCommission) {
                this.checkTotalCommission = checkTotalCommission;
            }
        }
    }
}
