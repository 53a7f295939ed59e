package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

/**
 * amount is sent as a string, so it is not checked or formatted here.
 */
public final class CoinExchangeApi implements RequestApi {

    private String amount;

    public CoinExchangeApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    @Override
    public String getPath() {
        return "gold/gold2money";
    }
}
