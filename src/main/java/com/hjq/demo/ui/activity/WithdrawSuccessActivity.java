/*
 * Shows the result of a withdrawal: a channel icon, plus the account and amount passed in the
 * launching Intent. A five-second countdown then closes the page. start packs the extras that
 * initView reads back. The timer updates the finish view each second and calls finish when done,
 * while a click on that view or destruction of the page cancels it first.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

/**
 *    desc   : 提现成功页面
 */
public final class WithdrawSuccessActivity extends AppActivity {
    //页面来源(2=支付宝,3=微信)
    public static final String WITHDRAW_SUCCESS_TYPE = "type";
    public static final String WITHDRAW_SUCCESS_ACCOUNT = "account";
    public static final String WITHDRAW_SUCCESS_AMOUNT = "amount";

    private CountDownTimer mTimer;

    public static void start(Context context, int type, String account, String amount) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra(WITHDRAW_SUCCESS_TYPE, type);
        intent.putExtra(WITHDRAW_SUCCESS_ACCOUNT, account);
        intent.putExtra(WITHDRAW_SUCCESS_AMOUNT, amount);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_success_activity;
    }

    @Override
    public void initView() {
        TextView accountView = findViewById(R.id.tv_withdraw_success_account);
        TextView amountView = findViewById(R.id.tv_withdraw_success_amount);
        TextView finishView = findViewById(R.id.tv_withdraw_success_finish);
        ImageView ivType = findViewById(R.id.iv_withdraw_type);

        // A missing type defaults to 3, the WeChat icon. Values other than 2 or 3 keep whatever
        // image the layout sets.
        int type = getIntent().getIntExtra(WITHDRAW_SUCCESS_TYPE, 3);
        switch (type) {
            case 2:
                ivType.setImageResource(R.drawable.alipay);
                break;
            case 3:
                ivType.setImageResource(R.drawable.wechat);
                break;
            default:
                break;
        }
        accountView.setText(getIntent().getStringExtra(WITHDRAW_SUCCESS_ACCOUNT));
        amountView.setText(getIntent().getStringExtra(WITHDRAW_SUCCESS_AMOUNT));

        // Runs for 5000 ms with a tick every 1000 ms. It is kept in a field so that onClick and
        // onDestroy can cancel it.
        mTimer = new CountDownTimer(5000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 4,999 ms left shows 4.
                finishView.setText(String.format("返回上一页（%d）",
                        (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        mTimer.start();

        setOnClickListener(R.id.tv_withdraw_success_finish);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Cancelling before finish stops the pending onFinish from calling finish again. Nulling
        // the field keeps onDestroy from cancelling the timer twice.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Covers leaving the page by back navigation, so the timer does not keep ticking against
        // the views of a destroyed page.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
