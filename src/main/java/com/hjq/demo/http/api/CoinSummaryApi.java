/*
 * Requests gold/summary with no parameters. Bean holds the balance, total income and total
 * withdrawn values.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CoinSummaryApi implements IRequestApi {


    @Override
    public String getApi() {
        return "gold/summary";
    }

    public static final class Bean{

        /**
         * The three totals are strings as received and stay null when absent, so parse them before
         * any arithmetic.
         */
        private String balance;
        private String totalIncome;
        private String totalWithdraw;

        public String getBalance() {
            return balance;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public String getTotalWithdraw() {
            return totalWithdraw;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public void setTotalWithdraw(String totalWithdraw) {
            this.totalWithdraw = totalWithdraw;
        }
    }
}
