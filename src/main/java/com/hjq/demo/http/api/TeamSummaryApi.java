/*
 * Names the "team/summary" request, which takes no parameters, and holds in Bean the five team
 * figures that the reply carries.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class TeamSummaryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "team/summary";
    }

    /**
     * Every figure, counts and income alike, is a String, so callers must parse before adding or
     * comparing; a missing figure reads as null, not as "0".
     */
    public final static class Bean{

        private String todayInvite;
        /**
         * No rounding or currency format is applied; the string is stored exactly as it was given.
         */
        private String totalIncome;
        private String totalInvite;
        private String totalOrderNum;
        private String weekInvite;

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
    }
}
