/*
 * Hosts three fragment pages in a non-swipeable pager, switched only through a custom three-tab
 * bottom bar. onClick repaints every tab's icon and text colour and then moves the pager to
 * mCurrentPosition; setCurrentItem and onNewIntent reuse it by passing the matching tab view.
 * initData fetches the pattern list for ClipboardUtils, shows a popup for logged-in users, and
 * queues a clipboard check that opens ClipboardInfoActivity whenever the clipboard holds text. The
 * isShield extra is passed to the first page's fragment and also decides how the back key behaves.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.DialogFindApi;
import com.hjq.demo.http.api.tbk.TBKTklPatternApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.fragment.TBKMainFragment;
import com.hjq.demo.ui.fragment.TaoBaoKeMineFragment;
import com.hjq.demo.ui.fragment.TaoBaoKeStrategyFragment;
import com.hjq.widget.layout.NoScrollViewPager;

import app.adlaunch.AppSession;
import i.p.app.helper.DoubleClickHelper;
import i.p.app.manager.AppContext;
import app.ui.dialog.FindDialogs;
import i.p.app.util.ClipboardUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

public final class TaoBaoKeMainActivity extends AppActivity implements View.OnClickListener {
    private RelativeLayout mRlMain;
    private RelativeLayout mRlCollect;
    private RelativeLayout mRlMine;
    private ImageView mIvMain;
    private ImageView mIvCollect;
    private ImageView mIvMine;
    private TextView mTvMain;
    private TextView mTvCollect;
    private TextView mTvMine;
    /**
     * Read once from the intent; it is passed to the main fragment and, when true, turns back
     * presses into a double-press exit.
     */
    private boolean isShield;

    /**
     * Page index of the selected tab: 0 main, 1 strategy, 2 mine, matching the order in which
     * fragments are added.
     */
    private int mCurrentPosition = 0;

    private NoScrollViewPager mViewPager;

    private FragmentPagerAdapter<AppFragment> mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke;
    }

    @Override
    public void initView() {
        isShield = getIntent().getBooleanExtra("isShield", false);
        mRlMain = findViewById(R.id.rl_taobaoke_main_bottom_main);
        mIvMain = findViewById(R.id.iv_taobaoke_main_bottom_main);
        mTvMain = findViewById(R.id.tv_taobaoke_main_bottom_main);
        mRlCollect = findViewById(R.id.rl_taobaoke_main_bottom_collect);
        mIvCollect = findViewById(R.id.iv_taobaoke_main_bottom_collect);
        mTvCollect = findViewById(R.id.tv_taobaoke_main_bottom_collect);
        mRlMine = findViewById(R.id.rl_taobaoke_main_bottom_mine);
        mIvMine = findViewById(R.id.iv_taobaoke_main_bottom_mine);
        mTvMine = findViewById(R.id.tv_taobaoke_main_bottom_mine);
        mRlMain.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mRlMine.setOnClickListener(this);

        mViewPager = findViewById(R.id.vp_taobaoke);
        // The addFragment order fixes the page indexes that onClick and setCurrentItem rely on.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(TBKMainFragment.newInstance(isShield));
        mPagerAdapter.addFragment(TaoBaoKeStrategyFragment.newInstance());
        mPagerAdapter.addFragment(TaoBaoKeMineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void initData() {
        //淘宝口令规则请求
        EasyHttp.post(TaoBaoKeMainActivity.this).api(new TBKTklPatternApi()).request(new HttpCallback<HttpData<ArrayList<String>>>(this) {
            @Override
            public void onSucceed(HttpData<ArrayList<String>> data) {
                // A null or empty list is ignored, so ClipboardUtils keeps whatever patterns it
                // already had.
                if (data.getData() == null || data.getData().isEmpty()){
                    return;
                }
                ClipboardUtils.setPatterns(data.getData());
            }
        });
        requestDialogFindList();
        // Queued rather than run inline, so the check runs after initData has returned.
        post(() -> {
            checkClipboard();
        });
    }

    @Override
    public void onBackPressed() {
        // When true, the first press only shows a hint, and a second press inside
        // DoubleClickHelper's window moves the task back and finishes every activity after 300 ms;
        // otherwise back behaves normally.
        if (isShield) {
            // 判断是否连续按下了返回键
            if (!DoubleClickHelper.isDoubleClick()) {
                // 提示用户再按一次返回键退出应用
                toast(R.string.home_exit_hint);
                return;
            }

            // With false, the task is moved back only when this activity is the root of its task.
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                AppContext.getInstance().finishAllActivities();
            }, 300);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mRlMain) {
            // Tapping the tab that is already selected returns early, so nothing is repainted and
            // the pager stays put.
            if (mCurrentPosition == 0) {
                return;
            }
            mIvMain.setImageResource(R.drawable.shouye_1);
            mTvMain.setTextColor(getResources().getColor(R.color.color_FF6632));
            mIvCollect.setImageResource(R.drawable.gonglve_2);
            mTvCollect.setTextColor(getResources().getColor(R.color.color_333333));
            mIvMine.setImageResource(R.drawable.wode_2);
            mTvMine.setTextColor(getResources().getColor(R.color.color_333333));
            mCurrentPosition = 0;
        } else if (v == mRlCollect) {
            if (mCurrentPosition == 1) {
                return;
            }
            mIvMain.setImageResource(R.drawable.shouye_2);
            mTvMain.setTextColor(getResources().getColor(R.color.color_333333));
            mIvCollect.setImageResource(R.drawable.gonglve_1);
            mTvCollect.setTextColor(getResources().getColor(R.color.color_FF6632));
            mIvMine.setImageResource(R.drawable.wode_2);
            mTvMine.setTextColor(getResources().getColor(R.color.color_333333));
            mCurrentPosition = 1;
        } else if (v == mRlMine) {
            if (mCurrentPosition == 2) {
                return;
            }
            mIvMain.setImageResource(R.drawable.shouye_2);
            mTvMain.setTextColor(getResources().getColor(R.color.color_333333));
            mIvCollect.setImageResource(R.drawable.gonglve_2);
            mTvCollect.setTextColor(getResources().getColor(R.color.color_333333));
            mIvMine.setImageResource(R.drawable.wode_1);
            mTvMine.setTextColor(getResources().getColor(R.color.color_FF6632));
            mCurrentPosition = 2;
        }
        // Runs after any tab change, and also when v matches no tab, in which case the pager is
        // set to the page it already shows.
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    /**
     * Selects a tab by index by simulating a tap on its view; any index other than 0, 1 or 2 is
     * ignored.
     */
    public void setCurrentItem(int position) {
        switch (position) {
            case 0:
                onClick(mRlMain);
                break;
            case 1:
                onClick(mRlCollect);
                break;
            case 2:
                onClick(mRlMine);
                break;
            default:
                break;
        }
    }

    private void checkClipboard(){
        // Any non-empty clipboard text opens ClipboardInfoActivity, with the raw text passed as
        // the "content" extra.
        String clipboardContent = ClipboardUtils.getText().toString();
        if (!TextUtils.isEmpty(clipboardContent)){
            Intent intent = new Intent(this, ClipboardInfoActivity.class);
            intent.putExtra("content", clipboardContent);
            startActivity(intent);
        }
    }

    /**
     * 获取弹窗
     */
    private void requestDialogFindList() {

        // Guests get no popup request at all.
        if (!AppSession.getInstance().isLoggedIn()) {
            return;
        }

        EasyHttp.get(this)
                .api(new DialogFindApi().setPosition("tbk"))
                .request(new HttpCallback<HttpData<DialogFindApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<DialogFindApi.Bean> data) {

                        if (data.getData() != null) {

                            // The dialog is shown only when show equals 1, and it cannot be
                            // dismissed with back.
                            if (data.getData().getShow() == 1) {
                                new FindDialogs.FindDialog(TaoBaoKeMainActivity.this, data.getData().getShowText())
                                        .bindBean(data.getData())
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always returns the bar and the pager to the first tab.
        setCurrentItem(0);
    }
}
