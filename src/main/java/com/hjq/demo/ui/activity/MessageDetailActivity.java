/*
 * Displays one message's title, creation time and body. They arrive as a serializable
 * MessageListApi.Bean in the intent extras.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.MessageListApi;

public final class  MessageDetailActivity extends AppActivity {

    public static void start(Context context, MessageListApi.Bean data){
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(INTENT_KEY_IN_DATA, data);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static final String INTENT_KEY_IN_DATA = "data";

    private TextView mTvTitle;
    private TextView mTvDate;
    private TextView mTvContent;

    @Override
    public int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_message_detail_title);
        mTvDate = (TextView) findViewById(R.id.tv_message_detail_date);
        mTvContent = (TextView) findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void initData() {
        MessageListApi.Bean data = (MessageListApi.Bean)getIntent().getSerializableExtra(INTENT_KEY_IN_DATA);
        // A missing extra leaves the three text views as the layout defines them.
        if (data != null){
            mTvTitle.setText(data.getTitle());
            mTvDate.setText(data.getCreateTime());
            mTvContent.setText(data.getMessage());
        }
    }
}
