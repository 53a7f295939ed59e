/*
 * Shows the activity centre. Each time the fragment resumes, it requests the activity list with
 * type 2 and hands the reply to ActivityListCallback, which fills the container and empty views
 * that initView looked up. Item clicks come back through ItemChildClickListener into one of two
 * methods: enterSDK opens a third-party screen by channel code, and submitTask claims a task and
 * then requests the list again.
 */
package com.hjq.demo.ui.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.ActivityListApi;
import com.hjq.demo.http.api.ActivitySubmitApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.HomeActivity;

import app.adlaunch.AdLauncher;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;

/**
 * 功能描述： 活动中心
 */
public final class ActivityFragment extends AppFragment<HomeActivity> {
    /**
     * These fields are package-private so ActivityListCallback can fill the container and toggle
     * the empty view directly.
     */
    RelativeLayout mRlEmpty;
    LinearLayout mLlContainer;

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }


    @Override
    public void initView() {
        mRlEmpty = findViewById(R.id.empty_view);
        mLlContainer = findViewById(R.id.ll_container);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFragmentResume(boolean first) {
        // The list is reloaded every time the fragment resumes, not only on the first resume.
        requestData();
        super.onFragmentResume(first);
    }


    /**
     * 请求接口获取数据
     */
    private void requestData() {
        ((HttpRequest) EasyHttp.get(this).api(new ActivityListApi().setType(2)))
                .request(new ActivityListCallback(this, this));
    }

    /**
     * 根据渠道跳转到不同的三方页面
     */
     final void enterSDK(String channel) {
        // Each known channel code maps to one AdLauncher entry point, opened on the host activity.
        // Comparing from the literal side means a null code simply matches no branch; any unknown
        // code does nothing.
        if ("ssz".equals(channel)) {
            AdLauncher.launchSszSdk(getAttachActivity());
        } else if ("jdz".equals(channel)) {
            AdLauncher.launchXswSdk(getAttachActivity());
         } else if ("xsz".equals(channel)) {
            AdLauncher.initXssdkShow(getAttachActivity());
        } else if ("yxz".equals(channel)) {
            AdLauncher.jumpDyAdList(getAttachActivity());
         } else if ("ylz".equals(channel)) {
            AdLauncher.showTjWall(getAttachActivity());
         } else if ("yyz".equals(channel)) {
            AdLauncher.initIbxSdkHighCost(getAttachActivity());
        } else if ("dtz".equals(channel)) {

             AdLauncher.launchObrevelSdk(getAttachActivity());
        } else if ("bbz".equals(channel)) {
            AdLauncher.startSdkManager(getAttachActivity());
        } else if ("xwz".equals(channel)) {
            AdLauncher.jumpToAdPage(getAttachActivity());
        }else if ("xgwz".equals(channel)) {
            AdLauncher.launchAdSdk(getAttachActivity());
        }else if ("wwz".equals(channel)) {
             AdLauncher.initIbxSdk(getAttachActivity());
         }else if ("xzz".equals(channel)) {
             AdLauncher.showVoiceAd2(getAttachActivity());
         }


    }


    /**
     * 提交领取任务
     */
    final void submitTask(String id ,String batchNo) {
        ((PostRequest) EasyHttp.post(this).api(new ActivitySubmitApi().setId(id).setBatchNo(batchNo)))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // On success the list is requested again, so item states are reloaded from
                        // the server and the sections are rebuilt.
                        toast("领取成功");
                        requestData();
                    }
                });

    }

}
