/*
 * A register screen in which the countdown view first checks whether the phone number exists; that
 * check's callback requests an SMS code, and the code callback starts the countdown. The commit
 * button posts the mobile, the code and the invite code, and LoginCallback hands the reply to
 * loginSuccess. loginSuccess stores session data, sets the authorization header and picks one of
 * two main screens from isShield, which the channel request started in initData sets. The three
 * callback classes reach back into this activity through package-visible fields and methods.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.AppMarketApi;
import com.hjq.demo.http.api.GetCodeApi;
import com.hjq.demo.http.api.MobileIsExistApi;
import com.hjq.demo.http.api.RegisterApi;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;

import com.hjq.demo.aop.CheckNet;
import app.common.base.aop.Log2;
import app.base.core.aop.SingleClick;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import lib.kit.app.manager.InputValidator;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyConfig;
import com.hjq.http.listener.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends AppActivity {

    @Log2
    public static void start(BaseActivity activity) {
        // When this screen finishes with RESULT_OK, the launching activity also sets RESULT_OK and
        // finishes. Only the non-shield branch of loginSuccess sets that result, so only that
        // branch closes the caller.
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * Package-visible because LoginCallback reads the mobile text and SmsCodeCallback starts the
     * countdown directly.
     */
    ClearEditText mEtRegisterMobile;
    private EditText mEtRegisterSmsCode;
    CountdownView mCvRegisterCountdown;

    private ClearEditText mEtRegisterInviteCode;
    private LinearLayout mLlRegisterCheck;
    private ImageView mIvRegisterCheck;
    private TextView mTvRegisterProtocol;
    private TextView mTvRegisterPrivacy;
    private AppCompatButton mBtnRegisterCommit;

    /**
     * Toggled by the check icon and false at start, so the commit button sends nothing until the
     * user ticks it.
     */
    private boolean isProtocolCheck;
    /**
     * Stays false until the channel request answers with 1, and is set back to false on failure.
     * If login completes before that reply, the non-shield branch is taken.
     */
    private boolean isShield;

    /**
     * 获取短信验证码
     */
    @CheckNet
    final void getSmsCode() {

        // Called by CheckMobileCallback after a successful existence check, so the mobile text is
        // read again at that moment.
        EasyHttp.get(this)
                .api(new GetCodeApi()
                        .setMobile(mEtRegisterMobile.getText().toString()))
                .request(new SmsCodeCallback(this, this));
    }

    /**
     * 检查手机号是否存在
     */
    @CheckNet
    private void checkMobileIsExist() {
        // The length was already checked in onClick; the SMS request is sent only from this
        // request's success callback.
        EasyHttp.get(this)
                .api(new MobileIsExistApi()
                        .setPhone(mEtRegisterMobile.getText().toString()))
                .request(new CheckMobileCallback(this, this));

    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView() {
        mEtRegisterMobile = findViewById(R.id.et_register_mobile);
        mEtRegisterSmsCode = findViewById(R.id.et_register_sms_code);
        mCvRegisterCountdown = findViewById(R.id.cv_register_countdown);
        mEtRegisterInviteCode = findViewById(R.id.et_register_invite_code);
        mLlRegisterCheck = findViewById(R.id.ll_register_check);
        mIvRegisterCheck = findViewById(R.id.iv_register_check);
        mTvRegisterProtocol = findViewById(R.id.tv_register_protocol);
        mTvRegisterPrivacy = findViewById(R.id.tv_register_privacy);
        mBtnRegisterCommit = findViewById(R.id.btn_register_commit);
        // All five views share onClick, which tells them apart by reference.
        setOnClickListeners(mCvRegisterCountdown, mIvRegisterCheck, mTvRegisterProtocol, mTvRegisterPrivacy, mBtnRegisterCommit);

        // The commit button is enabled only while isInputValid passes for the two watched fields;
        // the invite code is not watched and may stay empty.
        InputValidator.with(this)
                .addEditText(mEtRegisterMobile)
                .addEditText(mEtRegisterSmsCode)
                .setCommitButton(mBtnRegisterCommit)
                .setValidator(inputValidator -> isInputValid(inputValidator))
                .bind();
    }

    @Override
    public void initData() {
        requestAppMarket();
    }

    private boolean isInputValid(InputValidator inputValidator) {
        // The mobile must be exactly 11 characters and the code at least 4, so a 6-character code
        // enables the button. onClick checks both again against resource lengths before sending.
        if (mEtRegisterMobile.getText().toString().length() != 11 ||
                mEtRegisterSmsCode.getText().toString().length() < 4) {
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCvRegisterCountdown) {
            // A wrong length shakes the field and shows a toast, and no request is made.
            int mobileLength = getResources().getInteger(R.integer.mobile_length);
            if (mEtRegisterMobile.getText().toString().length() != mobileLength) {
                mEtRegisterMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            checkMobileIsExist();
        } else if (view == mIvRegisterCheck) {
            // The image shows the state after the toggle: danxuan1 when turning off and danxuan2
            // when turning on.
            if (isProtocolCheck) {
                mIvRegisterCheck.setImageResource(R.drawable.danxuan1);
            } else {
                mIvRegisterCheck.setImageResource(R.drawable.danxuan2);
            }
            isProtocolCheck = !isProtocolCheck;
        } else if (view == mTvRegisterProtocol) {
            BrowserActivity.start(this, UrlManager.URL.URL_SIGN_PROTOCOL);
        } else if (view == mTvRegisterPrivacy) {
            BrowserActivity.start(this, UrlManager.URL.URL_PRIVACY);
        } else if (view == mBtnRegisterCommit) {
            // The checks run in this order: agreement ticked, then mobile length, then code
            // length. The first failure shakes the related view and returns without a request.
            if (!isProtocolCheck) {
                mLlRegisterCheck.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                return;
            }
            int mobileLength = getResources().getInteger(R.integer.mobile_length);
            if (mEtRegisterMobile.getText().toString().length() != mobileLength) {
                mEtRegisterMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            int smsLength = getResources().getInteger(R.integer.sms_code_length);
            // This needs the exact resource length, unlike isInputValid, which accepts any length
            // from 4 up.
            if (mEtRegisterSmsCode.getText().toString().length() != smsLength) {
                mEtRegisterSmsCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                return;
            }
            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());

            // LoginCallback shows the dialog when the request starts and hides it on failure. On
            // success it calls loginSuccess.
            EasyHttp.post(this)
                    .api(new RegisterApi()
                            .setMobile(mEtRegisterMobile.getText().toString())
                            .setSmsCode(mEtRegisterSmsCode.getText().toString())
                            .setInviteCode(mEtRegisterInviteCode.getText().toString()))
                    .request(new LoginCallback(this, this));
        }
    }

    /**
     * 获取渠道接口
     */
    private void requestAppMarket() {
        // Started once from initData; its result only decides which screen loginSuccess opens.
        EasyHttp.get(this)
                .api(new AppMarketApi()
                        .setAppType(AppConfig.getChannel()))
                .request(new HttpCallback<HttpData<Integer>>(this) {

                    @Override
                    public void onSucceed(HttpData<Integer> data) {
                        // Comparing through Integer.valueOf(1).equals means null data or any value
                        // other than 1 leaves isShield false.
                        isShield = Integer.valueOf(1).equals(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        isShield = false;
                    }
                });
    }

    /**
     * 登录成功
     */
    final void loginSuccess(String token, String phone, UserData data) {
        // 保存对象
        AppSession.getInstance().setLogin(true);
        // The session keeps the token with a "Bearer " prefix, while the header added below uses
        // the token as passed.
        AppSession.getInstance().setAuthorization("Bearer " + token);
        AppSession.getInstance().setLoginType(2);
        AppSession.getInstance().setMobile(phone);
        AppSession.getInstance().setUserId(data.getId());
        AppSession.getInstance().setNickname(data.getNickname());
        AppSession.getInstance().setUser(data);

        // 设置授权请求头
        EasyConfig.getInstance().addHeader("authorization", token);

        // Hides the dialog LoginCallback showed in onStart; on the success path nothing else hides
        // it.
        hideDialog();

        // 跳转到主页
        if (isShield) {
            // In this branch no result is set, so the handler registered in start does not close
            // the launching activity.
            Intent intent = new Intent(this, TaoBaoKeMainActivity.class);
            intent.putExtra("isShield", true);
            startActivity(intent);
        } else {
            HomeActivity.start(this);
            setResult(RESULT_OK);
        }
        // Runs in both branches, so this screen always closes after login.
        finish();
    }
}
