package com.obrevel.sdk.everyday_188;

import android.app.AlertDialog;
import android.view.View;

import lib.sdk.core.app.AppToolkit;
import lib.sdk.core.app.AppToolkitImpl;
import lib.sdk.core.everyday.Everyday188Presenter;
import lib.sdk.core.everyday.WithdrawLotteryRunnable;

/**
 * Sends the withdraw-lottery request for the model's task_id on the shared executor and shows a
 * loading dialog while it runs.
 */
public class SudokuSubmitClickListener implements View.OnClickListener {

    public final SudokuLotteryClickListener parent;
    public final SudokuLotteryView lotteryView;
    public final AlertDialog dialog;

    public SudokuSubmitClickListener(SudokuLotteryClickListener parent, SudokuLotteryView lotteryView, AlertDialog dialog) {
        this.parent = parent;
        this.lotteryView = lotteryView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Everyday188Presenter presenter = parent.activity.presenter;
        String task_id = parent.model.task_id;
        // The handler keeps a reference to this listener so it can reach the dialog and the
        // lottery view when the result comes back.
        SudokuSubmitResultHandler resultHandler = new SudokuSubmitResultHandler(this);
        AppToolkit.showLoadingDialog(presenter.view);
        ((AppToolkitImpl) AppToolkit.instance).getExecutor().execute(new WithdrawLotteryRunnable(presenter, task_id, resultHandler));
    }
}
