/*
 * Holds a list reply: a numeric code, a message, result and total counts, an info value, an
 * untyped isShow value, and a list of DataBean entries. Each DataBean describes one app task by
 * its icon, market, download URL, package names and app name. It also carries task details such as
 * keywords, rank, order id, price, remaining count and running count. Every field is a boxed type
 * or a reference, so any value that is never set stays null.
 */
package com.hjq.demo.http.entity;

import java.util.List;

public class IBXData {

    private Integer code;
    /**
     * data is null until it is set; getData returns the stored list itself, not a copy, so changes
     * made through it affect this object.
     */
    private List<DataBean> data;
    private Integer info;
    /**
     * isShow is typed as Object, so its runtime type depends on whatever filled it, and callers
     * must check that type before casting.
     */
    private Object isShow;
    private String msg;
    /**
     * resultCount and totalCount are stored apart from the data list, and nothing here keeps them
     * in step with the list's size.
     */
    private Integer resultCount;
    private Integer totalCount;


    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public Integer getInfo() {
        return info;
    }

    public void setInfo(Integer info) {
        this.info = info;
    }

    public Object getIsShow() {
        return isShow;
    }

    public void setIsShow(Object isShow) {
        this.isShow = isShow;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getResultCount() {
        return resultCount;
    }

    public void setResultCount(Integer resultCount) {
        this.resultCount = resultCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The class is static, so it can be created without an IBXData instance.
     */
    public static class DataBean {

        /**
         * The app identity fields are all kept as plain text and stored without any check.
         */
        private String appIcon;
        private String appMarket;
        private String appMarketDownloadUrl;
        private String appMarketPackageName;
        private String appName;
        private String appPackageName;
        /**
         * currentTime : 1572932708697
         * isDeepTask : 0
         * isRunning : 0
         * keywords : 做任务搜索关键字
         * keywordsRank : 300
         * orderId : 20191031150414
         * price : 0.35
         * remainNum : 3
         * running : 4
         * showRank : 1
         * tag : 标签
         * taskType : 1
         * taskWay : 0
         * unit : 元
         */

        private Long currentTime;
        /**
         * Flag-like values such as isDeepTask and isRunning are Integers, not booleans, so the
         * example value 0 stays a number and null means the value was never set.
         */
        private Integer isDeepTask;
        private Integer isRunning;
        private String keywords;
        private Integer keywordsRank;
        private String orderId;
        /**
         * price is kept as a String, as in the example 0.35, so it must be parsed before any
         * arithmetic; unit holds its unit text separately.
         */
        private String price;
        /**
         * remainNum and running are independent counts with no relation enforced between them; the
         * example shows 3 and 4.
         */
        private Integer remainNum;
        private Integer running;
        private Integer showRank;
        private String tag;
        private Integer taskType;
        private Integer taskWay;
        private String unit;

        /**
         * The setters come before the getters but pair one to one with the fields, and each stores
         * its argument unchanged, null included.
         */
        public void setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
        }

        public void setIsDeepTask(Integer isDeepTask) {
            this.isDeepTask = isDeepTask;
        }

        public void setIsRunning(Integer isRunning) {
            this.isRunning = isRunning;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setKeywordsRank(Integer keywordsRank) {
            this.keywordsRank = keywordsRank;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRemainNum(Integer remainNum) {
            this.remainNum = remainNum;
        }

        public void setRunning(Integer running) {
            this.running = running;
        }

        public void setShowRank(Integer showRank) {
            this.showRank = showRank;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTaskType(Integer taskType) {
            this.taskType = taskType;
        }

        public void setTaskWay(Integer taskWay) {
            this.taskWay = taskWay;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getAppMarket() {
            return appMarket;
        }

        public void setAppMarket(String appMarket) {
            this.appMarket = appMarket;
        }

        public String getAppMarketDownloadUrl() {
            return appMarketDownloadUrl;
        }

        public void setAppMarketDownloadUrl(String appMarketDownloadUrl) {
            this.appMarketDownloadUrl = appMarketDownloadUrl;
        }

        public String getAppMarketPackageName() {
            return appMarketPackageName;
        }

        public void setAppMarketPackageName(String appMarketPackageName) {
            this.appMarketPackageName = appMarketPackageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        /**
         * getCurrentTime returns the boxed Long, so unboxing it to a long throws if the value was
         * never set.
         */
        public Long getCurrentTime() {
            return currentTime;
        }

        public Integer getIsDeepTask() {
            return isDeepTask;
        }

        public Integer getIsRunning() {
            return isRunning;
        }

        public String getKeywords() {
            return keywords;
        }

        public Integer getKeywordsRank() {
            return keywordsRank;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPrice() {
            return price;
        }

        public Integer getRemainNum() {
            return remainNum;
        }

        public Integer getRunning() {
            return running;
        }

        public Integer getShowRank() {
            return showRank;
        }

        public String getTag() {
            return tag;
        }

        public Integer getTaskType() {
            return taskType;
        }

        public Integer getTaskWay() {
            return taskWay;
        }

        public String getUnit() {
            return unit;
        }
    }
}
