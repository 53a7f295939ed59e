/*
 * Runs the login screen in two modes, phone number with SMS code or account with password, and
 * switches between them in place. initView reads the starting mode from the intent and shows the
 * matching rows. initData starts an app-market check whose answer decides where a successful login
 * goes. Commit requires the agreement checkbox, then posts the mobile or account login. Both
 * success paths meet in loginSuccess, which fills the AppSession singleton, sets the push alias
 * and auth header, uploads device info and closes this screen.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import cn.jpush.android.api.JPushInterface;

import com.hjq.demo.aop.CheckNet;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import com.hjq.demo.manager.InputWatcher;
import app.task.DeviceIdUtil;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.AppMarketApi;
import com.hjq.demo.http.api.DeviceInfoUploadApi;
import com.hjq.demo.http.api.GetCodeApi;
import com.hjq.demo.http.api.LoginByAccountApi;
import com.hjq.demo.http.api.LoginByMobileApi;
import com.hjq.demo.http.entity.LoginData;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.PasswordEditText;

import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;
import com.hjq.http.EasyConfig;

public final class LoginChangeActivity extends AppActivity{

    private static final String INTENT_KEY_IN_IS_MOBILE = "isMobile";

    /**
     * Opens this screen in the chosen mode. The caller is finished only on RESULT_OK, which
     * loginSuccess sets on the normal home path. On the isShield path no result is set, so the
     * calling screen stays in the back stack.
     */
    public static void start(BaseActivity activity, final boolean isMobile) {
        Intent intent = new Intent(activity, LoginChangeActivity.class);
        intent.putExtra(INTENT_KEY_IN_IS_MOBILE, isMobile);
        activity.startActivityForResult(intent, new BaseActivity.ActivityCallback() {

            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    activity.finish();
                }
            }
        });
    }

    private LinearLayout mLlLoginChangeMobile;
    private ClearEditText mEtLoginChangeMobile;
    private LinearLayout mLlLoginChangeAccount;
    private ClearEditText mEtLoginChangeAccount;
    private LinearLayout mLlLoginChangeSmsCode;
    private EditText mEtLoginChangeSmsCode;
    CountdownView mCvLoginChangeCountdown;
    private LinearLayout mLlLoginChangePassword;
    private PasswordEditText mEtLoginChangePassword;
    private LinearLayout mLlLoginChangeCheck;
    private ImageView mIvLoginChangeCheck;
    private TextView mTvLoginChangeProtocol;
    private TextView mTvLoginChangePrivacy;
    private AppCompatButton mBtnLoginChangeCommit;
    private TextView mTvLoginChangeForgetPassword;
    private AppCompatButton mBtnLoginChangeSwitch;
    private AppCompatButton mBtnLoginChangeRegister;

    /**
     * Whether the agreement checkbox is ticked. It starts false, so commit stays blocked until the
     * user taps the check image once.
     */
    private boolean isCheck;
    /**
     * True for phone-plus-SMS mode and false for account-plus-password. It is read from the intent
     * and flipped by the switch button.
     */
    private boolean isMobileLogin;

    // Set from the app market check; a successful login then opens the TaoBaoKe home instead
    private boolean isShield;

    @Override
    public int getLayoutId() {
        return R.layout.login_change_activity;
    }

    @Override
    public void initView() {
        mLlLoginChangeMobile = findViewById(R.id.ll_login_change_mobile);
        mEtLoginChangeMobile = findViewById(R.id.et_login_change_mobile);
        mLlLoginChangeAccount = findViewById(R.id.ll_login_change_account);
        mEtLoginChangeAccount = findViewById(R.id.et_login_change_account);
        mLlLoginChangeSmsCode = findViewById(R.id.ll_login_change_sms_code);
        mEtLoginChangeSmsCode = findViewById(R.id.et_login_change_sms_code);
        mCvLoginChangeCountdown = findViewById(R.id.cv_login_change_countdown);
        mLlLoginChangePassword = findViewById(R.id.ll_login_change_password);
        mEtLoginChangePassword = findViewById(R.id.et_login_change_password);
        mLlLoginChangeCheck = findViewById(R.id.ll_login_change_check);
        mIvLoginChangeCheck = findViewById(R.id.iv_login_change_check);
        mTvLoginChangeProtocol = findViewById(R.id.tv_login_change_protocol);
        mTvLoginChangePrivacy = findViewById(R.id.tv_login_change_privacy);
        mBtnLoginChangeCommit = findViewById(R.id.btn_login_change_commit);
        mTvLoginChangeForgetPassword = findViewById(R.id.tv_login_change_forget_password);
        mBtnLoginChangeSwitch = findViewById(R.id.btn_login_change_switch);
        mBtnLoginChangeRegister = findViewById(R.id.btn_login_change_register);
        setOnClickListener(mCvLoginChangeCountdown, mIvLoginChangeCheck, mTvLoginChangeProtocol, mTvLoginChangePrivacy,
                mBtnLoginChangeCommit, mTvLoginChangeForgetPassword, mBtnLoginChangeSwitch, mBtnLoginChangeRegister);

        // A missing extra defaults to mobile mode.
        isMobileLogin = getIntent().getBooleanExtra(INTENT_KEY_IN_IS_MOBILE, true);
        changeLoginUI();
    }

    /**
     * Shows one login mode's rows and hides the other's. A new InputWatcher is built on every
     * call because each mode gates the commit button on a different pair of fields.
     */
    private void changeLoginUI() {
        if (isMobileLogin) {
            mLlLoginChangeMobile.setVisibility(View.VISIBLE);
            mLlLoginChangeSmsCode.setVisibility(View.VISIBLE);
            mLlLoginChangeAccount.setVisibility(View.GONE);
            mLlLoginChangePassword.setVisibility(View.GONE);
            mTvLoginChangeForgetPassword.setVisibility(View.GONE);
            mBtnLoginChangeSwitch.setText("\u8d26\u53f7\u767b\u5f55");
            // Mobile mode gives the watcher isSmsCodeInputValid as its listener, while account
            // mode below sets no listener at all.
            InputWatcher.with(this)
                    .addView(mEtLoginChangeMobile)
                    .addView(mEtLoginChangeSmsCode)
                    .setMainView(mBtnLoginChangeCommit)
                    .setListener(this::isSmsCodeInputValid)
                    .build();
        } else {
            mLlLoginChangeMobile.setVisibility(View.GONE);
            mLlLoginChangeSmsCode.setVisibility(View.GONE);
            mLlLoginChangeAccount.setVisibility(View.VISIBLE);
            mLlLoginChangePassword.setVisibility(View.VISIBLE);
            mTvLoginChangeForgetPassword.setVisibility(View.VISIBLE);
            mBtnLoginChangeSwitch.setText("\u624b\u673a\u53f7\u767b\u5f55");
            InputWatcher.with(this)
                    .addView(mEtLoginChangeAccount)
                    .addView(mEtLoginChangePassword)
                    .setMainView(mBtnLoginChangeCommit)
                    .build();
        }
    }

    /**
     * Checks length only, not digits. An 11-character phone with a 4-character code passes; a
     * 10-character phone or a 3-character code fails.
     */
    private boolean isSmsCodeInputValid(InputWatcher binder) {
        return mEtLoginChangeMobile.getText().toString().length() == 11 &&
                mEtLoginChangeSmsCode.getText().toString().length() >= 4;
    }

    @Override
    public void initData() {
        // Starts the app-market check before any login can be made. Until its reply arrives,
        // isShield keeps its default false, so a login finished earlier takes the normal home
        // path.
        requestAppMarket();
    }

    @Override
    public void onClick(View view) {
        if (view == mCvLoginChangeCountdown) {
            getSmsCode();
        } else if (view == mBtnLoginChangeCommit) {
            if (!isCheck) {
                // The agreement has not been accepted yet
                mLlLoginChangeCheck.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                return;
            }
            // Reads only the current mode's fields. The hidden mode's fields may still hold text,
            // but it is ignored.
            if (isMobileLogin) {
                loginByMobile(mEtLoginChangeMobile.getText().toString(), mEtLoginChangeSmsCode.getText().toString());
            } else {
                loginByAccount(mEtLoginChangeAccount.getText().toString(), mEtLoginChangePassword.getText().toString());
            }
        } else {
            if (view == mIvLoginChangeCheck) {
                // The icon is set from the old value before flipping. Unchecked shows danxuan2 and
                // becomes checked; checked shows danxuan1 and becomes unchecked.
                if (isCheck) {
                    mIvLoginChangeCheck.setImageResource(R.drawable.danxuan1);
                } else {
                    mIvLoginChangeCheck.setImageResource(R.drawable.danxuan2);
                }
                isCheck = !isCheck;
            } else if (view == mTvLoginChangeForgetPassword) {
                PasswordForgetActivity.start(this);
            } else if (view == mBtnLoginChangeSwitch) {
                // Flipping the mode rebuilds the layout and the watcher. Text already typed into
                // either mode's fields is kept, since only visibility changes.
                isMobileLogin = !isMobileLogin;
                changeLoginUI();
            } else if (view == mBtnLoginChangeRegister) {
                RegisterActivity.start(this);
            } else if (view == mTvLoginChangeProtocol) {
                BrowserActivity.start(this, UrlManager.URL.URL_SIGN_PROTOCOL);
            } else if (view == mTvLoginChangePrivacy) {
                BrowserActivity.start(this, UrlManager.URL.URL_PRIVACY);
            }
        }
    }

    @CheckNet
    private void getSmsCode() {
        // Uses the same 11-character rule as isSmsCodeInputValid. A wrong length shakes the field,
        // shows an error toast and sends no request.
        if (mEtLoginChangeMobile.getText().toString().length() != 11) {
            mEtLoginChangeMobile.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toastRes(R.string.common_phone_input_error);
            return;
        }
        hideKeyboard(getCurrentFocus());
        GetRequest httpRequest = (GetRequest) EasyHttp.get(this)
                .api(new GetCodeApi().setMobile(mEtLoginChangeMobile.getText().toString()));
        httpRequest.request(new SendCodeCallback(this, this));
    }

    private void loginByMobile(final String phone, final String smsCode) {
        PostRequest postRequest = (PostRequest) EasyHttp.post(this)
                .api(new LoginByMobileApi().setMobile(phone).setSmsCode(smsCode));
        postRequest.request(new HttpCallback<HttpData<LoginData>>(this) {
            @Override
            public void onSucceed(HttpData<LoginData> data) {
                // Mobile login passes loginType 2 and stores the phone number as the account. The
                // token comes from the response's token object, and the user detail from a nested
                // data layer.
                loginSuccess(data.getData().getToken().getAccessToken(), phone, 2
                        , data.getData().getData().getUserDetail());
            }

            @Override
            public void onFail(Exception e) {
                // On failure the loading dialog is hidden here; on success loginSuccess hides it
                // instead.
                hideDialog();
                toast(e.getMessage());
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showDialog();
            }
        });
    }

    private void loginByAccount(final String account, final String pwd) {
        PostRequest postRequest = (PostRequest) EasyHttp.post(this)
                .api(new LoginByAccountApi().setUsername(account).setPassword(pwd));
        postRequest.request(new HttpCallback<HttpData<LoginData>>(this) {
            @Override
            public void onSucceed(HttpData<LoginData> data) {
                // Account login passes loginType 3 and stores the typed account name.
                loginSuccess(data.getData().getToken().getAccessToken(), account, 3,
                        data.getData().getData().getUserDetail());
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showDialog();
            }
        });
    }

    /**
     * The steps must keep this order: uploadDeviceInfo reads the phone from AppSession's user
     * data, so setUserData has to run before it.
     */
    private void loginSuccess(String token, String account, int loginType,
                              UserData data) {
        AppSession.getInstance().setLoggedIn(true);
        // The session stores the token with a Bearer prefix, while the authorization header added
        // below carries the bare token.
        AppSession.getInstance().setToken("Bearer " + token);
        AppSession.getInstance().setLoginType(loginType);
        AppSession.getInstance().setAccount(account);
        AppSession.getInstance().setNickname(data.getNickname());
        AppSession.getInstance().setAvatar(data.getAvatar());
        // The push alias is built from the user id, so id 42 gives zmt_alias_42. The sequence
        // argument is fixed at 1.
        JPushInterface.setAlias(this, 1, "zmt_alias_" + data.getId());
        AppSession.getInstance().setUserData(data);
        EasyConfig.getInstance().addHeader("authorization", token);
        uploadDeviceInfo();

        hideDialog();
        // With isShield true, a different main activity opens with isShield in its extras and no
        // result is set. Otherwise home opens, and RESULT_OK makes the launching screen finish
        // too. In both cases this screen finishes.
        if (isShield) {
            Intent intent = new Intent(this, TaoBaoKeMainActivity.class);
            intent.putExtra("isShield", true);
            startActivity(intent);
        } else {
            HomeActivity.start(this);
            setResult(RESULT_OK);
        }
        finish();
    }


    private void requestAppMarket() {
        GetRequest httpRequest = (GetRequest) EasyHttp.get(this)
                .api(new AppMarketApi().setAppType(AppConfig.getAppType()));
        httpRequest.request(new HttpCallback<HttpData<Integer>>(this) {
            @Override
            public void onSucceed(HttpData<Integer> data) {
                // Only a payload equal to 1 turns isShield on. A 0, any other number or a null
                // payload leaves it false, and calling equals on the constant avoids unboxing a
                // null.
                if (Integer.valueOf(1).equals(data.getData())) {
                    isShield = true;
                } else {
                    isShield = false;
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed check falls back to the normal home path.
                isShield = false;
            }
        });

    }

    private void uploadDeviceInfo() {
        // Sends brand, model, OS release, SDK level, network type name, app version and device id.
        // The phone is sent as null when the stored user has an empty or null one.
        PostRequest postRequest = (PostRequest) EasyHttp.post(this)
                .api(new DeviceInfoUploadApi()
                        .setBrand(Build.BRAND)
                        .setModel(Build.MODEL)
                        .setSysVersion(Build.VERSION.RELEASE)
                        .setSysVersionNum(String.valueOf(Build.VERSION.SDK_INT))
                        .setNetType(NetworkUtils.getNetworkType().name())
                        .setVersion(AppConfig.getVersionName())
                        .setUuid(DeviceIdUtil.getDeviceId(getApplication()))
                        .setPhone(TextUtils.isEmpty(AppSession.getInstance().getUserData().getPhone()) ? null : AppSession.getInstance().getUserData().getPhone()));

        // The plain callback has no overrides, so the upload's outcome is not acted on here.
        postRequest.request(new HttpCallback<>(this));
    }

}
