/*
 * Fetches a team summary with no request parameters. The reply maps onto Bean, which holds invite,
 * activity, task, withdrawal, income and order figures, several of them paired with a
 * second-prefixed counterpart.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class MyTeamSummaryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "team/my/summary";
    }

    public static final class Bean {

        /**
         * The counts such as activeNum are Integer and may be null, while the invite totals,
         * income and order number are Strings. The two kinds need different handling when
         * formatted or compared.
         */
        private Integer activeNum;
        /**
         * Callers must parse the String figures themselves. Integer.parseInt("12") gives 12, but
         * parsing a null value throws NumberFormatException.
         */
        private String firstTotalInvite;
        private Integer secondActiveNum;
        private Integer secondTaskNum;
        private String secondTotalInvite;
        /**
         * Unboxing a missing count throws: for example, int n = getSecondWithdrawNum() throws
         * NullPointerException when the reply lacked that field.
         */
        private Integer secondWithdrawNum;
        private Integer taskNum;
        private String todayInvite;
        /**
         * totalIncome is text, so an amount keeps whatever decimal formatting the reply used; no
         * rounding happens here.
         */
        private String totalIncome;
        private String totalInvite;
        /**
         * totalOrderNum is a String even though it is a count, unlike taskNum.
         */
        private String totalOrderNum;
        private String weekInvite;
        private Integer withdrawNum;

        public Integer getActiveNum() {
            return activeNum;
        }

        public String getFirstTotalInvite() {
            return firstTotalInvite;
        }

        public Integer getSecondActiveNum() {
            return secondActiveNum;
        }

        public Integer getSecondTaskNum() {
            return secondTaskNum;
        }

        public String getSecondTotalInvite() {
            return secondTotalInvite;
        }

        public Integer getSecondWithdrawNum() {
            return secondWithdrawNum;
        }

        public Integer getTaskNum() {
            return taskNum;
        }

        public String getTodayInvite() {
            return todayInvite;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public String getTotalInvite() {
            return totalInvite;
        }

        public String getTotalOrderNum() {
            return totalOrderNum;
        }

        public String getWeekInvite() {
            return weekInvite;
        }

        public Integer getWithdrawNum() {
            return withdrawNum;
        }

        public void setActiveNum(Integer activeNum) {
            this.activeNum = activeNum;
        }

        public void setFirstTotalInvite(String firstTotalInvite) {
            this.firstTotalInvite = firstTotalInvite;
        }

        public void setSecondActiveNum(Integer secondActiveNum) {
            this.secondActiveNum = secondActiveNum;
        }

        public void setSecondTaskNum(Integer secondTaskNum) {
            this.secondTaskNum = secondTaskNum;
        }

        public void setSecondTotalInvite(String secondTotalInvite) {
            this.secondTotalInvite = secondTotalInvite;
        }

        public void setSecondWithdrawNum(Integer secondWithdrawNum) {
            this.secondWithdrawNum = secondWithdrawNum;
        }

        public void setTaskNum(Integer taskNum) {
            this.taskNum = taskNum;
        }

        public void setTodayInvite(String todayInvite) {
            this.todayInvite = todayInvite;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public void setTotalInvite(String totalInvite) {
            this.totalInvite = totalInvite;
        }

        public void setTotalOrderNum(String totalOrderNum) {
            this.totalOrderNum = totalOrderNum;
        }

        public void setWeekInvite(String weekInvite) {
            this.weekInvite = weekInvite;
        }

        public void setWithdrawNum(Integer withdrawNum) {
            this.withdrawNum = withdrawNum;
        }
    }
}
