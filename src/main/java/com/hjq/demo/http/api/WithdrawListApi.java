/*
 * Builds the paged "withdraw/list" request from a month and page values, and holds in Bean one
 * withdrawal record from the reply. The setters store their argument and return the same instance,
 * so a caller can chain new WithdrawListApi().setMonth(m).setPageNum(1).setPageSize(10). Each of
 * Bean's sixteen fields has a getter and a setter that only pass values through, with no checks.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class WithdrawListApi implements IRequestApi {

    /**
     * month is a free string with no format check, and it stays null until set.
     */
    private String month;
    /**
     * Primitive ints, so both are 0 when their setters are skipped; nothing here rejects 0 or
     * negative values.
     */
    private int pageNum;
    private int pageSize;

    public WithdrawListApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public WithdrawListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public WithdrawListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "withdraw/list";
    }

    public final static class Bean {

        /**
         * accountType is a primitive int, so a missing value reads as 0, while accountTypeName is
         * a separate string that nothing here keeps in step with it.
         */
        private int accountType;
        private String accountTypeName;
        /**
         * Ids are boxed Long and stay null when absent, unlike the int fields, which fall back to
         * 0.
         */
        private Long auditorId;
        /**
         * balance and cash are strings, so amounts keep the reply's exact text; parse them before
         * any arithmetic or comparison.
         */
        private String balance;
        private String cash;
        /**
         * createTime is the raw string from the reply and is not parsed into a date.
         */
        private String createTime;
        private Long id;
        /**
         * The four payAccount fields are separate strings filled only from the reply; nothing here
         * derives one from another.
         */
        private String payAccountCode;
        private String payAccountMobile;
        private String payAccountName;
        private String payAccountUsername;
        /**
         * A numeric status code stored alongside its own name string; the two are set
         * independently and can disagree if only one is changed.
         */
        private int processingStatus;
        private String processingStatusName;
        private String remark;
        private String title;
        private Long userId;

        public void setPayAccountUsername(String payAccountUsername) {
            this.payAccountUsername = payAccountUsername;
        }

        public void setProcessingStatus(int processingStatus) {
            this.processingStatus = processingStatus;
        }

        public void setProcessingStatusName(String processingStatusName) {
            this.processingStatusName = processingStatusName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public int getAccountType() {
            return accountType;
        }

        public String getAccountTypeName() {
            return accountTypeName;
        }

        public Long getAuditorId() {
            return auditorId;
        }

        public String getBalance() {
            return balance;
        }

        public String getCash() {
            return cash;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Long getId() {
            return id;
        }

        public String getPayAccountCode() {
            return payAccountCode;
        }

        public String getPayAccountMobile() {
            return payAccountMobile;
        }

        public String getPayAccountName() {
            return payAccountName;
        }

        public String getPayAccountUsername() {
            return payAccountUsername;
        }

        public int getProcessingStatus() {
            return processingStatus;
        }

        public String getProcessingStatusName() {
            return processingStatusName;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public Long getUserId() {
            return userId;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setAccountTypeName(String accountTypeName) {
            this.accountTypeName = accountTypeName;
        }

        public void setAuditorId(Long auditorId) {
            this.auditorId = auditorId;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setPayAccountCode(String payAccountCode) {
            this.payAccountCode = payAccountCode;
        }

        public void setPayAccountMobile(String payAccountMobile) {
            this.payAccountMobile = payAccountMobile;
        }

        public void setPayAccountName(String payAccountName) {
            this.payAccountName = payAccountName;
        }
    }
}
