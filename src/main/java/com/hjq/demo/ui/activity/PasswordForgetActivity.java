package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.GetCodeApi;
import com.hjq.demo.http.api.PasswordForgetApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;

/**
 * Sets a new password without the old one: phone number, SMS code sent to it, new password
 * typed twice.
 */
public final class PasswordForgetActivity extends AppActivity {

    /**
     * The phone number is checked only by length: exactly 11 characters after trimming.
     */
    private static final int MOBILE_LENGTH = 11;
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordForgetActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mPhoneView;
    private EditText mCodeView;
    private CountdownView mCountdownView;
    private EditText mPasswordView;
    private EditText mPasswordAgainView;
    private Button mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_password_forget_phone);
        mCodeView = findViewById(R.id.et_password_forget_code);
        mCountdownView = findViewById(R.id.cv_password_forget_countdown);
        mPasswordView = findViewById(R.id.et_password_forget_password1);
        mPasswordAgainView = findViewById(R.id.et_password_forget_password2);
        mCommitView = findViewById(R.id.btn_password_forget_commit);
        setOnClickListener(mCountdownView, mCommitView);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {
            sendCode();
        } else if (view == mCommitView) {
            commit();
        }
    }

    private String phone() {
        return mPhoneView.getText().toString().trim();
    }

    private void sendCode() {
        if (phone().length() != MOBILE_LENGTH) {
            mPhoneView.requestFocus();
            toast(R.string.appui_phone_error);
            return;
        }
        EasyHttp.get(this)
                .api(new GetCodeApi().setMobile(phone()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(R.string.appui_code_sent);
                        // The countdown starts only after the server accepts the request.
                        mCountdownView.start();
                    }
                });
    }

    private void commit() {
        String code = mCodeView.getText().toString().trim();
        // The password is not trimmed, so spaces count toward the minimum of 6 and must match
        // exactly in the second field.
        String password = mPasswordView.getText().toString();
        // Checks run in screen order and stop at the first failure, focusing the field at fault.
        if (phone().length() != MOBILE_LENGTH) {
            mPhoneView.requestFocus();
            toast(R.string.appui_phone_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mCodeView.requestFocus();
            toast(R.string.appui_code_empty);
            return;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            mPasswordView.requestFocus();
            toast(R.string.appui_password_short);
            return;
        }
        if (!password.equals(mPasswordAgainView.getText().toString())) {
            mPasswordAgainView.requestFocus();
            toast(R.string.appui_password_differ);
            return;
        }
        hideKeyboard(getCurrentFocus());
        EasyHttp.post(this)
                .api(new PasswordForgetApi()
                        .setMobile(phone())
                        .setSmsCode(code)
                        .setNewPwd(password))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        toast(R.string.appui_password_reset);
                        // Tells a caller that started this page for a result that the password was
                        // changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
