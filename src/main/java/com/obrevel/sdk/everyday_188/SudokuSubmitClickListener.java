/*
 * Submits the withdrawal for the model's task_id when the lottery dialog's submit button is
 * tapped: it shows a loading dialog and runs WithdrawTask on the app executor. The
 * SudokuSubmitResultHandler it builds later reaches the lottery view and the dialog through this
 * listener.
 */
package com.obrevel.sdk.everyday_188;

import android.app.AlertDialog;
import android.view.View;

import app.core.AppToolkit;
import app.core.AppHost;
import app.everyday188.ui.Everyday188Presenter;
import app.everyday188.ui.WithdrawTask;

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
        SudokuSubmitResultHandler resultHandler = new SudokuSubmitResultHandler(this);
        AppToolkit.showLoadingDialog(presenter.activity);
        ((AppHost) AppToolkit.instance).getExecutor().execute(new WithdrawTask(presenter, task_id, resultHandler));
    }
}
