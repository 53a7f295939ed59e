/*
 * Shows one feedback entry handed over by start as an intent extra: its date and content, a
 * waiting or replied status with the reply block shown only when a reply exists, and a five-column
 * grid of images when the entry has any. initData fills views that initView looks up, so it relies
 * on initView having run first.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.FeedBackListApi;
import com.hjq.demo.ui.adapter.FeedBackDetailAdapter;

import app.common.base.aop.Log2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 反馈详情
 */
public final class FeedBackDetailActivity extends AppActivity {

    /**
     * Key shared by start when writing the entry and initData when reading it back.
     */
    public static final String INTENT_KEY_IN_DATA = "data";

    private TextView mTvDate;
    private ImageView mIvFeedbackDetailStatus;
    private TextView mTvFeedbackDetailStatus;
    private TextView mTvContent;
    private LinearLayout mLlPlatform;
    private TextView mTvPlatformContent;
    private TextView mTvPlatformDate;
    private RecyclerView mRv;
    private FeedBackDetailAdapter mAdapter;
    private ArrayList<String> mDataList = new ArrayList<>();

    @Log2
    public static void start(Context context, FeedBackListApi.Bean bean) {
        Intent intent = new Intent(context, FeedBackDetailActivity.class);
        intent.putExtra(INTENT_KEY_IN_DATA,bean);
        //如果不是 Activity 就新建一个任务栈
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_detail_activity;
    }

    @Override
    public void initData() {
        // Read back under the same key and cast to the bean type; a missing extra leaves dataBean
        // null and the next line throws.
        FeedBackListApi.Bean dataBean = (FeedBackListApi.Bean) getIntent().getSerializableExtra(INTENT_KEY_IN_DATA);
        mTvDate.setText(dataBean.getCreateTime());
        mTvContent.setText(dataBean.getContent());

        // An empty or null reply counts as unanswered, which hides the whole platform reply block.
        if (TextUtils.isEmpty(dataBean.getReplyContent())) {
            mTvFeedbackDetailStatus.setText(R.string.appui_feedback_waiting);
            mLlPlatform.setVisibility(View.GONE);
        } else {
            mTvFeedbackDetailStatus.setText(R.string.appui_feedback_replied);
            mLlPlatform.setVisibility(View.VISIBLE);
            mTvPlatformContent.setText(dataBean.getReplyContent());
            mTvPlatformDate.setText(dataBean.getReplyTime());
        }

        // Without image URLs the grid is hidden and no adapter is created.
        if (TextUtils.isEmpty(dataBean.getImgUrl())) {
            mRv.setVisibility(View.GONE);
        } else {
            // The stored value is a comma-joined string, so "a,b" becomes two grid entries, a and
            // b.
            mDataList.addAll(Arrays.asList(dataBean.getImgUrl().split(",")));
            mRv.setVisibility(View.VISIBLE);
            mRv.setLayoutManager(new GridLayoutManager(this, 5));
            mAdapter = new FeedBackDetailAdapter(mDataList);
            mRv.setAdapter(mAdapter);
        }

    }

    @Override
    public void initView() {
        mTvDate = findViewById(R.id.tv_feedback_detail_date);
        mIvFeedbackDetailStatus = findViewById(R.id.iv_feedback_detail_status);
        mTvFeedbackDetailStatus = findViewById(R.id.tv_feedback_detail_status);
        mTvContent = findViewById(R.id.tv_feedback_detail_content);
        mRv = findViewById(R.id.rv_feedback_image);
        mLlPlatform = findViewById(R.id.ll_feedback_detail_platform);
        mTvPlatformDate = findViewById(R.id.tv_feedback_detail_platform_date);
        mTvPlatformContent = findViewById(R.id.tv_feedback_detail_platform_content);
    }
}
