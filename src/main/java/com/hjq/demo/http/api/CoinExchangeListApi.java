/*
 * Requests gold/consumeList filtered by month and maps the records to Bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CoinExchangeListApi implements IRequestApi {

    /**
     * Sent as a parameter in whatever string form the caller supplies. Nothing here formats or
     * checks it, and null is passed along as is.
     */
    private String month;

    public CoinExchangeListApi setMonth(String month) {
        this.month = month;
        return this;
    }

    @Override
    public String getApi() {
        return "gold/consumeList";
    }


    public static final class Bean {

        /**
         * All four fields, including goldNum and money, are strings, so any numeric work on them
         * needs parsing first.
         */
        private String date;
        private String goldNum;
        private String money;
        private String title;

        public String getDate() {
            return date;
        }

        public String getGoldNum() {
            return goldNum;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setGoldNum(String goldNum) {
            this.goldNum = goldNum;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
