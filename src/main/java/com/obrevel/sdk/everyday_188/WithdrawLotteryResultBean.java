package com.obrevel.sdk.everyday_188;

/**
 * Result of a red-packet claim or of the withdraw lottery: the prize slot, the reward and the new
 * balance.
 */
public class WithdrawLotteryResultBean {

    /**
     * Prize slot; the lottery view folds it into 0..7 before stopping on it.
     */
    public int id;
    public String reward;
    public float balance;
}
