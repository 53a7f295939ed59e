/*
 * Shows a paged list of messages of one type, loaded from the server, with pull-to-refresh and
 * load-more, and handles taps on them. The type comes from the fragment arguments set by
 * newInstance and is read in onCreate; it is sent with both the list request and the mark-as-read
 * request. The refresh listener sets isRefresh and mPageIndex, then calls initData, which runs
 * requestData; its success callback either replaces or extends mDataList, the list handed to the
 * adapter. Tapping a row marks it read on the server if needed and opens either the browser or the
 * detail screen. The status display methods all delegate to StatusLayoutHelper.
 */
package com.hjq.demo.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.MessageListApi;
import com.hjq.demo.http.api.MessageReadApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.HttpListData;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.MessageCenterActivity;
import com.hjq.demo.ui.activity.MessageDetailActivity;
import com.hjq.demo.ui.adapter.MessageListAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.demo.action.PageActions;
import app.action.StatusLayoutHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PutRequest;

import java.util.ArrayList;

public final class MessageCenterFragment extends AppFragment<MessageCenterActivity> implements PageActions {

    private MessageListAdapter mAdapter;
    /**
     * Message type from the arguments; sent as the type of the read request and as type2 of the
     * list request.
     */
    private String mType;
    /**
     * True means the next successful response replaces the list; false means it is appended.
     */
    private boolean isRefresh = true;
    private int mPageIndex = 1;
    /**
     * Rows per page, and also the cut-off for deciding that no more pages exist.
     */
    private int mPageSize = 50;

    private StatusLayout mStatusLayout;

    private RecyclerView mRvMessageCenter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Backs the adapter, so adapter positions are indexes into this list.
     */
    private ArrayList<MessageListApi.Bean> mDataList = new ArrayList<>();

    /**
     * The read request is only started here and not awaited, so navigation happens right away
     * whether or not marking as read succeeds.
     */
    private void onMessageItemClick(BaseQuickAdapter adapter, View view, int position) {

        MessageListApi.Bean bean = mDataList.get(position);

        if (bean.getIsRead() != 1){ //不是已读的，需要调用已读api
            readMessage(position);
        }

        if (bean.getIsUrl() == 1){ //是外部链接，跳转WebView
            String url =  bean.getUrl();
            BrowserActivity.start(getAttachActivity(), url);
        }else { //不是外链，直接显示详情页面
            MessageDetailActivity.start(getAttachActivity(), bean);
        }
    }

    /**
     * The type is stored under the "type" key that onCreate reads back.
     */
    public static MessageCenterFragment newInstance(String type) {
        MessageCenterFragment fragment = new MessageCenterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Marks one message as read by sending a one-element id list; on success only the local bean
     * and its row are updated, with no reload of the list.
     */
    private void readMessage(int position){

        ArrayList<Integer> ids = new ArrayList<>();
        MessageListApi.Bean bean = mDataList.get(position);
        ids.add(bean.getId());

        //把消息标注为已读
        PutRequest post = EasyHttp.put(this)
                .api(new MessageReadApi()
                        .setType(mType)
                        .setIds(ids)
                );
        post.request(new HttpCallback<HttpData<Void>>(this) {

            @Override
            public void onSucceed(HttpData<Void> result) {

                bean.setIsRead(1);
                mAdapter.notifyItemChanged(position);
            }
        });
    }


    /**
     * Uses the mPageIndex and isRefresh values that the refresh listener set just before this
     * call.
     */
    private void requestData() {
        EasyHttp.get(this)
                .api(new MessageListApi()
                        .setPageIndex(mPageIndex)
                        .setPageSize(mPageSize)
                        .setType2(mType)
                )
                .request(new HttpCallback<HttpListData<MessageListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<MessageListApi.Bean> data) {

                        // With null data the list is left as it was, but the adapter, the
                        // empty/content state and the refresh indicators are still updated below.
                        if (data.getData() != null) {
                            if (isRefresh) {
                                mDataList.clear();
                            }

                            mDataList.addAll(data.getData().getList());
                            // A full page of 50 rows leaves load-more enabled; a page of 30 means
                            // the last page was reached, so load-more is switched off.
                            mSmartRefreshLayout.setNoMoreData(data.getData().getList().size() < mPageSize);
                        }

                        mAdapter.notifyDataSetChanged();

                        // Checked on the whole list, so the empty view appears only when no rows
                        // are loaded at all, not when a later page comes back empty.
                        if (mDataList.size() == 0) {
                            showEmpty(R.drawable.k_no_data, R.string.empty_hint_message);
                        } else {
                            showContent();
                        }

                        // Both are finished because this one callback serves both the refresh and
                        // the load-more gesture.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a load-more raises the index, so only that case is rolled back; for
                        // example a failed load of page 3 sets the index back to 2, and the > 1
                        // check keeps it from dropping below 1.
                        if (!isRefresh && mPageIndex > 1) {
                            mPageIndex--;
                        }
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        // Passes the error on to the base callback after the indicators have
                        // stopped.
                        super.onFail(e);
                    }
                });
    }


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_center_fragment;
    }

    @Override
    public void initView() {

        // The views must be found before the listener and adapter below are set up, since they use
        // these fields.
        mStatusLayout = findViewById(R.id.hl_message_center_hint);

        mSmartRefreshLayout = findViewById(R.id.srl_message_center);
        mRvMessageCenter =  findViewById(R.id.rv_message_center);

        //空
        mStatusLayout.setIcon(R.drawable.k_xiaoxi);

        mRvMessageCenter.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mRvMessageCenter.addItemDecoration(new DividerItemDecoration(getAttachActivity(), 0,  R.drawable.rv_divider));
        mAdapter = new MessageListAdapter(getAttachActivity(), mDataList);
        mRvMessageCenter.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position)->{
            onMessageItemClick(adapter, view, position);
        });

        // One listener handles both gestures; each sets the paging state before requesting.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page index is raised before the request and lowered again if it fails, so a
                // retry asks for the same page.
                mPageIndex++;
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // A refresh always starts again from the first page.
                mPageIndex = 1;
                initData();
            }
        });
    }

    /**
     * Both gestures and the initial load go through here into requestData.
     */
    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to "1" when the key is missing; with no arguments at all mType stays
            // null.
            mType = arguments.getString("type", "1");
        }

    }

    /**
     * Each status display method passes this fragment to StatusLayoutHelper, which does the work.
     */
    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction statusAction) {
        StatusLayoutHelper.showLayout(this, drawable, hint, statusAction);
    }

    @Override
    public void showLayout(int drawableId, int hintId, StatusLayout.StatusLayoutAction statusAction) {
        StatusLayoutHelper.showLayout(this, drawableId, hintId, statusAction);
    }

    @Override
    public void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void showLayout(int drawableId) {
        StatusLayoutHelper.showLayout(this, drawableId);
    }

    @Override
    public void showEmpty(int drawableId, int hintId) {
        StatusLayoutHelper.showEmpty(this, drawableId, hintId);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showContent(this);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutAction statusAction) {
        StatusLayoutHelper.showError(this, statusAction);
    }


    @Override
    public void hideLoading() {
        StatusLayoutHelper.hideLoading(this);
    }
}
