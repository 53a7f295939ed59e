/*
 * Opens the sudoku lottery dialog when the submit button of a withdrawable model is tapped. It
 * fills SudokuLotteryView from the model's lottery data and channel units, hides the dialog's
 * countdown text, and lets cancel close the dialog. It hands the view and the dialog to
 * SudokuSubmitClickListener, which reads activity and model back from this listener.
 */
package com.obrevel.sdk.everyday_188;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.obrevel.sdk.R;

public class SudokuLotteryClickListener implements View.OnClickListener {

    public final Everyday188Activity activity;
    public final Everyday188ModelBean model;

    public SudokuLotteryClickListener(Everyday188Activity activity, Everyday188ModelBean model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
        // Shown first, then dimmed to 0.8 before the inflated layout becomes its content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(params);
        View view = View.inflate(v.getContext(), R.layout.obrevel_dialog_sudoku_lottery_dialog, null);

        SudokuLotteryView sudokuLotteryView = view.findViewById(R.id.sudokuLotteryView);
        sudokuLotteryView.setLotteryData(model.balanceChannelUnit, model.lotteryData);
        sudokuLotteryView.setChannelUnit(model.channelUnit);
        view.findViewById(R.id.tv_countdown).setVisibility(View.GONE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new SudokuSubmitClickListener(this, sudokuLotteryView, dialog));

        dialog.setContentView(view);
    }
}
