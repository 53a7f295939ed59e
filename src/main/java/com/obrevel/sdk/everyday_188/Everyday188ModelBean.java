package com.obrevel.sdk.everyday_188;

import java.util.List;

/**
 * Data of the everyday-188 page: the cash balance toward 10 yuan, the tips, the red packets,
 * the task and history rows and the withdraw lottery grid.
 */
public class Everyday188ModelBean {

    public static final float WITHDRAW_BALANCE = 10f;

    public float balance;
    public String tips;
    public String task_id;
    public String url_rule;
    public boolean over;
    /** Seconds a reward dialog may still be claimed. */
    public long countdown;
    public DialogBean limitedRedPackage;
    public DialogBean dialogBean;
    public List<CplBean> cplList;
    public List<CplBean> answerTaskList;
    public List<CplBean> historyList;
    /** The unit shown with the balance in the lottery grid, e.g. "元". */
    public String balanceChannelUnit;
    /** The eight prize texts around the lottery grid, clockwise from the top left. */
    public List<String> lotteryData;
    /** Where a won prize goes, e.g. "微信零钱". */
    public String channelUnit;

    public boolean canWithdraw() {
        // Inclusive: a balance of exactly 10.0 can withdraw, while a float such as 9.999 cannot.
        return balance >= WITHDRAW_BALANCE;
    }
}
