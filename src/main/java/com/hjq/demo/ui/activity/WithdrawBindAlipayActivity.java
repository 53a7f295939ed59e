/*
 * Shows a form for an Alipay account and a real name, confirms both in a message dialog, and then
 * posts them to the bind endpoint. A click on the bind view passes both fields to showBindDialog.
 * Its confirm button leads through confirmBindDialog to bind, which sends the request and, on
 * success, sets result code 100 and closes the screen.
 */
package com.hjq.demo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.WithdrawAlipayBindApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.view.ClearEditText;

import com.hjq.demo.manager.InputWatcher;
import com.hjq.demo.ui.dialog.ConfirmDialog;
import app.base.common.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 支付宝账号绑定
 */
public final class WithdrawBindAlipayActivity extends AppActivity {

    private ClearEditText mEtAccount;
    private ClearEditText mEtName;
    private TextView mTvBind;

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_bind_alipay_activity;
    }

    @Override
    public void initView() {
        mEtAccount = findViewById(R.id.et_account);
        mEtName = findViewById(R.id.et_name);
        mTvBind = findViewById(R.id.tv_bind);
        /** 对 EditText 等控件进行输入监听 */
        InputWatcher.with(this)
                .add(mEtAccount)
                .add(mEtName)
                .into(mTvBind)
                .apply();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is passed first and the account second, matching the parameter order of
                // showBindDialog.
                showBindDialog(mEtName.getText().toString(), mEtAccount.getText().toString());
            }
        }, mTvBind);
    }

    @Override
    public void initData() {

    }

    /**
     * text is the real name and text1 the account, and the message lists the account first.
     * Confirm routes to confirmBindDialog, which ignores the dialog it receives and calls bind.
     */
    private void showBindDialog(String text, String text1) {
        new MessageDialog.Builder(this)
                .setTitle("支付宝信息确认")
                .setMessage("支付宝账号：" + text1 + "\n 真实姓名：" + text)
                .setCancel("取消")
                .setConfirm("绑定")
                .setListener(this::confirmBindDialog)
                .show();
    }

    private void showBindDialog() {
        new ConfirmDialog.Builder(this)
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        bind();
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {}
                })
                .show();
    }

    private void confirmBindDialog(BaseDialog dialog) {
        bind();
    }

    /**
     * Reads both fields again instead of reusing the dialog's strings. An empty account or name
     * returns silently, with no request and no message.
     */
    private void bind() {
        String account = mEtAccount.getText().toString();
        String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            return;
        }
        EasyHttp.post(this)
                .api(new WithdrawAlipayBindApi()
                .setAccount(account)
                .setName(name))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("绑定成功");
                        // Result code 100 is set before finish so that an activity that started
                        // this one for a result receives it. It is only reached after a successful
                        // response.
                        setResult(100);
                        finish();
                    }
                });
    }
}
