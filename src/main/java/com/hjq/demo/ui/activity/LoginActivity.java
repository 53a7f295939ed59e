/*
 * Shows a login screen whose layout depends on the login type saved in AppSession. Type 2 shows
 * the SMS-code form, type 3 the password form, and any other value the first panel, which leads to
 * LoginChangeActivity or RegisterActivity. On the second panel the login button posts the saved
 * account with the typed code or password. A successful response goes through loginSuccess, which
 * fills AppSession, sets the push alias, adds an authorization header, uploads device details and
 * opens the next screen. initData fetches an app-market flag in the background, and that flag
 * decides which screen loginSuccess opens.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.BaseDialog;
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
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;

import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.aop.CheckNet;
import app.common.base.aop.Log2;
import app.base.core.aop.SingleClick;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import com.hjq.demo.manager.InputWatcher;
import i.p.app.ui.dialog.MenuDialog;
import app.task.DeviceIdUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import com.hjq.http.EasyConfig;

public final class LoginActivity extends AppActivity {

    private LinearLayout mLlFirst;
    private Button mBtnFirstMobile;
    private Button mBtnFirstAccount;
    private Button mBtnFirstRegister;

    private LinearLayout mLlSecond;
    private ImageView mIvSecondIcon;
    private TextView mTvSecondLastLoginAccount;
    private TextView mTvSecondLastLoginType;
    private LinearLayout mLlSecondCodeLine;
    private EditText mEtSecondLoginCode;
    /**
     * Package-visible, unlike its neighbours, because SendCodeCallback starts this countdown once
     * the server accepts an SMS request.
     */
    CountdownView mCvSecondLoginCountdown;
    private LinearLayout mLlSecondPasswordLine;
    private ClearEditText mEtSecondLoginPassword;
    private Button mBtnSecondLogin;
    private Button mBtnSecondMore;
    private Button mBtnSecondRegister;
    private ShapeLinearLayout mLlHelp;

    /**
     * Set asynchronously by requestAppMarket; it stays false until that response arrives, and also
     * when the request fails, so a login finished earlier goes to HomeActivity.
     */
    private boolean isShield;
    /**
     * Login type read from AppSession in initView: 2 means the last login used a mobile code and 3
     * an account password. It picks the visible form, the login call and the switch-menu entries.
     */
    private int mLoginType;

    @Log2
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new-task flag, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 指定状态栏颜色
                .statusBarColor(R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        mLlFirst = findViewById(R.id.ll_first);
        mBtnFirstMobile = findViewById(R.id.btn_first_mobile);
        mBtnFirstAccount = findViewById(R.id.btn_first_account);
        mBtnFirstRegister = findViewById(R.id.btn_first_register);

        mLlSecond = findViewById(R.id.ll_second);
        mIvSecondIcon = findViewById(R.id.iv_second_icon);
        mTvSecondLastLoginAccount = findViewById(R.id.tv_second_last_login_account);
        mTvSecondLastLoginType = findViewById(R.id.tv_second_last_login_type);
        mLlSecondCodeLine = findViewById(R.id.ll_second_code_line);
        mEtSecondLoginCode = findViewById(R.id.et_second_login_code);
        mCvSecondLoginCountdown = findViewById(R.id.cv_second_login_countdown);
        mLlSecondPasswordLine = findViewById(R.id.ll_second_password_line);
        mEtSecondLoginPassword = findViewById(R.id.et_second_login_password);
        mBtnSecondLogin = findViewById(R.id.btn_second_login);
        mBtnSecondMore = findViewById(R.id.btn_second_more);
        mBtnSecondRegister = findViewById(R.id.btn_second_register);
        mLlHelp = findViewById(R.id.ll_help);

        setOnClickListener(mBtnFirstMobile,
                mBtnFirstAccount,
                mBtnFirstRegister,
                mCvSecondLoginCountdown,
                mBtnSecondLogin,
                mBtnSecondMore,
                mBtnSecondRegister,
                mLlHelp);

        // The value comes from the previous successful login, because loginSuccess stores the type
        // it was called with.
        mLoginType = AppSession.getInstance().getLoginType();
        if (mLoginType == 2) { // 上次通过手机号登录
            mLlFirst.setVisibility(View.GONE);

            mLlSecond.setVisibility(View.VISIBLE);
            mLlSecondCodeLine.setVisibility(View.VISIBLE);
            mLlSecondPasswordLine.setVisibility(View.GONE);

            // The account shown is the one stored by the last loginSuccess; the same value is
            // reused as the login identifier and as the SMS target.
            mTvSecondLastLoginAccount.setText(AppSession.getInstance().getAccount());
            mTvSecondLastLoginType.setText("您上次通过手机号登录");

            // 第二界面校验验证码
            InputWatcher.with(this)
                    .addView(mEtSecondLoginCode)
                    .setMain(mBtnSecondLogin)
                    .setListener(input -> isCodeLengthValid(input))
                    .build();
        } else if (mLoginType == 3) { // 上次通过账号登录
            mLlFirst.setVisibility(View.GONE);

            mLlSecond.setVisibility(View.VISIBLE);
            mLlSecondCodeLine.setVisibility(View.GONE);
            mLlSecondPasswordLine.setVisibility(View.VISIBLE);

            mTvSecondLastLoginAccount.setText(AppSession.getInstance().getAccount());
            mTvSecondLastLoginType.setText("您上次通过账号登录");

            // 第二界面验证密码
            InputWatcher.with(this)
                    .addView(mEtSecondLoginPassword)
                    .setMain(mBtnSecondLogin)
                    .build();

        } else { // 默认显示第一界面
            // Any type other than 2 or 3, such as a first launch, falls back to the chooser panel,
            // and no input watcher is installed.
            mLlFirst.setVisibility(View.VISIBLE);
            mLlSecond.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Started during data init so the shield flag can arrive while the user is still typing.
        requestAppMarket();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == mBtnFirstMobile) {
            LoginChangeActivity.start(this, true);
            return;
        }

        if (v == mBtnFirstAccount) {
            LoginChangeActivity.start(this, false);
            return;
        }

        // Both panels share one registration path.
        if (v == mBtnFirstRegister || v == mBtnSecondRegister) {
            RegisterActivity.start(this);
            return;
        }

        if (v == mCvSecondLoginCountdown) {
            // 获取验证码
            getSmsCode();
            return;
        }

        if (v == mBtnSecondLogin) {
            // 登录
            if (mLoginType == 2) {
                // Mobile login sends the stored account as the phone number with the typed code;
                // the code-length rule is wired to this button through InputWatcher in initView.
                loginByMobile(AppSession.getInstance().getAccount(), mEtSecondLoginCode.getText().toString());
            } else if (mLoginType == 3) {
                // For type 3 the stored account is sent as username with the typed password; any
                // other type makes the click a no-op, though the second panel only appears for 2
                // or 3.
                loginByAccount(AppSession.getInstance().getAccount(), mEtSecondLoginPassword.getText().toString());
            }
            return;
        }

        if (v == mBtnSecondMore) {
            // 更多
            showLoginChangeDialog();
            return;
        }

        if (v == mLlHelp) {
            // 帮助
            BrowserActivity.start(this, UrlManager.URL.URL_HELP);
            return;
        }
    }

    @CheckNet
    private void getSmsCode() {
        // Uses the session account as the mobile number. The countdown is started in
        // SendCodeCallback.onSucceed, not here, so a failed request does not start it.
        EasyHttp.get(this)
                .api(new GetCodeApi()
                        .setMobile(AppSession.getInstance().getAccount()))
                .request(new SendCodeCallback(this, this));
    }

    private boolean isCodeLengthValid(InputWatcher input) {
        // Checks only the text length and ignores the watcher argument: "123" fails, while "1234"
        // or longer passes.
        return mEtSecondLoginCode.getText().toString().length() >= 4;
    }

    private void handleLoginChangeSelect(BaseDialog dialog, int position, Object object) {
        // The boolean means mobile mode, matching the first panel. For type 2, position 0 (switch
        // phone) gives true and position 1 (account login) gives false. For type 3, position 0
        // (switch account) gives false and position 1 (mobile login) gives true.
        if (mLoginType == 2) {
            // 切换身份
            LoginChangeActivity.start(this, position == 0);
        } else if (mLoginType == 3) {
            // 切换身份
            LoginChangeActivity.start(this, position == 1);
        }
    }

    private void loginByAccount(String username, String password) {
        PostRequest request = EasyHttp.post(this)
                .api(new LoginByAccountApi()
                        .setUsername(username)
                        .setPassword(password));
        // The progress dialog opens in onStart and is closed either in onFail or, on success,
        // inside loginSuccess, so each path hides it once.
        request.request(new HttpCallback<HttpData<LoginData>>(this) {

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<LoginData> result) {
                // Type 3 is stored so the next launch shows the password form for this username.
                loginSuccess(result.getData().getToken().getAccessToken(), username, 3, result.getData().getData().getUserDetail());
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    private void loginByMobile(String mobile, String code) {
        PostRequest request = EasyHttp.post(this)
                .api(new LoginByMobileApi()
                        .setMobile(mobile)
                        .setSmsCode(code));
        request.request(new HttpCallback<HttpData<LoginData>>(this) {

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<LoginData> result) {
                // Type 2 is stored so the next launch shows the code form for this mobile number.
                loginSuccess(result.getData().getToken().getAccessToken(), mobile, 2, result.getData().getData().getUserDetail());
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    private void loginSuccess(String token, String account, int loginType, UserData userData) {
        AppSession.getInstance().setLogin(true);
        // The session copy carries a Bearer prefix, while the header added below uses the bare
        // token.
        AppSession.getInstance().setToken("Bearer " + token);
        AppSession.getInstance().setLoginType(loginType);
        AppSession.getInstance().setAccount(account);
        AppSession.getInstance().setNickname(userData.getNickname());
        AppSession.getInstance().setAvatar(userData.getAvatar());
        AppSession.getInstance().setInviteCode(userData.getInviteCode());
        // The alias joins a fixed prefix with the user id; 1 is the sequence number JPush echoes
        // back in its alias callback.
        JPushInterface.setAlias(this, 1, "zmt_alias_" + userData.getId());
        AppSession.getInstance().setUserData(userData);
        EasyConfig.getInstance().addHeader("authorization", token);

        // 登录成功
        uploadDeviceInfo();

        // The device upload above runs after setUserData because it reads the phone number from
        // the stored UserData.
        hideDialog();

        // With the shield flag set, TaoBaoKeMainActivity opens with an isShield extra and no
        // result is set; otherwise HomeActivity opens and the caller receives RESULT_OK.
        if (isShield) {
            Intent intent = new Intent(this, TaoBaoKeMainActivity.class);
            intent.putExtra("isShield", true);
            startActivity(intent);
        } else {
            HomeActivity.start(this);
            setResult(RESULT_OK);
        }
        // Finishing in both branches takes the login screen off the back stack.
        finish();
    }

    private void requestAppMarket() {
        String appType = AppConfig.getAppType();
        GetRequest request = EasyHttp.get(this).api(new AppMarketApi().setAppType(appType));
        request.request(new HttpCallback<HttpData<Integer>>(this) {

            @Override
            public void onSucceed(HttpData<Integer> data) {
                // Comparing through Integer.equals treats a null payload as false instead of
                // throwing on unboxing; only a payload of 1 turns the flag on.
                isShield = Integer.valueOf(1).equals(data.getData());
            }

            @Override
            public void onFail(Exception e) {
                isShield = false;
            }
        });
    }

    private void showLoginChangeDialog() {
        // Entry order matters because handleLoginChangeSelect maps position to mode: index 0
        // switches within the same method and index 1 moves to the other method.
        List<String> list = new ArrayList<>();
        if (mLoginType == 2) {
            list.add("切换手机号");
            list.add("账号登录");
        } else if (mLoginType == 3) {
            list.add("切换账号");
            list.add("手机号登录");
        }

        new MenuDialog.Builder(this)
                .setList(list)
                .setListener((dialog, position, object) -> onLoginChangeSelected(dialog, position, object))
                .show();
    }

    private void uploadDeviceInfo() {
        // The phone is sent as null rather than an empty string when the stored user has none.
        PostRequest request = EasyHttp.post(this)
                .api(new DeviceInfoUploadApi()
                        .setBrand(Build.BRAND)
                        .setModel(Build.MODEL)
                        .setSysVersion(Build.VERSION.RELEASE)
                        .setSysVersionNum(String.valueOf(Build.VERSION.SDK_INT))
                        .setNetType(NetworkUtils.getNetworkType().name())
                        .setVersion(AppConfig.getVersionName())
                        .setUuid(DeviceIdUtil.getDeviceId(getApplication()))
                        .setPhone(TextUtils.isEmpty(AppSession.getInstance().getUserData().getPhone()) ? null : AppSession.getInstance().getUserData().getPhone()));
        // No callback methods are overridden, so the upload's outcome never affects navigation,
        // which has already started.
        request.request(new HttpCallback<>(this));
    }

    public void onLoginChangeSelected(BaseDialog dialog, int position, Object object) {
        // Public bridge called by the menu listener; the selection logic lives in
        // handleLoginChangeSelect.
        handleLoginChangeSelect(dialog, position, object);
    }
}
