/*
 * Runs the app's main screen, where a six-item bottom navigation bar drives a four-page ViewPager.
 * Nav positions and pager pages are numbered differently, so navPosition and switchFragment
 * translate between them; several nav items run ad helpers or open another screen instead of
 * showing a page of their own. During setup it also checks for an update, reports the version and
 * device details once per version name, shows a server-driven popup to logged-in users and
 * configures push. Each incoming intent picks a page by fragment class and may open the income or
 * task screen from notification extras.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.DeviceInfoUploadApi;
import com.hjq.demo.http.api.DialogFindApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.api.VersionInfoUploadApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.NavigationAdapter;
import com.hjq.demo.ui.fragment.ActivityFragment;
import com.hjq.demo.ui.fragment.CopyFragment;
import com.hjq.demo.ui.fragment.MainFragment;
import com.hjq.demo.ui.fragment.MainFragment;
import com.hjq.demo.ui.fragment.MineFragment;
import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.aop.CheckNet;
import i.p.app.manager.AppContext;
import app.adlaunch.AdLauncher;
import app.adlaunch.AppConfig;
import app.adlaunch.AppConstants;
import app.adlaunch.AppSession;
import i.p.app.helper.DoubleClickHelper;
import app.task.DeviceIdUtil;
import app.ui.dialog.FindDialogs;
import app.ui.dialog.UpdateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    desc   : 首页界面
 */
public final class HomeActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {

    /**
     * Key for the current pager page; it is used only in the saved-state bundle.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * Key for the fragment class in the launch intent; onNewIntent reads it back to pick the
     * starting page.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    public static void start(Context context) {
        // With no class given, the screen opens on the home page.
        start(context, MainFragment.class);
    }

    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);

        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);

        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private NavigationAdapter mNavigationAdapter;
    private FragmentPagerAdapter<Fragment> mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.white);
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Items are added in nav-position order (0 to 5), and every switch on a position in this
        // class depends on that order.
        mNavigationAdapter = new NavigationAdapter(this);

        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_index), ContextCompat.
                getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_xs), ContextCompat.
                getDrawable(this, R.drawable.home_xs_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_invite), ContextCompat.
                getDrawable(this, R.drawable.home_center_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_fb), ContextCompat.
                getDrawable(this, R.drawable.home_fb_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_tbk), ContextCompat.
                getDrawable(this, R.drawable.home_tbk_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.NavigationItem(getString(R.string.home_nav_me), ContextCompat.
                getDrawable(this, R.drawable.home_me_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    @Override
    public void initData() {
        // Pages are added in pager order (0 to 3); navPosition and onNavigationItemSelected
        // hard-code these indexes.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(MainFragment.newInstance());
        mPagerAdapter.addFragment(ActivityFragment.newInstance());
        mPagerAdapter.addFragment(CopyFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        // This runs only after the pager adapter exists, because onNewIntent looks up fragment
        // indexes in it.
        onNewIntent(getIntent());

        checkAppVersion();

        uploadVersionInfo();

        requestDialogFindList();

        // Ties push messages to the logged-in user's id through an alias; it is skipped when there
        // is no user info.
        if (AppSession.getInstance().getUserInfo() != null)
            JPushInterface.setAlias(this, 1, "zmt_alias_" + AppSession.getInstance().getUserInfo().getUserId());

        // Push delivery follows the session's on/off setting each time the screen is set up.
        if (AppSession.getInstance().isPushEnabled()) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The fragment class extra becomes a page index and then a nav position. For example,
        // MainFragment gives page 0 and then nav 0. CopyFragment gives page 2, which maps to -1,
        // so switchFragment leaves the current page unchanged.
        switchFragment(navPosition(mPagerAdapter.getFragmentIndex((Class<? extends Fragment>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS))));

        clickNotification(intent);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Converts the saved page index back to a nav position. For example, saved page 3 becomes
        // nav 5, so page 3 is shown and nav item 5 is highlighted.
        switchFragment(navPosition(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX)));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager index rather than the nav position, so onRestoreInstanceState has to
        // map it back through navPosition.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    /**
     * {@link NavigationAdapter.OnNavigationListener}
     *
     * @param position 对应导航按钮的索引位置
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        // Nav 2 shows page 1 and nav 5 shows page 3. Navs 1 and 3 run an ad helper and then fall
        // back to page 0. Nav 4 opens another screen and returns false. No nav item reaches page
        // 2.
        switch (position) {
            case 5:
                mViewPager.setCurrentItem(3);
                return true;
            case 0:
                // Selecting home also refreshes the user's channel when it is still unset or a
                // default.
                updateUserChannelInfo();
                mViewPager.setCurrentItem(position);
                return true;
            case 2:
                mViewPager.setCurrentItem(1);
                return true;
            case 1:
                AdLauncher.showAdTask(this);
                mViewPager.setCurrentItem(0);
                return true;
            case 3:
                AdLauncher.releaseTaskSdk(this);
                mViewPager.setCurrentItem(0);
                return true;
            case 4:
                startActivity(TaoBaoKeMainActivity.class);
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows the exit hint. A second one that DoubleClickHelper
        // counts as a double click sends the task to the background and, 300 ms later, finishes
        // every activity.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 移动到上一个任务栈，避免侧滑引起的不良反应
            moveTaskToBack(false);
            postDelayed(() -> {

                // 结束整个应用
                AppContext.getInstance().finishAllActivities();

            }, 300);
            return;
        }

        toast(R.string.home_exit_hint);
    }

    @CheckNet
    private void checkAppVersion() {
        ((HttpRequest) EasyHttp.get(this).api(new VersionApi().setBrand(Build.BRAND).setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                .setVersionNum(AppConfig.getVersionCode()))) //获取版本更新信息
                .request(new HttpCallback<HttpData<VersionApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<VersionApi.Bean> result) {
                        VersionApi.Bean versionInfo = result.getData();
                        if (versionInfo == null) return;
                        // The dialog appears only when the server's version code is higher than
                        // the installed one.
                        if (versionInfo.getVersionNum() > AppConfig.getVersionCode()) {
                            // A forced update always shows the dialog. An optional one shows it
                            // only if the user has not dismissed that version name. For example,
                            // with installed code 10, server code 12, isNeed 0, isNotice 1 and no
                            // stored key for the version name, the dialog shows; once cancelled,
                            // false is stored and it stays hidden.
                            if (versionInfo.getIsNeed() == 1) {
                                showUpdateDialog(versionInfo);
                            } else if (versionInfo.getIsNotice() == 1) {
                                MMKV mmkv = MMKV.defaultMMKV();
                                if (mmkv.getBoolean(versionInfo.getVersion(), true)) {
                                    showUpdateDialog(versionInfo);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The dialog cannot be dismissed casually. Its cancel listener records the version name so the
     * optional-update check in checkAppVersion skips that version afterwards.
     */
    final void showUpdateDialog(VersionApi.Bean versionInfo) {
        new UpdateDialog.Builder(this)
                .setVersionName(versionInfo.getVersion())
                .setCancelable(false)
                .setForceUpdate(versionInfo.getIsNeed() == 1)
                .setDownloadUrl(versionInfo.getUrl())
                .setUpdateLog(versionInfo.getDescription().trim())
                .setOnCancelListener((dialog) -> {
                    MMKV.defaultMMKV().putBoolean(versionInfo.getVersion(), false);
                })
                .show();
    }

