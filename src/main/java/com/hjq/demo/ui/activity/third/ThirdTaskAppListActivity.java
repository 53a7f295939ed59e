/*
 * Shows a paged, pull-to-refresh list of third-party app tasks from one of three sources: the Moku
 * ApiDataHelper, SDKManager, or an aibianxian HTTP list. start stores the tag and channel in
 * static fields before launching, and initData reads them, so the activity relies on start having
 * been called first. Each loader fills the shared mDataList that the adapter displays. isRefresh
 * decides whether that list is cleared or appended to, and mPageNum decides which page is
 * requested. Row taps route back through bindClickEventByChannel, using the same channel field the
 * loaders overwrite. The aibianxian path fetches a token, then a content string that getBase puts
 * into the device-info payload.
 */
package com.hjq.demo.ui.activity.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aiyingli.ibxmodule.IBXBatteryReceiver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.demo.action.PageActions;
import app.action.StatusLayoutHelper;
import app.common.ui.action.StatusLayoutView;
import app.adlaunch.AdLauncher;
import app.adlaunch.AppSession;
import app.common.base.task.channel.ChannelInfo;
import app.base.core.data.task.TaskListType;
import app.adlaunch.tag.GameTag;
import app.task.DeviceIdUtil;
import app.task.offer.CpaTaskHelper;
import app.task.offer.MokuTaskLoader;
import app.task.offer.SdkTaskLoader;
import com.valrinix.deviceinfo.ActivityLifeCycle;
import com.valrinix.deviceinfo.BaseInfo;
import com.valrinix.deviceinfo.BatteryInfo;
import com.valrinix.deviceinfo.NetInfo;
import com.valrinix.deviceinfo.util.AllInfo;
import com.valrinix.deviceinfo.util.NetWorkSpeedUtils;
import com.valrinix.deviceinfo.util.PreferenceUtil;
import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.IBXFragmentActivity;
import com.hjq.demo.http.api.thrid.AbxTaskApi;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.data.ApiTaskInfo;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The status methods at the end of the class forward to StatusLayoutHelper, passing this activity.
 */
