package com.obrevel.sdk.cpl_task;

/**
 * A high reward just reached on a CPL task.
 */
public class CplRewardBean {

    /**
     * Kept as the server's text and never parsed as a number here.
     */
    public String reward;
}