    @CheckNet
    private void uploadVersionInfo() {
        MMKV mmkv = MMKV.defaultMMKV();
        // The flag is keyed by version name and defaults to true, so each new version name reports
        // once.
        boolean upload = mmkv.getBoolean("upload" + AppConfig.getVersionName(), true);
        if (!upload) return;

        //上传设备信息
        uploadDeviceInfo();

        ((PutRequest) EasyHttp.put(this)
                .api(new VersionInfoUploadApi().setBrand(Build.BRAND)
                .setDeviceId(DeviceIdUtil.getDeviceId(getApplication()))
                .setVersionNum(AppConfig.getVersionCode())))
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // The flag is cleared only when the PUT succeeds, so a failed upload is
                        // retried on the next launch.
                        mmkv.putBoolean("upload" + AppConfig.getVersionName(), false);
                    }
                });
    }

    private void uploadDeviceInfo() {
        ((PostRequest) EasyHttp.post(this).api(new DeviceInfoUploadApi().setBrand(Build.BRAND).setModel(Build.MODEL)
                .setSysVersion(Build.VERSION.RELEASE).setSysVersionNum(String.valueOf(Build.VERSION.SDK_INT))
                .setNetType(NetworkUtils.getNetworkType().name()).setVersion(AppConfig.getVersionName())
                .setUuid(DeviceIdUtil.getDeviceId(getApplication()))
                .setPhone(AppSession.getInstance().getUserInfo() == null || TextUtils.isEmpty(AppSession.getInstance().getUserInfo().getPhone()) ? null :
                        AppSession.getInstance().getUserInfo().getPhone()))).request(new HttpCallback<>(this));
    }

    /**
     * Two routes are checked independently: a plain "url" extra, then a JSON payload taken from
     * the intent's data URI or else from the "JMessageExtra" extra.
     */
    private void clickNotification(Intent intent) {
        if (intent == null) return;

        Bundle extras = intent.getExtras();
        String url = extras != null ? extras.getString("url") : null;
        if ("income".equals(url)) {
            startActivity(IncomeDetailActivity.class);
        } else if ("taskOrder".equals(url)) {
            startActivity(TaskListActivity.class);
        }

        String JMessageExtra = null;
        if (intent.getData() != null) {
            JMessageExtra = intent.getData().toString();
        }
        if (TextUtils.isEmpty(JMessageExtra) && intent.getExtras() != null) {
            JMessageExtra = intent.getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(JMessageExtra)) return;

        try {
            JSONObject obj = new JSONObject(JMessageExtra);
            // When "n_extras" is missing, optString returns an empty string and the next
            // constructor throws JSONException, which ends the method silently.
            String extrasStr = obj.optString("n_extras");
            JSONObject jsonObject = new JSONObject(extrasStr);
            String url1 = jsonObject.optString("url");
            if ("income".equals(url1)) {
                startActivity(IncomeDetailActivity.class);
            } else if ("taskOrder".equals(url1)) {
                startActivity(TaskListActivity.class);
            }
        } catch (JSONException ignored) {
        }
    }

    private void requestDialogFindList() {
        // The popup request is made only for logged-in users, and the dialog appears only when the
        // server returns show == 1.
        if (AppSession.getInstance().isLogin()) {
            ((HttpRequest) EasyHttp.get(this)
                    .api(new DialogFindApi()
                            .setPosition("home")))
                    .request(new HttpCallback<HttpData<DialogFindApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<DialogFindApi.Bean> data) {
                            if (data.getData() == null) return;
                            if (data.getData().getShow() == 1) {
                                new FindDialogs.FindDialog(HomeActivity.this,
                                        data.getData().getShowText())
                                        .bindBean(data.getData())
                                        .setCanceledOnTouchOutside(false)
                                        .show();
                            }
                        }
                    });
        }
    }

    private void updateUserChannelInfo() {
        // The user info is fetched again only when the channel is null, -1 or one of the three
        // default constants, and the server's channel is then stored in the session.
        if (Objects.isNull(AppSession.getInstance().getChannel()) || AppSession.getInstance().getChannel() == -1 ||
                AppSession.getInstance().getChannel() == AppConstants.DEFAULT_CHANNEL_1 ||
                AppSession.getInstance().getChannel() == AppConstants.DEFAULT_CHANNEL_2 ||
                AppSession.getInstance().getChannel() == AppConstants.DEFAULT_CHANNEL_3) {
            UserInfoApi userInfoApi = new UserInfoApi();
            ((HttpRequest) EasyHttp.get(this).api(userInfoApi)).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                    if (result.getData() == null) return;
                    AppSession.getInstance().setChannel(result.getData().getChannel());
                }
            });
        }
    }

    /**
     * Takes a nav position, not a page index; -1 (from navPosition) means no matching nav item, so
     * nothing changes.
     */
    public void switchFragment(int position) {
        if (position == -1) {
            return;
        }

        switch (position) {
            case 0:
            case 5:
            case 2:
                // Nav 2 shows page 1 and nav 5 page 3, as in onNavigationItemSelected.
                mViewPager.setCurrentItem(position == 0 ? 0 : position == 2 ? 1 : 3);
                mNavigationAdapter.setSelectedPosition(position);
                break;
            // Navs 1 and 3 have no page of their own, so page 0 is shown and home is highlighted,
            // without running the ad helpers that onNavigationItemSelected calls.
            case 1:
            case 3:
                mViewPager.setCurrentItem(0);
                mNavigationAdapter.setSelectedPosition(0);
                break;
            case 4:
                // Opens the other screen without changing the page or the highlighted item.
                startActivity(TaoBaoKeMainActivity.class);
                break;
            default:
                break;
        }
    }

    /** The nav position of a pager page: 0 to 0, 1 to 2, 3 to 5; page 2 has no nav item. */
    private static int navPosition(int page) {
        switch (page) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 3:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both adapters and the listener from the views as the activity is destroyed.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }

}
