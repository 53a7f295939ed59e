/*
 * Requests balance info from balance/info with no parameters; the response maps to Bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class BalanceApi implements IRequestApi {


    @Override
    public String getApi() {
        return "balance/info";
    }


    public static final class Bean {

        /**
         * balance, todayIncome and totalIncome are strings as received, so any sum or comparison
         * needs parsing first. Fields absent from the response stay null.
         */
        private String balance;
        private String todayIncome;
        private String totalIncome;

        public String getBalance() {
            return balance;
        }

        public String getTodayIncome() {
            return todayIncome;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setTodayIncome(String todayIncome) {
            this.todayIncome = todayIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
