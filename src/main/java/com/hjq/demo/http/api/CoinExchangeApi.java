/*
 * Sends a request to gold/gold2money with amount as a String parameter, set through the chainable
 * setAmount.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CoinExchangeApi implements IRequestApi {

    private String amount;

    public CoinExchangeApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public String getApi() {
        return "gold/gold2money";
    }
}
