/*
 * Runs the task center screen. It finds the task rows and their start buttons, then asks the
 * server through AppMarketApi, keyed by the channel from AppConfig, whether the twelve task rows
 * and the top title should appear. It sends each start button tap to an AdLauncher entry point,
 * with the host activity as the argument. The HTTP callbacks write to views that initView looks
 * up, so those fields must be filled before the reply arrives. The four rows guanzhuzhuan,
 * yueduzhuan, linghongbao and fenxiangzhuan are never touched by the reply, so they keep the
 * visibility the layout gives them.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.demo.R;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.api.AppMarketApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;

import app.adlaunch.AdLauncher;
import app.adlaunch.AppConfig;

/**
 * 收益
 */
public final class TaskCenterFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Takes no arguments and sets no Bundle, because nothing in this fragment reads arguments.
     */
    public static TaskCenterFragment newInstance() {
        return new TaskCenterFragment();
    }

    private DrawableTextView mTvTopTitle;
    /**
     * These twelve task rows are always switched together as one group, and every branch of the
     * HTTP callback sets the same visibility on each of them.
     */
    private ConstraintLayout mClSSZ,mClJDZ,mClXSZ,mClYXZ,mClYLZ,mClYYZ,mClDTZ,mClBBZ,mClXWZ,mClXGWZ,mClWWZ,mClXZZ;
    /**
     * These are the start buttons for the twelve rows, and onClick matches each one by reference
     * to choose the AdLauncher call.
     */
    private ShapeTextView mTvSszStart, mTvJdzStart, mTvXszStart, mTvYxzStart, mTvYlzStart, mTvYyzStart, mTvDtzStart, mTvBbzStart, mTvXwzStart,
            mTvXgwzStart,mTvWwzStart,mTvXzzStart;

    /**
     * These four extra rows sit outside the server-controlled group, so neither onSucceed nor
     * onFail changes their visibility.
     */
    private ConstraintLayout mClGuanzhuzhuan,mClYueduzhuan,mClLinghongbao,mClFenxiangzhuan;
    private ShapeTextView mTvGuanzhuzhuanStart, mTvYueduzhuanStart,mTvLinghongbaoStart,mTvFenxiangzhuanStart;

    @Override
    public int getLayoutId() {
        return R.layout.task_center_fragment;
    }

    @Override
    public void initView() {
        mTvTopTitle = findViewById(R.id.tv_top_title);

        mClSSZ = findViewById(R.id.cl_ssz);
        mClJDZ = findViewById(R.id.cl_jdz);
        mClXSZ = findViewById(R.id.cl_xsz);
        mClYXZ = findViewById(R.id.cl_yxz);
        mClYLZ = findViewById(R.id.cl_ylz);
        mClYYZ = findViewById(R.id.cl_yyz);
        mClDTZ = findViewById(R.id.cl_dtz);
        mClBBZ = findViewById(R.id.cl_bbz);
        mClXWZ = findViewById(R.id.cl_xwz);
        mClXGWZ = findViewById(R.id.cl_xgwz);
        mClWWZ = findViewById(R.id.cl_wwz);
        mClXZZ = findViewById(R.id.cl_xzz);

        mTvSszStart = findViewById(R.id.tv_ssz_start);
        mTvJdzStart = findViewById(R.id.tv_jdz_start);
        mTvXszStart = findViewById(R.id.tv_xsz_start);
        mTvYxzStart = findViewById(R.id.tv_yxz_start);
        mTvYlzStart = findViewById(R.id.tv_ylz_start);
        mTvYyzStart = findViewById(R.id.tv_yyz_start);
        mTvDtzStart = findViewById(R.id.tv_dtz_start);
        mTvBbzStart = findViewById(R.id.tv_bbz_start);
        mTvXwzStart = findViewById(R.id.tv_xwz_start);
        mTvXgwzStart = findViewById(R.id.tv_xgwz_start);
        mTvWwzStart = findViewById(R.id.tv_wwz_start);
        mTvXzzStart = findViewById(R.id.tv_xzz_start);

        mClGuanzhuzhuan = findViewById(R.id.cl_guanzhuzhuan);
        mClYueduzhuan = findViewById(R.id.cl_yueduzhuan);
        mClLinghongbao = findViewById(R.id.cl_linghongbao);
        mClFenxiangzhuan = findViewById(R.id.cl_fenxiangzhuan);

        mTvGuanzhuzhuanStart = findViewById(R.id.tv_guanzhuzhuan_start);
        mTvYueduzhuanStart = findViewById(R.id.tv_yueduzhuan_start);
        mTvLinghongbaoStart = findViewById(R.id.tv_linghongbao_start);
        mTvFenxiangzhuanStart = findViewById(R.id.tv_fenxiangzhuan_start);

        // All sixteen buttons share the one onClick below, so a button left out of this call would
        // do nothing when tapped.
        setOnClickListener(mTvSszStart, mTvJdzStart, mTvXszStart, mTvYxzStart, mTvYlzStart, mTvYyzStart, mTvDtzStart, mTvBbzStart, mTvXwzStart,
                mTvXgwzStart,mTvWwzStart,mTvXzzStart,mTvGuanzhuzhuanStart,mTvYueduzhuanStart,mTvLinghongbaoStart,mTvFenxiangzhuanStart);
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class answer, so if the base returns true for status
        // bar handling, this screen returns false, and the reverse.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {

        // Until the reply arrives, the rows keep the visibility set in the layout, and the reply
        // then overrides it for the twelve rows and the title.
        requestModelConfig();
    }

    /**
     * Passes this fragment both to EasyHttp.get and to the callback, and each outcome only changes
     * visibility on views found in initView.
     */
    private void requestModelConfig(){
        EasyHttp.get(this)
                .api(new AppMarketApi().setAppType(AppConfig.getChannel()))
                .request(new HttpCallback<HttpData<Integer>>(this) {

                    @Override
                    public void onSucceed(HttpData<Integer> result) {

                        // A data value of exactly 1 reveals the twelve task rows and the top
                        // title; any other value hides them. getData() returns a boxed Integer,
                        // and a null data field is treated like any other non-1 value.
                        if (Integer.valueOf(1).equals(result.getData())) {
                            mTvTopTitle.setVisibility(View.VISIBLE);

                            mClSSZ.setVisibility(View.VISIBLE);
                            mClJDZ.setVisibility(View.VISIBLE);
                            mClXSZ.setVisibility(View.VISIBLE);
                            mClYXZ.setVisibility(View.VISIBLE);
                            mClYLZ.setVisibility(View.VISIBLE);
                            mClYYZ.setVisibility(View.VISIBLE);
                            mClDTZ.setVisibility(View.VISIBLE);
                            mClBBZ.setVisibility(View.VISIBLE);
                            mClXWZ.setVisibility(View.VISIBLE);
                            mClXGWZ.setVisibility(View.VISIBLE);
                            mClWWZ.setVisibility(View.VISIBLE);
                            mClXZZ.setVisibility(View.VISIBLE);
                        } else {

                            mTvTopTitle.setVisibility(View.GONE);

                            mClSSZ.setVisibility(View.GONE);
                            mClJDZ.setVisibility(View.GONE);
                            mClXSZ.setVisibility(View.GONE);
                            mClYXZ.setVisibility(View.GONE);
                            mClYLZ.setVisibility(View.GONE);
                            mClYYZ.setVisibility(View.GONE);
                            mClDTZ.setVisibility(View.GONE);
                            mClBBZ.setVisibility(View.GONE);
                            mClXWZ.setVisibility(View.GONE);
                            mClXGWZ.setVisibility(View.GONE);
                            mClWWZ.setVisibility(View.GONE);
                            mClXZZ.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        mTvTopTitle.setVisibility(View.GONE);

                        mClSSZ.setVisibility(View.GONE);
                        mClJDZ.setVisibility(View.GONE);
                        mClXSZ.setVisibility(View.GONE);
                        mClYXZ.setVisibility(View.GONE);
                        mClYLZ.setVisibility(View.GONE);
                        mClYYZ.setVisibility(View.GONE);
                        mClDTZ.setVisibility(View.GONE);
                        mClBBZ.setVisibility(View.GONE);
                        mClXWZ.setVisibility(View.GONE);
                        mClXGWZ.setVisibility(View.GONE);
                        mClWWZ.setVisibility(View.GONE);
                        mClXZZ.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {

        if (view == mTvSszStart) {
            // Every branch passes getAttachActivity(), so the launched entry point always receives
            // the hosting HomeActivity.
            AdLauncher.showSszTask(getAttachActivity());
        } else if (view == mTvJdzStart) {
            AdLauncher.launchXswSdk(getAttachActivity());
        } else if (view == mTvXszStart) {
          AdLauncher.initXssdkShow(getAttachActivity());
        } else if (view == mTvYxzStart) {
            AdLauncher.jumpDyAdList(getAttachActivity());
        } else if (view == mTvYlzStart) {
            AdLauncher.showTjWall(getAttachActivity());
        } else if (view == mTvYyzStart) {
            AdLauncher.initIbxSdkHighCost(getAttachActivity());
        } else if (view == mTvDtzStart) {
            AdLauncher.launchObrevelSdk(getAttachActivity());
        } else if (view == mTvBbzStart) {
            AdLauncher.startSdkManager(getAttachActivity());
        } else if (view == mTvXwzStart) {
            AdLauncher.jumpToAdPage(getAttachActivity());
        } else if (view == mTvXgwzStart) {
            AdLauncher.launchAdSdk(getAttachActivity());
        } else if (view == mTvWwzStart) {
            AdLauncher.initIbxSdk(getAttachActivity());
        } else if (view == mTvXzzStart) {
            AdLauncher.showVoiceAd2(getAttachActivity());
        }else if (view == mTvGuanzhuzhuanStart) {
            AdLauncher.showDouYinFocusTask(getAttachActivity());
        }else if (view == mTvYueduzhuanStart) {
            AdLauncher.openWeChatMiniProgram(getAttachActivity());
        }else if (view == mTvLinghongbaoStart) {
            // The linghongbao button calls the same showVoiceAd2 entry point as mTvXzzStart above,
            // so these two buttons start the same thing.
            AdLauncher.showVoiceAd2(getAttachActivity());
        }else if (view == mTvFenxiangzhuanStart) {
            AdLauncher.showShareRewardTask(getAttachActivity());
        }
    }
}
