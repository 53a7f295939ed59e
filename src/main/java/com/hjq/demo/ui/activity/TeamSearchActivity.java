/*
 * Searches team members by the text typed into one field and lists the results. A text watcher
 * keeps isEmpty and the title bar's right label in step with the field. The right button closes
 * the screen when the field is empty and otherwise runs search with the text as the mobile
 * parameter. Each successful reply replaces the whole list shown by TeamAdapter.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.TeamListApi;
import com.hjq.demo.http.model.HttpListData;
import com.hjq.demo.ui.adapter.TeamAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.widget.view.ClearEditText;

import app.common.ui.action.StatusLayoutView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

public final class TeamSearchActivity extends AppActivity
        implements StatusLayoutView {

    public static void start(Context context) {
        Intent intent = new Intent(context, TeamSearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TitleBar mTitleBar;
    private ClearEditText mEtInput;
    private RecyclerView mRv;

    /**
     * Mirrors whether the input is empty; it starts true to match the empty field, so the right
     * button closes the screen until something is typed.
     */
    private boolean isEmpty = true;

    private TeamAdapter mAdapter;

    private ArrayList<TeamListApi.Bean> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.team_search_activity;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mEtInput = findViewById(R.id.et_input);
        mRv = findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        mAdapter = new TeamAdapter(this, mDataList);
        mRv.setAdapter(mAdapter);

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true only for zero length, so a field holding only spaces
                // still counts as text and searches.
                if (TextUtils.isEmpty(s.toString())) {
                    mTitleBar.setRightTitle("取消");
                    isEmpty = true;
                } else {
                    mTitleBar.setRightTitle("搜索");
                    isEmpty = false;
                }
            }
        });

        // Raises the keyboard on the input as the screen opens.
        showKeyboard(mEtInput);
    }

    /**
     * Nothing loads on open; the list stays empty until the first search.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onRightClick(View view) {
        if (isEmpty) {
            finish();
        } else {
            search();
        }
    }

    private void search() {
        // The field's text is sent as is, without trimming, as the mobile parameter.
        GetRequest request = EasyHttp.get(this).api(new TeamListApi().setMobile(mEtInput.getText().toString()));
        request.request(new HttpCallback<HttpListData<TeamListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<TeamListApi.Bean> data) {
                if (data.getData() != null) {
                    // Clearing first makes each search replace, rather than extend, the earlier
                    // results.
                    mDataList.clear();
                    // addAll throws a NullPointerException if getList is null. Only getData is
                    // null-checked here.
                    mDataList.addAll(data.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
