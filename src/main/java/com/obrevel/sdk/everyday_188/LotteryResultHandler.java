/*
 * Shows the withdraw lottery result; SudokuSubmitResultHandler passes it to
 * SudokuLotteryView.startLottery along with the result. It reaches the lottery dialog and the
 * activity through the SudokuSubmitResultHandler it holds. onSuccess closes the lottery dialog and
 * opens a dimmed dialog that shows result.reward and closes when its button is tapped.
 */
package com.obrevel.sdk.everyday_188;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.http.OnResultAdapter;

import org.json.JSONObject;

public class LotteryResultHandler extends OnResultAdapter {

    public final SudokuSubmitResultHandler resultHandler;
    public final WithdrawLotteryResultBean result;

    public LotteryResultHandler(SudokuSubmitResultHandler resultHandler, WithdrawLotteryResultBean result) {
        this.resultHandler = resultHandler;
        this.result = result;
    }

    @Override
    public void onSuccess(JSONObject data) {
        resultHandler.submitListener.dialog.dismiss();
        AlertDialog resultDialog = new AlertDialog.Builder(resultHandler.submitListener.parent.activity).create();
        // Shown first, then dimmed to 0.8 and given the inflated result layout as its content.
        resultDialog.show();
        WindowManager.LayoutParams params = resultDialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        resultDialog.getWindow().setAttributes(params);
        View view = View.inflate(resultHandler.submitListener.parent.activity,
                R.layout.obrevel_withdraw_lottery_result_dialog_transfer_out_to_wx_activity2, null);
        ((TextView) view.findViewById(R.id.tv_reward)).setText(result.reward);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });

        resultDialog.setContentView(view);
    }
}
