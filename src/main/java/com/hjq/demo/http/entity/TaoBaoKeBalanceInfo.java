/*
 * Carries seven income figures as Strings with plain getters and setters: today, the current
 * month, the last month, a total, and the determined and waiting amounts.
 */
package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so an instance can go through Java object
 * serialization as it stands.
 */
public class TaoBaoKeBalanceInfo implements Serializable {
    /**
     * All amounts stay as text, so any arithmetic or comparison needs parsing first. A field that
     * was never set is null.
     */
    private String todayIncome;
    private String lastMonthIncome;
    private String monthIncome;
    private String total;
    private String monthDetermineIncome;
    private String waitDetermineIncome;
    private String lastMonthDetermineIncome;

    public String getLastMonthDetermineIncome() {
        return lastMonthDetermineIncome;
    }

    public String getLastMonthIncome() {
        return lastMonthIncome;
    }

    public String getMonthDetermineIncome() {
        return monthDetermineIncome;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public String getTotal() {
        return total;
    }

    public String getWaitDetermineIncome() {
        return waitDetermineIncome;
    }

    public void setLastMonthDetermineIncome(String lastMonthDetermineIncome) {
        this.lastMonthDetermineIncome = lastMonthDetermineIncome;
    }

    public void setLastMonthIncome(String lastMonthIncome) {
        this.lastMonthIncome = lastMonthIncome;
    }

    public void setMonthDetermineIncome(String monthDetermineIncome) {
        this.monthDetermineIncome = monthDetermineIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWaitDetermineIncome(String waitDetermineIncome) {
        this.waitDetermineIncome = waitDetermineIncome;
    }
}
