/*
 * Names the "adtask/list" request path, which takes no parameters, and holds in Bean one record of
 * the reply. Bean is a plain mutable holder: each of its seventeen fields has a getter and a
 * setter that store or return the value unchanged, with no checks or conversion.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public class RedPacketListApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path is a fixed string, and the class has no fields, so the request carries nothing
        // beyond the path.
        return "adtask/list";
    }

    /**
     * One ad task entry as read back from the reply; every field starts null and stays null for
     * any key the reply leaves out.
     */
    public final static class Bean{

        private String adCode;
        /**
         * Numeric fields are boxed Integer, so a missing value reads as null rather than 0;
         * unboxing it in arithmetic or in a comparison with an int throws NullPointerException.
         */
        private Integer adCodeType;
        private String adSource;
        /**
         * Times are held as raw strings with no parsing or format check, so callers that need
         * dates must parse them.
         */
        private String createTime;
        private Integer creatorId;
        private Integer dayTimes;
        private String description;
        private Integer device;
        private Integer gold;
        private Integer hourTimes;
        /**
         * id is a String while creatorId and modifierId are Integer, so the two kinds of id can't
         * be compared directly.
         */
        private String id;
        private Integer modifierId;
        private String name;
        private Integer sort;
        private Integer status;
        private String taskId;
        private String updateTime;

        public void setHourTimes(Integer hourTimes) {
            this.hourTimes = hourTimes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModifierId(Integer modifierId) {
            this.modifierId = modifierId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Getters return the stored reference as is, so null comes back for any field that was
         * never set.
         */
        public String getAdCode() {
            return adCode;
        }

        public Integer getAdCodeType() {
            return adCodeType;
        }

        public String getAdSource() {
            return adSource;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Integer getCreatorId() {
            return creatorId;
        }

        public Integer getDayTimes() {
            return dayTimes;
        }

        public String getDescription() {
            return description;
        }

        public Integer getDevice() {
            return device;
        }

        public Integer getGold() {
            return gold;
        }

        public Integer getHourTimes() {
            return hourTimes;
        }

        public String getId() {
            return id;
        }

        public Integer getModifierId() {
            return modifierId;
        }

        public String getName() {
            return name;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setAdCodeType(Integer adCodeType) {
            this.adCodeType = adCodeType;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreatorId(Integer creatorId) {
            this.creatorId = creatorId;
        }

        public void setDayTimes(Integer dayTimes) {
            this.dayTimes = dayTimes;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDevice(Integer device) {
            this.device = device;
        }

        public void setGold(Integer gold) {
            this.gold = gold;
        }
    }
}
