/*
 * Confirmation screen shown after a coin exchange. start passes the coin count as a string extra.
 * initView shows that count and the count divided by 10000 as the amount, then starts a
 * five-second countdown on the finish label that closes the screen when it runs out. Tapping the
 * label or destroying the screen cancels the timer.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.util.NumericCompare;

public final class CoinExchangeSuccessActivity extends AppActivity {

    /**
     * Intent extra key under which start stores the coin count string that initView reads back.
     */
    public final static String exchange_SUCCESS_COUNT = "count";

    private CountDownTimer mTimer;

    public static void start(Context context, String exchangeCoins) {
        Intent intent = new Intent(context, CoinExchangeSuccessActivity.class);
        intent.putExtra(exchange_SUCCESS_COUNT  , exchangeCoins);
        // A non-Activity context has no task to join, and Android refuses to start an activity
        // from one without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.coin_exchange_success_activity;
    }

    @Override
    public void initView() {
        TextView tvExchangeSuccessCount = (TextView) findViewById(R.id.tv_exchange_success_count);
        TextView tvExchangeSuccessAmount = (TextView) findViewById(R.id.tv_exchange_success_amount);
        TextView tvExchangeSuccessFinish = (TextView) findViewById(R.id.tv_exchange_success_finish);

        String count = getIntent().getStringExtra(exchange_SUCCESS_COUNT);

        tvExchangeSuccessCount.setText(String.format("%s个", count));
        // The amount is the coin count divided by 10000 through NumericCompare, with 元 appended.
        tvExchangeSuccessAmount.setText(String.format("%s元", NumericCompare.divide(count, "10000",1 )));

        // 5000 ms total with a tick every 1000 ms; the seconds shown use integer division, so 4999
        // ms left displays 4.
        mTimer = new CountDownTimer(5* 1000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                tvExchangeSuccessFinish.setText(String.format("返回上一页（%d）", millisUntilFinished /1000));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();

        // The finish label doubles as a manual close button, handled in onClick.
        setOnClickListener(R.id.tv_exchange_success_finish);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Cancelling first keeps onFinish from calling finish again after this manual close.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the timer so it does not keep ticking and updating views after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