public final class ThirdTaskAppListActivity extends AppActivity
        implements StatusLayoutView, PageActions {

    public static final String TAG = "ThirdTaskAppListActivity";

    private TitleBar mTitleBar;
    private StatusLayout mStatusLayout;
    private RecyclerView mRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ThirdTaskAdapter mAdapter;
    private ShapeTextView mTaskChannelAll, mTaskChannelSsz, mTaskChannelBbz, mTaskChannelAbx, mTaskChannelXsz;
    /**
     * The empty string means no token yet: the token requests return early once it is non-empty,
     * queryLuaCInfo and awTaskList request a token while it is empty, and its value is sent as the
     * token header and in the detail URL.
     */
    private String abxToken = "";
    /**
     * Filled from a successful getLuaCInfo response on an OkHttp worker thread. It stays empty
     * until then, and getBase passes it as the client id.
     */
    private String content = "";
    /**
     * Stays null if getInstance throws in initView; onDestroy checks for that before closing.
     */
    public ApiDataHelper mApiDataHelper;

    /**
     * True means the next successful response replaces the rows; false means it is appended as a
     * further page.
     */
    private boolean isRefresh = true;
    /**
     * A 1-based page number. Load-more increments it before the request, and the failure callbacks
     * of the Moku, SDK and queryList paths decrement it again, so the same page is asked for on
     * the next load-more.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private String type = "all";
    /**
     * Static so that start can hand values over without intent extras. They outlive each instance,
     * so the last start call wins for every later instance.
     */
    private static GameTag taskTagEnum;
    /**
     * Also rewritten by each loader. bindClickEventByChannel reads it, so taps follow whichever
     * channel loaded last.
     */
    private static ChannelInfo channelInfo;
    /**
     * Package-private so that ItemClickListener can read the tapped row. The adapter is built on
     * this same list, so it must be changed only on the main thread.
     */
    ArrayList<ThirdTaskData> mDataList = new ArrayList<>();
    /**
     * Holds the five channel tabs in a fixed order; setChannelCss highlights one of them and greys
     * out the rest.
     */
    private List<ShapeTextView> mAllChannelView = new ArrayList<>();

    public static void start(Context context, GameTag type, ChannelInfo channelType) {
        taskTagEnum = type;
        channelInfo = channelType;
        Intent intent = new Intent(context, ThirdTaskAppListActivity.class);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to launch from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.third_task_app_list_activity;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initData() {
        // Uses views found in initView and the static tag set by start; a null tag would throw
        // here.
        mTitleBar.setTitle(taskTagEnum.getRemark());
        setChannelCss();
        type = taskTagEnum.getCode();
        initReceiver();
        initAllInfo();
        // The token request is asynchronous, so the list request on the next line does not wait
        // for it. On success, the token request goes on to fetch content.
        requestAbxTokenNew();
        getTaskInfoByChannel();
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.third_app_task_title);
        mStatusLayout = findViewById(R.id.sl_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        // The adapter is bound to mDataList once; loaders change that list in place and call
        // notifyDataSetChanged instead of replacing it.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        mAdapter = new ThirdTaskAdapter(this, mDataList, R.layout.third_task_item, TaskListType.LIST.getCode());
        mRv.setAdapter(mAdapter);

        mTaskChannelAll = findViewById(R.id.tv_channel_all);
        mTaskChannelSsz = findViewById(R.id.tv_channel_ssz);
        mTaskChannelBbz = findViewById(R.id.tv_channel_bbz);
        mTaskChannelAbx = findViewById(R.id.tv_channel_abx);
        mTaskChannelXsz = findViewById(R.id.tv_channel_xsz);

        mAllChannelView.add(mTaskChannelAll);
        mAllChannelView.add(mTaskChannelSsz);
        mAllChannelView.add(mTaskChannelBbz);
        mAllChannelView.add(mTaskChannelAbx);
        mAllChannelView.add(mTaskChannelXsz);

        // getInstance can throw, and the exception is only logged, so mApiDataHelper may remain
        // null.
        try {
            mApiDataHelper = ApiDataHelper.getInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnClickListener(mTaskChannelSsz, mTaskChannelBbz, mTaskChannelAbx, mTaskChannelXsz, mTaskChannelAll);

        mAdapter.setOnItemClickListener(new ItemClickListener(this));
        // Refresh resets to page 1 and replaces the rows; load-more moves to the next page and
        // appends. For example, after page 1 a load-more sets mPageNum to 2 and isRefresh to
        // false.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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
    public void onClick(View v) {
        // Switching channel is treated as a refresh, so old rows are cleared and the new channel
        // loads from page 1.
        isRefresh = true;
        mPageNum = 1;
        // The all tab only changes the highlight and starts no request.
        if (v == mTaskChannelAll) {
            setChannelCss(mTaskChannelAll);
        } else if (v == mTaskChannelSsz) {
            // mgTaskList and bbzTaskList set channelInfo themselves, so later taps open that
            // channel's detail screen.
            mgTaskList("", 0);
            setChannelCss(mTaskChannelSsz);
        } else if (v == mTaskChannelBbz) {
            bbzTaskList("", 0);
            setChannelCss(mTaskChannelBbz);
        } else if (v == mTaskChannelAbx) {
            setChannelCss(mTaskChannelAbx);
            // queryList also sets channelInfo, to AIBIANXIAN, before sending its request.
            queryList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper's pending subscriptions so Moku callbacks do not arrive after the
        // activity is gone.
        if (mApiDataHelper != null) {
            mApiDataHelper.closeDisposable();
        }
    }

    /**
     * 请求 token
     */
    private void requestAbxToken() {
        // Returns at once if a token is already held, so repeated calls cost nothing once one
        // request has succeeded.
        if (!"".equals(abxToken)) {
            return;
        }
        String url = "https://api.aibianxian.net/igame/api/v1.0/cplApi/access?";
        // The device query built by CpaTaskHelper is appended after the trailing question mark of
        // the base URL.
        url += CpaTaskHelper.buildDeviceQuery(getActivity(), "YOUR_APP_KEY");
        ((PostRequest) EasyHttp.post(ThirdTaskAppListActivity.this).server("").api(url))
                .request(new HttpCallback<String>(ThirdTaskAppListActivity.this) {

                    @Override
                    public void onSucceed(String data) {
                        JSONObject jo = JSON.parseObject(data);
                        JSONObject joa = jo.getJSONObject("data");
                        // A response without a data object leaves abxToken empty, so later callers
                        // will request it again.
                        if (joa == null) {
                            return;
                        }
                        abxToken = joa.getString("token");
                        // Fetching content needs the token as a header, so it starts only after
                        // the token is stored.
                        queryLuaCInfo();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Does the same as requestAbxToken, but the request is described by the AbxTaskApi fields
     * rather than a hand-built URL.
     */
    private void requestAbxTokenNew() {
        if (!"".equals(abxToken)) {
            return;
        }
        AbxTaskApi abxTaskApi = new AbxTaskApi();
        abxTaskApi.setAppKey("YOUR_APP_KEY");
        abxTaskApi.setDevice("android");
        abxTaskApi.setDeviceInfo(DeviceIdUtil.getDeviceId(getApplication()));
        // Reads the target id from the current session's user info.
        abxTaskApi.setTargetId(AppSession.getInstance().getUserInfo().getTargetId());
        ((PostRequest) EasyHttp.post(ThirdTaskAppListActivity.this).server("").api(abxTaskApi))
                .request(new HttpCallback<String>(ThirdTaskAppListActivity.this) {

                    @Override
                    public void onSucceed(String data) {
                        JSONObject jo = JSON.parseObject(data);
                        JSONObject joa = jo.getJSONObject("data");
                        if (joa == null) {
                            return;
                        }
                        abxToken = joa.getString("token");
                        queryLuaCInfo();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * 获取渠道透传字段
     */
    private void queryLuaCInfo() {
        // An empty token starts a token request whose success calls this method again. The request
        // below still goes out now with whatever token is current.
        if ("".equals(abxToken)) {
            requestAbxToken();
        }
        // Copies the shared EasyHttp OkHttp client's settings and gives it 5-second connect, read
        // and write timeouts for this call only.
        OkHttpClient client = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("https://api.aibianxian.net/igame/api/v1.0/cpa/getLuaCInfo")
                .addHeader("token", abxToken)
                .get()
                .build();
        // OkHttp runs these callbacks on a worker thread; only the content field is written here,
        // and no view is touched.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("CpaAsoListActivity-TAG", e.getMessage() + "");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // Reads the whole response body into memory as a string before it is parsed.
                    String data = response.body().string();
                    org.json.JSONObject jo = new org.json.JSONObject(data);
                    int code = jo.getInt("code");
                    // Only a code of 200 updates content; any other code leaves its previous
                    // value.
                    if (code == 200) {
                        org.json.JSONObject joa = jo.getJSONObject("data");
                        content = joa.getString("content");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取渠道透传字段
     */
    private void queryAbxLuaCInfo() {
        if (!"".equals(abxToken)) {
            return;
        }
        // This adds the header to the shared EasyConfig, not only to this one request.
        EasyConfig.getInstance().addHeader("token", abxToken);
        ((PostRequest) EasyHttp.post(ThirdTaskAppListActivity.this)
                .server("")
                .api("https://api.aibianxian.net/igame/api/v1.0/cpa/getLuaCInfo"))
                .request(new HttpCallback<String>(ThirdTaskAppListActivity.this) {

                    @Override
                    public void onSucceed(String data) {
                        try {
                            org.json.JSONObject jo = new org.json.JSONObject(data);
                            int code = jo.getInt("code");
                            if (code == 200) {
                                org.json.JSONObject joa = jo.getJSONObject("data");
                                content = joa.getString("content");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    private void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        IBXBatteryReceiver mIBXBatteryReceiver = new IBXBatteryReceiver();
        registerReceiver(mIBXBatteryReceiver, mFilter);
    }

    private void initAllInfo() {
        ActivityLifeCycle lifeCycle = new ActivityLifeCycle();
        // Registers on the Application, so the callbacks cover every activity in the process, not
        // just this one.
        getApplication().registerActivityLifecycleCallbacks(lifeCycle);
        //获取和显示网速实例化并传参

        NetWorkSpeedUtils netWorkSpeedUtils = new NetWorkSpeedUtils(getApplicationContext());
        //调用显示网速的方法
        netWorkSpeedUtils.startShowNetSpeed();
    }

    /**
     * Builds the device-info payload sent as the base field of the aibianxian list requests. It
     * also saves the payload's text under preference key base, and returns an empty object if
     * anything throws.
     */
    private @NonNull org.json.JSONObject getBase() {
        try {
            AllInfo.InfoBuilder infoBuilder = new AllInfo.InfoBuilder(this)
                    .addClientId(content);
            List<BaseInfo> allInfo = infoBuilder.getAllInfo();
            for (BaseInfo baseInfo : allInfo) {
                if (baseInfo instanceof NetInfo) {
                    // The maximum speed is divided by 1024 as a float; for example, 2048 gives
                    // 2.0.
                    baseInfo.getMap().put("downloadSpeed", NetWorkSpeedUtils.getMaxSpeed() * 1.0F / 1024.0F);
                }
            }
            // The battery info goes into the local list for merging and into the builder as well.
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.buildParams();
            allInfo.add(batteryInfo);
            infoBuilder.addInfo(batteryInfo);
            Map<String, Object> map = new HashMap<>();
            for (BaseInfo baseInfo : allInfo) {
                // On duplicate keys, later entries overwrite earlier ones; the battery info is
                // added last, so its keys win.
                map.putAll(baseInfo.getMap());
            }
            org.json.JSONObject jsonObject = new org.json.JSONObject(map);
            PreferenceUtil.putValue(this, "base", "base", jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new org.json.JSONObject();
    }

    /**
     * 蘑菇渠道任务列表
     *
     * @param packName   搜索包名
     * @param searchType 搜索类型
     */
    private void mgTaskList(String packName, Integer searchType) {
        // Sets the channel before the request, so taps route to the Moku detail even while the
        // page is still loading.
        channelInfo = ChannelInfo.MOGU;
        try {
            mApiDataHelper.getTaskList(getActivity(), mPageNum, mPageSize,
                    new ApiDataCallBack<ClientSampleTaskDataList>() {
                        @Override
                        public void success(int code, ClientSampleTaskDataList data) throws Exception {
                            //成功的数据回调,封装到实体中
                            List<ThirdTaskData> newList = new ArrayList<>();
                            // A null or empty list leaves newList empty, so a refresh still clears
                            // the old rows below.
                            if (Objects.nonNull(data.getList()) && data.getList().size() > 0) {
                                newList = MokuTaskLoader.convertKeywordTasks(data.getList(), packName, searchType);
                            }
                            // Clearing waits until the response arrives, so old rows stay visible
                            // while a refresh is in flight.
                            if (isRefresh) {
                                mDataList.clear();
                            }
                            if (newList.size() > 0) {
                                mDataList.addAll(newList);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty state depends on the total rows held, so a short load-more
                            // page never hides rows already shown.
                            if (mDataList.size() == 0) {
                                showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                            } else {
                                showContent();
                            }
                            if (mSmartRefreshLayout != null) {
                                // A page shorter than the page size marks the end. This
                                // compares the page that just arrived, not the total rows
                                // held. For example, with a size of 20, a second page of
                                // only 5 rows makes 5 < 20 true.
                                mSmartRefreshLayout.setNoMoreData(Objects.isNull(data.getList()) || data.getList().size() < mPageSize);
                                if (isRefresh) {
                                    mSmartRefreshLayout.finishRefresh();
                                } else {
                                    mSmartRefreshLayout.finishLoadMore();
                                }
                            }
                        }

                        @Override
                        public void error(int code, String errorMsg) throws Exception {
                            // Undoes the load-more increment so the next load-more asks for the
                            // same page again; the rows stay as they were.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蹦蹦赚任务列表
     *
     * @param packName   搜索包名
     * @param searchType 搜索类型
     */
    private void bbzTaskList(String packName, Integer searchType) {
        // Same flow as the Moku list, but backed by SDKManager, with the same empty-page
        // handling.
        channelInfo = ChannelInfo.BANGBANGTUAN;
        try {
            SDKManager.get().getApiTaskList(mPageNum, mPageSize, new SDKManager.ApiTaskListListener() {
                @Override
                public void onFail(int i, String s) {
                    // Undoes the load-more page increment, as the Moku error path does.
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
                public void onSuccess(ApiTaskInfo apiTaskInfo) {
                    List<ThirdTaskData> newList = new ArrayList<>();
                    // packName and searchType are passed unchanged to the converter; the callers
                    // shown pass an empty string and 0.
                    if (Objects.nonNull(apiTaskInfo.getApiTaskInfoData()) && apiTaskInfo.getApiTaskInfoData().size() > 0) {
                        newList = SdkTaskLoader.convertTasks(apiTaskInfo.getApiTaskInfoData(), packName, searchType);
                    }
                    if (isRefresh) {
                        mDataList.clear();
                    }
                    if (newList.size() > 0) {
                        mDataList.addAll(newList);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mDataList.size() == 0) {
                        showEmpty(R.drawable.k_no_data, R.string.status_layout_no_data);
                    } else {
                        showContent();
                    }
                    if (mSmartRefreshLayout != null) {
                        // Ends paging when the page that just arrived is null or shorter than
                        // mPageSize; for example, 12 rows against a size of 20 ends it.
                        mSmartRefreshLayout.setNoMoreData(Objects.isNull(apiTaskInfo.getApiTaskInfoData()) || apiTaskInfo.getApiTaskInfoData().size() < mPageSize);
                        if (isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GET URL with the device id, the text of getBase's JSON, the page, the limit and the
     * app key as query parameters.
     */
    private void awTaskList() {
        channelInfo = ChannelInfo.AIBIANXIANYX;
        if ("".equals(abxToken)) {
            // The token request is asynchronous, so this call does not wait for it; the header
            // below uses the current value.
            requestAbxToken();
        }
        String url = "https://api.aibianxian.net/igame/api/v1.0/cpa/getList?oaid=" + DeviceIdUtil.getDeviceId(getApplication());
        url += "&base=" + getBase();
        url += "&page=" + mPageNum;
        url += "&limit=" + mPageSize;
        url += "&appKey=YOUR_APP_KEY";
        EasyConfig.getInstance().addHeader("token", abxToken);
        ((com.hjq.http.request.GetRequest) EasyHttp.get(ThirdTaskAppListActivity.this).server("").api(url))
                .request(new HttpCallback<String>(ThirdTaskAppListActivity.this) {

                    @Override
                    public void onSucceed(String data) {
                        // The clear happens before the response code is checked, so a refresh that
                        // returns a non-200 code leaves the list empty.
                        if (isRefresh) {
                            mDataList.clear();
                        }
                        JSONObject jo = JSON.parseObject(data);
                        if ("200".equals(jo.getString("code"))) {
                            // On this endpoint the task array is under data.records.
                            JSONArray records = jo.getJSONObject("data").getJSONArray("records");
                            if (Objects.nonNull(records) && records.size() > 0) {
                                List<ThirdTaskData> newList = CpaTaskHelper.parseAppTasks(records, taskTagEnum, 0);
                                if (newList.size() > 0) {
                                    mDataList.addAll(newList);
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
                            // Marks no more data after every success, so load-more is turned off
                            // on this path whatever the page size.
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

    private void queryList() {
        // Posts a JSON body of oaid, base and params holding page and limit, with the token as a
        // header.
        channelInfo = ChannelInfo.AIBIANXIAN;
        OkHttpClient client = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("oaid", DeviceIdUtil.getDeviceId(getApplication()));
            jsonObject.put("base", getBase());

            org.json.JSONObject params = new org.json.JSONObject();
            params.put("page", mPageNum);
            params.put("limit", mPageSize);
            jsonObject.put("params", params);
            // Uses OkHttp 3's create(MediaType, String) form to send the JSON text as a UTF-8
            // request body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString()
            );
            Request request = new Request.Builder()
                    .url("https://api.aibianxian.net/igame/api/v1.0/cpa/getList?")
                    .addHeader("token", abxToken)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                // A network failure finishes the refresh or load-more spinner.
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Runs on the main thread, where tab taps and the refresh listener also change
                    // isRefresh and mPageNum.
                    runOnUiThread(() -> {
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
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // The body is read on the worker thread because string() does network IO,
                        // which Android forbids on the main thread; only parsing and view updates
                        // are posted.
                        String data = response.body().string();
                        // 列表和视图只能在主线程更新
                        runOnUiThread(() -> {
                            try {
                                if (isRefresh) {
                                    mDataList.clear();
                                }
                                JSONObject jo = JSON.parseObject(data);
                                Integer code = jo.getInteger("code");
                                // Counts the raw records, not the converted rows. For example, 20
                                // records that convert into 18 rows still make 20 < 20 false, so
                                // load-more stays on.
                                int pageCount = 0;
                                // A missing code unboxes null and throws, which the catch below
                                // handles. A non-200 code adds no rows.
                                if (code == 200) {
                                    // Unlike awTaskList, this endpoint returns the task array
                                    // directly under data.
                                    JSONArray joa = jo.getJSONArray("data");
                                    if (Objects.nonNull(joa) && joa.size() > 0) {
                                        pageCount = joa.size();
                                        List<ThirdTaskData> newList = CpaTaskHelper.parseAppTasks(joa, taskTagEnum, 0);
                                        if (newList.size() > 0) {
                                            mDataList.addAll(newList);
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
                                    // A non-200 code or an empty array leaves pageCount at 0,
                                    // which is below any positive page size and ends paging.
                                    mSmartRefreshLayout.setNoMoreData(pageCount < mPageSize);
                                    if (isRefresh) {
                                        mSmartRefreshLayout.finishRefresh();
                                    } else {
                                        mSmartRefreshLayout.finishLoadMore();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the chosen tab white text on the blue fill and resets every other tab to dark text on
     * the light fill, so exactly one tab looks selected.
     */
    private void setChannelCss(ShapeTextView shapeTextView) {
        shapeTextView.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
        shapeTextView.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();


        for (int i = 0; i < mAllChannelView.size(); i++) {
            // Only the other tabs in the list are reset to the unselected colours.
            if (!mAllChannelView.get(i).equals(shapeTextView)) {
                mAllChannelView.get(i).getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_333333)).intoTextColor();
                mAllChannelView.get(i).getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            }
        }
    }

    /**
     * Only MOGU and BANGBANGTUAN have a matching tab here; for any other channel the tabs keep
     * their layout colours.
     */
    private void setChannelCss() {
        if (ChannelInfo.MOGU.equals(channelInfo)) {
            setChannelCss(mTaskChannelSsz);
        }
        if (ChannelInfo.BANGBANGTUAN.equals(channelInfo)) {
            setChannelCss(mTaskChannelBbz);
        }
    }

    /**
     * Chooses the detail screen by the current channelInfo. Taps on a channel other than the three
     * below do nothing.
     */
    final void bindClickEventByChannel(ThirdTaskData taskData) {
        if (ChannelInfo.MOGU.equals(channelInfo)) {
            AdLauncher.startMokuDetail(getActivity(), taskData.getTaskType(), taskData.getTaskId());
        } else if (ChannelInfo.BANGBANGTUAN.equals(channelInfo)) {
            SDKManager.get().startTaskDetail(String.valueOf(taskData.getTaskType()), taskData.getTaskId(), 0);
        } else if (ChannelInfo.AIBIANXIAN.equals(channelInfo)) {
            String url = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1&ibxsdk=android";
            // Fills the three %s slots in order with the task id, the task type and the token; the
            // token is empty if none has been fetched yet.
            url = String.format(url, taskData.getTaskId(), taskData.getTaskType(), abxToken);
            IBXFragmentActivity.start(this, url);
        }
    }

    /**
     * Used by initData, refresh and load-more to reload through the loader of the current channel;
     * any other channel starts no request.
     */
    private void getTaskInfoByChannel() {
        if (ChannelInfo.MOGU.equals(channelInfo)) {
            mgTaskList("", 0);
        } else if (ChannelInfo.BANGBANGTUAN.equals(channelInfo)) {
            bbzTaskList("", 0);
        } else if (ChannelInfo.AIBIANXIAN.equals(channelInfo)) {
            queryList();
        }
    }

    @Override
    public void showStatusWithIcon(@NonNull Drawable drawable, CharSequence message, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithIcon(this, drawable, message, action);
    }

    @Override
    public void showStatusWithResource(int iconResId, int messageResId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithResource(this, iconResId, messageResId, action);
    }

    @Override
    public void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void showStatusCode(int code) {
        StatusLayoutHelper.showStatusCode(this, code);
    }

    @Override
    public void showEmpty(int iconResId, int messageResId) {
        StatusLayoutHelper.showEmpty(this, iconResId, messageResId);
    }

    @Override
    public void showNetworkError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showNetworkError(this, action);
    }

    @Override
    public void showLoadingState() {
        StatusLayoutHelper.showLoadingState(this);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showContent(this);
    }
}
