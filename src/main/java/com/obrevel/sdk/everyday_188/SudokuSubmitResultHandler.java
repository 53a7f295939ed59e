/*
 * Handles the withdraw result: a failure only closes the lottery dialog, while success starts the
 * lottery view on result.id and passes a LotteryResultHandler to show the reward.
 */
package com.obrevel.sdk.everyday_188;

import com.obrevel.sdk.http.OnResultAdapter;

public class SudokuSubmitResultHandler extends OnResultAdapter {

    public final SudokuSubmitClickListener submitListener;
    public SudokuSubmitResultHandler(SudokuSubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onFail(String code) {
        submitListener.dialog.dismiss();
    }

    @Override
    public void onSuccessObject(Object o) {
        // The object must be a WithdrawLotteryResultBean, or the cast throws ClassCastException.
        WithdrawLotteryResultBean result = (WithdrawLotteryResultBean) o;

        submitListener.lotteryView.startLottery(result.id, new LotteryResultHandler(this, result));
    }
}
