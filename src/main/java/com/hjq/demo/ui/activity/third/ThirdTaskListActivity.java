/*
 * Shows one paged list of offer tasks from one of four remote channels. The channel is chosen by
 * the static channelInfo and filtered by the static gameTagEnum, both set by start(). Each loader
 * sets channelInfo and requests a page. On success it clears mDataList when isRefresh is set,
 * appends the parsed rows, refreshes the adapter and picks the empty or content view. Refresh,
 * load-more and the channel buttons set isRefresh and mPageNum before calling a loader, so those
 * two fields decide how each response merges. Two channels need a token first: their loader
 * requests it and returns, and the token callback runs the loader again.
 */
package com.hjq.demo.ui.activity.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.duoyou.task.openapi.DyAdApi;
import com.duoyou.task.openapi.OnHttpCallback;
import com.duoyou.task.openapi.TaskListParams;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.IBXFragmentActivity;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.demo.action.PageActions;
import app.action.StatusLayoutHelper;
import app.common.ui.action.StatusLayoutView;
import app.adlaunch.AdLauncher;
import app.adlaunch.AppSession;
import app.common.base.task.channel.ChannelInfo;
import app.adlaunch.tag.GameTag;
import app.base.core.data.task.TaskListType;
import app.task.offer.CpaTaskHelper;
import app.task.offer.DuoyouTaskLoader;
import app.task.offer.TaojinTaskParser;
import app.task.offer.XianwanTaskHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ThirdTaskListActivity extends AppActivity implements StatusLayoutView, PageActions {

    /**
     * True when the pending response should replace the rows (refresh or channel switch), false
     * when it should be appended (load more). It also chooses between finishRefresh and
     * finishLoadMore in every callback.
     */
    private boolean isRefresh = true;
    /**
     * The 1-based page to request. onLoadMore increments it before the request, and the failure
     * callbacks of the paged channels decrement it again so that a retry asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * Page size sent to the paged channels and compared with the returned row count to detect the
     * last page. dyTaskList and xwTaskList use other sizes for some tags.
     */
    private int mPageSize = 20;
    /**
     * Backing list shared with the adapter and ItemClickHandler, and package-private so the
     * handler can read a row by position. Loaders change it in place and then call
     * notifyDataSetChanged.
     */
    ArrayList<ThirdTaskData> mDataList = new ArrayList<>();

    private RecyclerView mRv;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ThirdTaskAdapter mAdapter;
    private TitleBar mTitleBar;
    private ShapeTextView mTaskChannelTj;
    private ShapeTextView mTaskChannelAll;
    private ShapeTextView mTaskChannelAw;
    private ShapeTextView mTaskChannelXw;
    private ShapeTextView mTaskChannelDy;

    /**
     * Every channel button, so that setChannelCss can reset the ones not selected.
     */
    private List<ShapeTextView> mAllChannelView = new ArrayList<>();

    /**
     * Static so that start() can set it before the activity exists. Each loader overwrites it, and
     * the token callbacks and item clicks read it to learn which channel is shown.
     */
    private static ChannelInfo channelInfo;
    /**
     * Static tab filter set by start(). initData calls getRemark on it without a null check, so
     * start() has to run before the activity is created.
     */
    private static GameTag gameTagEnum;

    /**
     * An empty string means no token yet. requestTjToken returns early once this is filled, and
     * tjTaskList defers to that method while it is empty.
     */
    private String tjToken = "";
    /**
     * Same empty-means-absent rule as tjToken, used by requestAbxToken, awTaskList and
     * buildDetailUrl.
     */
    private String abxToken = "";

    /**
     * 点击事件转发
     * @param data 数据
     */
    final void bindClickEventByChannel(ThirdTaskData data) {
        // Dispatch follows channelInfo, which was last set by the loader that filled mDataList, so
        // the row and the channel match. An unrecognised channel does nothing.
        if (ChannelInfo.DUOYOU.equals(channelInfo)) {
                    DyAdApi.getDyAdApi().jumpAdDetail(getActivity(), AppSession.getInstance().getUserInfo().getUserId(), data.getAdId());
        } else if (ChannelInfo.TAOJIN.equals(channelInfo)) {
                    AdLauncher.showTjDetail(getActivity(), data.getAdId());
        } else if (ChannelInfo.XIANWAN.equals(channelInfo)) {
                    AdLauncher.jumpToAdDetailPage(getActivity(), data.getAdId());
        } else if (ChannelInfo.AIBIANXIANYX.equals(channelInfo)) {
            // This channel opens its detail in an embedded web activity, using the row's detail
            // URL with the token attached.
            IBXFragmentActivity.start(this, buildDetailUrl(data.getDetailUrl()));
        }
    }

    /**
     * Appends the token and two fixed flags after an unconditional '?', so baseUrl is expected to
     * carry no query of its own. For example, "/game/7" with token "t1" gives
     * "/game/7?token=t1&ibxsdk=android&headerShow=1".
     */
    private String buildDetailUrl(String baseUrl) {
        String url = baseUrl + "?token=" + abxToken + "&ibxsdk=android&headerShow=1";
        // Only the base URL is logged, not the one carrying the token.
        Log.d("urlibx", baseUrl);
        return url;
    }

    /**
     * Loads one DUOYOU page through the SDK. The request size is 50 by default and mPageSize for
     * the NEW tag, and that same size later decides whether paging has ended.
     */
    private void dyTaskList() {
        channelInfo = ChannelInfo.DUOYOU;
        TaskListParams params = new TaskListParams();
        params.size = 50;
        String type = "all";
        // For NEW the tag's own code is sent as the type. Every other tag asks for all types.
        if (GameTag.NEW.equals(gameTagEnum)) {
            type = gameTagEnum.getCode();
            //新手区，就用这个字段来限定分页的大小了
            params.size = mPageSize;
        }
        params.type = type;
        params.page = mPageNum;

        DyAdApi.getDyAdApi().getTaskList(AppSession.getInstance().getUserInfo().getUserId(), params, new OnHttpCallback() {

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more undoes the increment made in onLoadMore, so the next attempt
                // asks for the same page.
                if (!isRefresh) {
                    mPageNum--;
                }
                if (mSmartRefreshLayout != null) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(org.json.JSONArray taskList) {
                // Rows are cleared only once the response arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    mDataList.clear();
                }
                if (taskList.length() > 0) {
                    // The parser gets the tag's code, except for NEW, where that code was already
                    // sent as the request type and an empty string is passed instead.
                    String tabDimension = gameTagEnum.getCode();
                    if (GameTag.NEW.equals(gameTagEnum)) {
                        tabDimension = "";
                    }
                    List<ThirdTaskData> list = DuoyouTaskLoader.parseOfferList(taskList, tabDimension, 0);
                    if (list.size() > 0) {
                        mDataList.addAll(list);
                    }

                }

                // The adapter is notified even when nothing was added, because a refresh may have
                // just cleared the list.
                mAdapter.notifyDataSetChanged();
                if (mDataList.size() == 0) {
                    showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                } else {
                    showContent();
                }
                if (mSmartRefreshLayout != null) {
                    // A page shorter than the requested size ends paging. With size 50, a page of
                    // 50 rows keeps load-more on and a page of 37 turns it off.
                    mSmartRefreshLayout.setNoMoreData(taskList.length() < params.size);
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });

    }

    /**
     * Reloads the current channel using the isRefresh and mPageNum that the caller has just set.
     * An unset or unknown channel loads nothing.
     */
    private void getTaskInfoByChannel() {
        if (ChannelInfo.DUOYOU.equals(channelInfo)) {
            dyTaskList();
        } else if (ChannelInfo.TAOJIN.equals(channelInfo)) {
            tjTaskList();
        } else if (ChannelInfo.XIANWAN.equals(channelInfo)) {
            xwTaskList();
        } else if (ChannelInfo.AIBIANXIANYX.equals(channelInfo)) {
            awTaskList();
        }
    }


    /**
     * Returns at once when a token is already held, so repeated calls send no further request.
     */
    private void requestAbxToken() {
        if (!"".equals(abxToken)) {
            return;
        }
        // The full address, including the device query parameters and the app key, is passed as
        // the api path.
        String abxUrl = "https://api.aibianxian.net/igame/api/v1.0/cplApi/access?" + CpaTaskHelper.buildDeviceQuery(getActivity(), "YOUR_ABX_APP_KEY");
        ((PostRequest) EasyHttp.post(this).server("").api(abxUrl)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                JSONObject taskListResObject = JSON.parseObject(result);
                JSONObject data = taskListResObject.getJSONObject("data");
                // A response without a data object leaves the token empty, so the next awTaskList
                // call asks for it again.
                if (data == null) {
                    return;
                }
                // Stored asynchronously; a list held back for it is loaded now.
                abxToken = data.getString("token");
                // The list loads only if this channel is still shown, so a token that arrives
                // after the user switched channels does not replace the other channel's rows.
                if (ChannelInfo.AIBIANXIANYX.equals(channelInfo) && !"".equals(abxToken)) {
                    awTaskList();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The spinner is stopped only when this channel is shown; otherwise it belongs to
                // another channel's request.
                if (mSmartRefreshLayout != null && ChannelInfo.AIBIANXIANYX.equals(channelInfo)) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Loads one AIBIANXIANYX page. Without a token it defers to requestAbxToken, whose success
     * callback calls this method again with the same isRefresh and mPageNum.
     */
    private void awTaskList() {
        channelInfo = ChannelInfo.AIBIANXIANYX;
        // The token request is asynchronous; without a token the list is loaded once it arrives.
        if ("".equals(abxToken)) {
            requestAbxToken();
            return;
        }
        String taskListUrl = "https://api.aibianxian.net/igame/api/v1.0/cplApi/listGameByTargetId?token=" + abxToken;
        taskListUrl += "&pageNum=" + mPageNum;
        taskListUrl += "&pagesize=" + mPageSize;
        taskListUrl += "&appKey=YOUR_ABX_APP_KEY";
        // FISH adds a fixed type filter. Every other tag sends an empty type.
        taskListUrl += "&type=" + (GameTag.FISH.equals(gameTagEnum) ? "捕鱼" : "");
        taskListUrl += "&targetId=" + AppSession.getInstance().getUserInfo().getUserId();

        ((GetRequest) EasyHttp.get(this).server("").api(taskListUrl)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                if (isRefresh) {
                    mDataList.clear();
                }
                JSONObject taskListResObject = JSON.parseObject(result);
                JSONArray taskList = new JSONArray();
                // Rows are read only when code is "200". Any other code leaves taskList as an
                // empty array, which then turns paging off below.
                if ("200".equals(taskListResObject.getString("code"))) {
                    JSONObject data = taskListResObject.getJSONObject("data");
                    // The records array may be absent, so taskList can be null here; both the
                    // check below and the paging test handle null.
                    taskList = data.getJSONArray("records");
                    if (Objects.nonNull(taskList) && taskList.size() > 0) {
                        List<ThirdTaskData> list = CpaTaskHelper.parseOfferTasks(taskList, gameTagEnum, 0);
                        if (list.size() > 0) {
                            mDataList.addAll(list);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mDataList.size() == 0) {
                    showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                } else {
                    showContent();
                }
                if (mSmartRefreshLayout != null) {
                    // A short page ends paging.
                    mSmartRefreshLayout.setNoMoreData(taskList == null || taskList.size() < mPageSize);
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Same page rollback as the other paged channels, so that load-more can be
                // retried.
                if (!isRefresh) {
                    mPageNum--;
                }
                if (mSmartRefreshLayout != null) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Fetches the TAOJIN token, following the same steps as requestAbxToken; here the response
     * field is "Token" with a capital T.
     */
    private void requestTjToken() {
        if (!"".equals(tjToken)) {
            return;
        }
        String tjSdkToken = "https://api.91taojin.com.cn/app/json/act/getToken?" + TaojinTaskParser.buildQuery(getActivity());
        ((GetRequest) EasyHttp.get(this).server("").api(tjSdkToken)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                JSONObject taskListResObject = JSON.parseObject(result);
                JSONObject data = taskListResObject.getJSONObject("data");
                if (data == null) {
                    return;
                }

                tjToken = data.getString("Token");
                // Like the other token callback, this reloads only if TAOJIN is still the channel
                // shown.
                if (ChannelInfo.TAOJIN.equals(channelInfo) && !"".equals(tjToken)) {
                    tjTaskList();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (mSmartRefreshLayout != null && ChannelInfo.TAOJIN.equals(channelInfo)) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Gives the selected button white text on the accent fill, and resets every other button in
     * mAllChannelView to dark text on the light fill.
     */
    private void setChannelCss(ShapeTextView channelView) {
        channelView.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
        channelView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();

        for (int i=0;i < mAllChannelView.size(); i++) {
            if (!mAllChannelView.get(i).equals(channelView)) {
                mAllChannelView.get(i).getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
                mAllChannelView.get(i).getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            }
        }

    }

    /**
     * 启动入口
     */
    public static void start(Context context, GameTag taskGameTag, ChannelInfo taskChannelInfo) {
        gameTagEnum = taskGameTag;
        channelInfo = taskChannelInfo;
        Intent intent = new Intent(context, ThirdTaskListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Defers to requestTjToken until a token exists, then requests the whole list, filtered by
     * tag, in one call.
     */
    private void tjTaskList() {
        channelInfo = ChannelInfo.TAOJIN;
        if ("".equals(tjToken)) {
            requestTjToken();
            return;
        }

        String apiUrl = "https://api.91taojin.com.cn/app/json/act/getList?Token=" + tjToken;
        // NEW selects a list type and FISH adds an app-name search; other tags send no filter.
        if (GameTag.NEW.equals(gameTagEnum)) {
            apiUrl += "&ListType=1";
        } else if (GameTag.FISH.equals(gameTagEnum)) {
            apiUrl += "&SearchAppName=捕鱼";
        }
        ((GetRequest) EasyHttp.get(this).server("").api(apiUrl)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                if (isRefresh) {
                    mDataList.clear();
                }
                // The raw body goes to TaojinTaskParser with the tag, instead of checking a status
                // field here as the other channels do.
                List<ThirdTaskData> list = TaojinTaskParser.parseTaskListJson(result, gameTagEnum, 0);
                if (list.size() > 0) {
                    mDataList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                if (mDataList.size() == 0) {
                    showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                } else {
                    showContent();
                }
                if (mSmartRefreshLayout != null) {
                    //淘金列表请求不带分页参数，一次加载完
                    mSmartRefreshLayout.setNoMoreData(true);
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // No page rollback here, since this channel sends no page number.
                if (mSmartRefreshLayout != null) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Loads one XIANWAN page. It needs no token, and the page size it sends is also the threshold
     * for ending paging.
     */
    private void xwTaskList() {
        channelInfo = ChannelInfo.XIANWAN;

        String apiUrl = "https://h5.17xianwan.com/try/API/try_api_list?" + XianwanTaskHelper.buildParams(getActivity());
        apiUrl += "&page=" + mPageNum;
        // FISH and CZ each add an adtype filter, while NEW raises the page size instead.
        if (GameTag.FISH.equals(gameTagEnum)) {
            apiUrl += "&adtype=6";
        }

        Integer tmpSize = mPageSize;
        if (GameTag.NEW.equals(gameTagEnum)) {
            //新手区一次拉取100条
            tmpSize = 100;
        }
        if (GameTag.CZ.equals(gameTagEnum)) {
            apiUrl += "&adtype=-99";
        }
        apiUrl += "&pagesize=" + tmpSize;
        // tmpSize is reassigned above, so a final copy is needed for the anonymous callback to
        // read it.
        Integer finalTmpSize = tmpSize;
        ((GetRequest) EasyHttp.get(this).server("").api(apiUrl)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                if (isRefresh) {
                    mDataList.clear();
                }
                JSONObject taskListResObject = JSON.parseObject(result);
                JSONArray taskList = new JSONArray();
                // Rows are read only when status is "0". Otherwise the empty array ends paging.
                if ("0".equals(taskListResObject.getString("status"))) {
                    taskList = taskListResObject.getJSONArray("items");
                    if (Objects.nonNull(taskList) && taskList.size() > 0) {
                        List<ThirdTaskData> list = XianwanTaskHelper.parseTryTasks(taskList, gameTagEnum, 0);
                        if (list.size() > 0) {
                            mDataList.addAll(list);
                        }

                    }
                }

                mAdapter.notifyDataSetChanged();
                if (mDataList.size() == 0) {
                    showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                } else {
                    showContent();
                }
                if (mSmartRefreshLayout != null) {
                    // With NEW, 100 rows are requested: 100 returned keeps load-more on and 64
                    // turns it off. Other tags compare with mPageSize, which is 20.
                    mSmartRefreshLayout.setNoMoreData(taskList == null || taskList.size() < finalTmpSize);
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (!isRefresh) {
                    mPageNum--;
                }
                if (mSmartRefreshLayout != null) {
                    if (isRefresh) {
                        mSmartRefreshLayout.finishRefresh();
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                }
            }

        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.third_task_list_activity;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.third_task_title);
        mStatusLayout = findViewById(R.id.sl_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);

        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        // The adapter holds mDataList itself, which is why the loaders change that list in place
        // and never reassign it.
        mAdapter = new ThirdTaskAdapter(this, mDataList, R.layout.third_task_item, TaskListType.LIST.getCode());
        mRv.setAdapter(mAdapter);

        mTaskChannelAll = findViewById(R.id.tv_channel_all);
        mTaskChannelAw = findViewById(R.id.tv_channel_aw);
        mTaskChannelDy = findViewById(R.id.tv_channel_dy);
        mTaskChannelTj = findViewById(R.id.tv_channel_tj);
        mTaskChannelXw = findViewById(R.id.tv_channel_xw);

        // Order does not matter here, because setChannelCss compares each entry with the selected
        // view.
        mAllChannelView.add(mTaskChannelAll);
        mAllChannelView.add(mTaskChannelAw);
        mAllChannelView.add(mTaskChannelDy);
        mAllChannelView.add(mTaskChannelTj);
        mAllChannelView.add(mTaskChannelXw);
        setOnClickListener(mTaskChannelXw, mTaskChannelTj, mTaskChannelDy, mTaskChannelAw, mTaskChannelAll);
        mAdapter.setOnItemClickListener(new ItemClickHandler(this));

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both fields are set before the loader runs, because its callbacks read them only
                // when the response arrives.
                isRefresh = false;
                mPageNum++;
                getTaskInfoByChannel();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                mPageNum = 1;
                getTaskInfoByChannel();
            }
        });
    }

    @Override
    public void initData() {
        // Runs after initView, so the title bar exists; the title text comes from the tag's
        // remark.
        mTitleBar.setTitle(gameTagEnum.getRemark());

        // Both token requests are started up front, but they are asynchronous. A channel without
        // its token yet loads its list once the token arrives.
        requestTjToken();
        requestAbxToken();
        getTaskInfoByChannel();
        // Highlights the button that matches the channel passed to start().
        setChannelCss();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the status view that the StatusLayoutHelper calls act on.
        return mStatusLayout;
    }

    // 切换渠道并从第一页重新加载
    @Override
    public void onClick(View v) {
        // Reset before dispatch so that the chosen loader replaces the rows with page 1.
        mPageNum = 1;
        isRefresh = true;
        // The All button only changes the highlight. It starts no load and leaves channelInfo and
        // the shown rows as they were.
        if (v == mTaskChannelAll) {
            setChannelCss(mTaskChannelAll);
        } else if (v == mTaskChannelAw) {
            setChannelCss(mTaskChannelAw);
            awTaskList();
        } else if (v == mTaskChannelXw) {
            setChannelCss(mTaskChannelXw);
            xwTaskList();
        } else if (v == mTaskChannelTj) {
            setChannelCss(mTaskChannelTj);
            tjTaskList();
        } else if (v == mTaskChannelDy) {
            setChannelCss(mTaskChannelDy);
            dyTaskList();
        }
    }

    /**
     * 设置初始的渠道点击类型到css显示
     */
    private void setChannelCss() {
        // Each channel matches at most one branch. An unknown or null channel changes no button.
        if (ChannelInfo.TAOJIN.equals(channelInfo)) {
            setChannelCss(mTaskChannelTj);
        }
        if (ChannelInfo.DUOYOU.equals(channelInfo)) {
            setChannelCss(mTaskChannelDy);
        }
        if (ChannelInfo.AIBIANXIANYX.equals(channelInfo)) {
            setChannelCss(mTaskChannelAw);
        }
        if (ChannelInfo.XIANWAN.equals(channelInfo)) {
            setChannelCss(mTaskChannelXw);
        }
    }

    /**
     * Every StatusLayoutView method below passes this activity and its arguments straight to
     * StatusLayoutHelper.
     */
    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithIcon(this,icon, hint, action);
    }

    @Override
    public void showStatusWithImage(int icon, int hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithImage(this, icon, hint, action);
    }

    @Override
    public void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void showMessage(int hint) {
        StatusLayoutHelper.showMessage(this, hint);
    }

    @Override
    public void showEmpty(int icon, int hint) {
        StatusLayoutHelper.showEmpty(this, icon, hint);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showContent(this);
    }

    @Override
    public void showError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showError(this, action);
    }

    @Override
    public void hideStatus() {
        StatusLayoutHelper.hideStatus(this);
    }

}
