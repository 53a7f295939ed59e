/*
 * Shows a task screen with four three-column grids: configured model tasks, Moku keyword tasks,
 * task-SDK orders and IBX tasks. initView first requests the IBX token, and that reply triggers
 * queryLuaCInfo, which stores content. Later IBX calls send token as a header and a device
 * snapshot that getBase builds from content. initData loads model config and task-SDK orders at
 * once, and the keyword and IBX lists only with permissions. Tapping an IBX item calls robTask,
 * whose RobTaskCallback opens the detail page or offers giveUpTask, which claims again on success.
 */
package com.hjq.demo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aiyingli.ibxmodule.IBXBatteryReceiver;
import com.valrinix.deviceinfo.ActivityLifeCycle;
import com.valrinix.deviceinfo.BaseInfo;
import com.valrinix.deviceinfo.BatteryInfo;
import com.valrinix.deviceinfo.NetInfo;
import com.valrinix.deviceinfo.util.AllInfo;
import com.valrinix.deviceinfo.util.NetWorkSpeedUtils;
import com.valrinix.deviceinfo.util.PreferenceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telsaria.jtrw.utils.JsonUtils;
import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.utils.PhoneInfoUtils;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.ModelConfigApi;
import com.hjq.demo.http.api.TaskLimitApi;
import com.hjq.demo.http.entity.IBXData;
import com.hjq.demo.http.entity.MTZData;
import com.hjq.demo.http.model.HttpData;
import app.adlaunch.AdLauncher;
import app.task.callback.ApiCallback;
import app.adlaunch.AppSession;
import com.hjq.demo.manager.PermissionCallback;
import i.p.c.e.c.ImageLoader;
import com.hjq.demo.other.GridSpaceDecoration;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.IBXFragmentActivity;
import com.hjq.demo.ui.adapter.ModeConfigAdapter;
import com.hjq.demo.util.AmountFormatter;
import app.task.DeviceIdUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import com.hjq.http.EasyConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTaskFragment extends AppFragment<AppActivity> {

    /**
     * Pull-to-refresh container with load-more disabled; a refresh reloads only the keyword and
     * IBX lists, and only the keyword request's callbacks end the spinner.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list for mTaskAdapter; requestModelConfig clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    ArrayList<ModelConfigApi.Bean.ModelsBean.ModelTaskBean> mModelTaskDataList = new ArrayList<>();

    private RecyclerView mRvSSZ;
    private RecyclerView mRvMTZ;
    private RecyclerView mRvIBX;
    private ModeConfigAdapter mTaskAdapter;

    private RecyclerView mTaskRv;
    private SSZTaskAdapter mSSZAdapter;
    private MTZTaskAdapter mMTZAdapter;
    private IBXTaskAdapter mIBXAdapter;


    private static final String LUA_CINFO = "https://api.aibianxian.net/igame/api/v1.0/cpa/getLuaCInfo";
    private static final String LIST_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/getList";
    public static final String TOKEN_URL = "https://api.aibianxian.net/igame/api/v1.0/cplApi/access";
    private static final String ROB_TASK_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/robTask";
    private static final String GIVE_UP_TASK_URL = "https://api.aibianxian.net/igame/api/v1.0/cpa/giveUpTask";
    /**
     * Format template for the task detail page; goDetail fills its three %s slots in order with
     * taskId, taskType and token.
     */
    private static final String DETAIL_URL = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1&ibxsdk=android";

    /**
     * Set from getToken's response on a network thread and null until then; requestIBXList does
     * nothing while it is empty.
     */
    private String token;
    /**
     * Client id from queryLuaCInfo's code-200 reply; getBase passes it to AllInfo, so a snapshot
     * built before the reply uses the initial null.
     */
    private String content;

    /**
     * Each list is handed to its adapter by reference, so every reload clears and refills the same
     * instance before notifying.
     */
    private ArrayList<ClientSampleTaskData> mSSZDataList = new ArrayList<>();
    private ArrayList<MTZData.ResultBean.OrderListBean> mMTZDataList = new ArrayList<>();
    private ArrayList<IBXData.DataBean> mIBXDataList = new ArrayList<>();

    public static MainTaskFragment newInstance() {
        return new MainTaskFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_task_list_activity;
    }

    @Override
    public void initView() {
        // Starts the token chain (token, then content) early, because the IBX requests made later
        // depend on both values.
        getToken();
        initReceiver();
        initAllInfo();
        mTaskRv = findViewById(R.id.rv_task);
        // The model grid uses 6dp spacing and the three task grids below use 10dp, all with three
        // columns.
        mTaskRv.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mTaskRv.addItemDecoration(new GridSpaceDecoration((int) (getResources().getDimension(R.dimen.dp_6))));
        mTaskAdapter = new ModeConfigAdapter(mModelTaskDataList);
        mTaskRv.setAdapter(mTaskAdapter);
        mTaskAdapter.setOnItemClickListener(new ModelTaskClickListener(this));

        mSmartRefreshLayout = findViewById(R.id.srl);
        mRvSSZ = findViewById(R.id.rv_ssz);
        mRvMTZ = findViewById(R.id.rv_mtz);
        mRvIBX = findViewById(R.id.rv_ibx);

        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestSSZData();
                requestIBXList();
            }
        });

        mRvSSZ.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mRvSSZ.addItemDecoration(new GridSpaceDecoration((int) (getResources().getDimension(R.dimen.dp_10))));
        mSSZAdapter = new SSZTaskAdapter(mSSZDataList);
        mRvSSZ.setAdapter(mSSZAdapter);
        mSSZAdapter.setOnItemClickListener((adapter, view, i) -> onSszItemClick(adapter, view, i));
        mRvMTZ.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mRvMTZ.addItemDecoration(new GridSpaceDecoration((int) (getResources().getDimension(R.dimen.dp_10))));
        mMTZAdapter = new MTZTaskAdapter(mMTZDataList);
        mRvMTZ.setAdapter(mMTZAdapter);
        // MTZ items are the mzq task hall's open tasks (requestMTZData); a tap opens the task's page.
        mMTZAdapter.setOnItemClickListener((adapter, view, i) ->
                AdLauncher.openTaskSdkDetail(getAttachActivity(), mMTZDataList.get(i).getDetailUrl()));
        mRvIBX.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        mRvIBX.addItemDecoration(new GridSpaceDecoration((int) (getResources().getDimension(R.dimen.dp_10))));
        mIBXAdapter = new IBXTaskAdapter(mIBXDataList);
        mRvIBX.setAdapter(mIBXAdapter);
        mIBXAdapter.setOnItemClickListener((adapter, view, i) -> onIbxItemClick(adapter, view, i));
    }

    /**
     * Claims the tapped IBX order; the outcome arrives in RobTaskCallback on a network thread.
     */
    private void onIbxItemClick(BaseQuickAdapter adapter, View view, int i) {
        robTask(mIBXDataList.get(i).getOrderId(), mIBXDataList.get(i).getTaskType());
    }

    /**
     * Opens the Moku SDK's own detail screen for the tapped keyword task; a MokuException is only
     * logged.
     */
    private void onSszItemClick(BaseQuickAdapter adapter, View view, int i) {
        try {
            MokuHelper.startMokuDetailActivity(getAttachActivity(), mSSZDataList.get(i).getTaskType(), mSSZDataList.get(i).getTaskDataId());
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a model position key to its SDK launcher; reached only after requestAdModel's limit
     * check returns code 0, and keys other than the three listed do nothing.
     */
    private void enterSDK(String position) {
        if ("ssz".equals(position)) {
            AdLauncher.launchSszSdk(getAttachActivity());
        } else if ("yyz".equals(position)) {
            AdLauncher.initIbxSdkHighCost(getAttachActivity());
        } else if ("xzz".equals(position)) {
            AdLauncher.showVoiceAd2(getAttachActivity());
        }
    }

    /**
     * Registers an activity lifecycle tracker on the application and starts the network-speed
     * sampling whose maximum getBase later reports.
     */
    private void initAllInfo() {
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifeCycle());
        NetWorkSpeedUtils netWorkSpeedUtils = new NetWorkSpeedUtils(getAttachActivity());
        netWorkSpeedUtils.startShowNetSpeed();
    }

    /**
     * Builds the device snapshot sent as base with IBX requests. The AllInfo objects (client id
     * content) and a new BatteryInfo are merged into one flat map, where a later object's key
     * overwrites an earlier one's. The result is saved in preferences under key base, and any
     * exception yields an empty JSONObject instead.
     */
    private JSONObject getBase() {
        try {
            AllInfo.InfoBuilder infoBuilder = new AllInfo.InfoBuilder(getAttachActivity()).addClientId(content);
            List<BaseInfo> infos = infoBuilder.getAllInfo();
            for (BaseInfo base : infos) {
                if (base instanceof NetInfo) {
                    NetInfo netInfo = ((NetInfo) base);
                    // Maximum sampled speed divided by 1024, e.g. 2048 becomes 2.0; it is written
                    // into the NetInfo map before the maps are merged.
                    netInfo.getMap().put("downloadSpeed", NetWorkSpeedUtils.getMaxSpeed() * 1.0f / 1024);
                }
            }
            BatteryInfo mBatteryInfo = new BatteryInfo();
            mBatteryInfo.buildParams();
            // BatteryInfo goes last in infos, so its keys win any clash in the merge below.
            infos.add(mBatteryInfo);
            infoBuilder.addInfo(mBatteryInfo);
            Map<String, Object> map = new HashMap<>();
            for (BaseInfo info : infos) {
                map.putAll(info.getMap());
            }
            JSONObject base = new JSONObject(map);
            PreferenceUtil.putValue(getAttachActivity(), "base", "base", base.toString());
            return base;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Registers the IBX battery receiver on the host activity for battery-changed broadcasts;
     * getActivity() must be non-null at this point.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(new IBXBatteryReceiver(), intentFilter);
    }

    /**
     * Posts the app key, device id and current user id as a form. A reply with data.token stores
     * it and chains queryLuaCInfo; a failure, a missing field or a bad reply leaves token unset.
     */
    private void getToken() {

        // Built from the shared EasyHttp client with newBuilder, so it keeps that client's
        // configuration but uses 5-second connect, read and write timeouts; every raw request
        // below repeats this.
        OkHttpClient okHttpClient = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();
        FormBody formBody = new FormBody.Builder()
                .add("app_key", "YOUR_IBX_APP_KEY")
                .add("device", "android")
                .add("device_info", DeviceIdUtil.getDeviceId(getApplication()))
                .add("target_id", AppSession.getInstance().getUser().getUserId())
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(TOKEN_URL)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so token is written from there and then used by
                // the chained call.
                String responseString = response.body().string();
                try {
                    JSONObject jsonTokenObj = new JSONObject(responseString);
                    JSONObject data = jsonTokenObj.getJSONObject("data");
                    token = data.getString("token");
                    queryLuaCInfo(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * RobTaskCallback calls this from a network thread, so it switches to the UI thread before
     * starting IBXFragmentActivity. token is read when the Runnable runs, and a missing taskId or
     * taskType is formatted as the text null.
     */
    final void goDetail(Map<String, String> params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = String.format(DETAIL_URL, params.get("taskId"), params.get("taskType"), token);
                IBXFragmentActivity.start(getAttachActivity(), url);
            }
        });
    }

    /**
     * GETs the client info with token as a header; only a code-200 reply stores data.content, and
     * any other code or error leaves content unchanged.
     */
    private void queryLuaCInfo(String token) {
        OkHttpClient okHttpClient = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                .url(LUA_CINFO)
                .addHeader("token", token)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseString = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        content = data.getString("content");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether this position may be entered. Code 0 launches its SDK through
     * enterSDK, any other code shows the server's message, and request failures are not handled
     * here.
     */
    final void requestAdModel(String position) {
        TaskLimitApi api = new TaskLimitApi();
        api.setPosition(position);
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.getCode() == 0) {
                            enterSDK(position);
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    private void requestIBXList() {
        // With no token yet there is no request and no signal to the caller; a pull-to-refresh
        // this early just skips the IBX list.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        OkHttpClient okHttpClient = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oaid", DeviceIdUtil.getDeviceId(getApplication()));
            jsonObject.put("base", getBase());
            JSONObject paramsObj = new JSONObject();
            // Page 1 with limit 1000 fetches the whole list in one request.
            paramsObj.put("page", 1);
            paramsObj.put("limit", 1000);
            jsonObject.put("params", paramsObj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder()
                    .url(LIST_URL)
                    .addHeader("token", token)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String responseStr = response.body().string();
                        IBXData ibxData = JsonUtils.fromJson(responseStr, IBXData.class);
                        // Only a parsed reply with non-null data and code 200 updates the grid;
                        // anything else, including a parse that yields null, keeps the current
                        // items.
                        if (ibxData != null && ibxData.getData() != null && ibxData.getCode().intValue() == 200) {
                            // The new items are collected on the OkHttp thread, and the adapter's
                            // list is replaced on the UI thread just before notify.
                            ArrayList<IBXData.DataBean> newList = new ArrayList<>();
                            for (IBXData.DataBean dataBean : ibxData.getData()) {
                                // Only taskType 0 entries are shown; for example, entries typed 0,
                                // 1, 0 leave two items.
                                if (dataBean.getTaskType().intValue() == 0) {
                                    newList.add(dataBean);
                                }
                            }
                            // The fragment may have detached while the request ran; then the
                            // update is dropped.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIBXDataList.clear();
                                    mIBXDataList.addAll(newList);
                                    mIBXAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取模块配置
     */
    private void requestModelConfig() {
        EasyHttp.post(this)
                .api(new ModelConfigApi())
                .request(new HttpCallback<HttpData<ArrayList<ModelConfigApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<ModelConfigApi.Bean>> data) {
                        // Only position 1, model id 1, and tasks with appType 2 are kept. The list
                        // is replaced once for each matching model; a null response keeps it.
                        if (data.getData() == null) {
                            return;
                        }
                        for (ModelConfigApi.Bean bean : data.getData()) {
                            if (bean.getPosition().intValue() == 1) {
                                for (ModelConfigApi.Bean.ModelsBean model : bean.getModels()) {
                                    if (model.getId().intValue() == 1) {
                                        mModelTaskDataList.clear();
                                        // Order is kept: tasks with appType 2, 1, 2 leave the
                                        // first and third, in that order.
                                        for (int i = 0; i < model.getModelTask().size(); i++) {
                                            if (model.getModelTask().get(i).getAppType().intValue() == 2) {
                                                mModelTaskDataList.add(model.getModelTask().get(i));
                                            }
                                        }
                                        mTaskAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                    }
                });
    }


    /**
     * 获取关键词任务列表
     */
    private void requestSSZData() {
        // Configures and starts the Moku SDK on every call, including each refresh, then fetches
        // page 1 of up to 1000 tasks.
        MokuOptions mokuOptions = new MokuOptions();
        mokuOptions.putString("userId", AppSession.getInstance().getUser().getUserId());
        // Debug and release environments use different Moku credential pairs.
        if (AdLauncher.isDebugEnv()) {
            mokuOptions.putString("appId", "YOUR_MOKU_TEST_APP_ID"); // appId
            mokuOptions.putString("appSecret", "YOUR_MOKU_TEST_APP_SECRET"); // appSecret
        } else {
            mokuOptions.putString("appId", "YOUR_MOKU_APP_ID"); // appId
            mokuOptions.putString("appSecret", "YOUR_MOKU_APP_SECRET"); // appSecret
        }
        mokuOptions.putString("oaid", DeviceIdUtil.getDeviceId(getApplication())); // oaid
        mokuOptions.putString("imei", PhoneInfoUtils.getInstance().getPhoneImeiNum(getAttachActivity())); // imei
        mokuOptions.putInteger("cutInType", 2);
        mokuOptions.putString("titleText", "吉米兔"); //标题文本
        mokuOptions.putString("titleColor", "#FE9454");
        mokuOptions.putString("statusBarColor", "#FE9454");//状态栏颜色
        mokuOptions.putString("tabIndicatorColor", "#416DA7"); //tab指示器颜色
        mokuOptions.putString("titleBackColor", "#ffffff");
        mokuOptions.putString("titleTextColor", "#ffffff"); //标题文案颜色
        mokuOptions.putString("tabTextColor", "#cccccc"); //tab文字颜色
        mokuOptions.putString("tabSelectedTextColor", "#416DA7"); //tab选中的文字颜色
        mokuOptions.putString("tabBackgroundColor", "#ffffff"); //tab栏的背景颜色

        mokuOptions.putString("wxAppId", "YOUR_WX_APP_ID");
        try {
            MokuHelper.startSdk(getAttachActivity(), mokuOptions);
            ApiDataHelper.getInstance(getAttachActivity()).getTaskList(getAttachActivity(), 1, 1000, new ApiDataCallBack<ClientSampleTaskDataList>() {
                @Override
                public void success(int i, ClientSampleTaskDataList sampleTaskDataList) {
                    // Cleared before filtering to tasks classified keyword, so a reply with no
                    // keyword tasks empties the grid.
                    mSSZDataList.clear();
                    for (ClientSampleTaskData clientSampleTaskData : sampleTaskDataList.getList()) {
                        if ("keyword".equals(clientSampleTaskData.getClassify())) {
                            mSSZDataList.add(clientSampleTaskData);
                        }
                    }
                    mSSZAdapter.notifyDataSetChanged();
                    // Both success and error end the refresh spinner, so a pull-to-refresh
                    // finishes once the Moku call answers either way.
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void error(int i, String s) {
                    System.out.println(s);
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                }
            });
        } catch (MokuException e) {
            // A MokuException from startSdk or getTaskList is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Model config and task-SDK orders load at once. The keyword and IBX lists wait for storage
     * and phone-state permissions, because requestSSZData passes the IMEI and device id.
     */
    @Override
    public void initData() {
        requestModelConfig();
        requestMTZData();
        if (XXPermissions.isGranted(getAttachActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE")) {
            requestSSZData();
            // The 3000 ms delay gives initView's token request time to finish; if it has not,
            // requestIBXList returns without requesting.
            mRvIBX.postDelayed(() -> requestIBXList(), 3000);
        } else {
            XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE").request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    requestSSZData();
                    // Same delay after the user grants the permissions.
                    mRvIBX.postDelayed(() -> requestIbxListAfterGrant(), 3000);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // On denial only a toast is shown, and the keyword and IBX grids stay empty
                    // until a later refresh.
                    toast("请授权后再进行任务");
                }
            });
        }
    }

    /** The mzq task hall's open tasks, through its entrance's ApiCallback. */
    private void requestMTZData() {
        AdLauncher.loadTaskSdkList(getAttachActivity(), new ApiCallback() {
            @Override
            public void onResult(int type, String result) {
                // The result string is parsed as one page; a null parse or a missing order list
                // leaves the grid as it was, and onFailure ignores errors.
                MTZData.ResultBean page = JsonUtils.fromJson(result, MTZData.ResultBean.class);
                if (page == null || page.getOrderList() == null) {
                    return;
                }
                mMTZDataList.clear();
                mMTZDataList.addAll(page.getOrderList());
                mMTZAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception exception, String extra) {
            }
        });
    }

    /**
     * Posted after a permission grant; it behaves exactly like requestIBXList.
     */
    private void requestIbxListAfterGrant() {
        requestIBXList();
    }

    /**
     * Renders Moku keyword tasks; the commission is + followed by the show money and currency
     * name, e.g. 1.5 and name X give +1.5X.
     */
    public class SSZTaskAdapter extends BaseQuickAdapter<ClientSampleTaskData, BaseViewHolder> {
        public SSZTaskAdapter(@Nullable List<ClientSampleTaskData> data) {
            super(R.layout.main_task_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ClientSampleTaskData bean) {
            ImageLoader.with(MainTaskFragment.this).load(bean.getIcon()).into((ImageView) holder.getView(R.id.iv_icon));
            holder.setText(R.id.tv_name, bean.getShowName());
            holder.setText(R.id.tv_desc, bean.getDesc());
            holder.setText(R.id.tv_commission, "+" + bean.getShowMoney() + bean.getCybermoneyName());
        }
    }

    /**
     * Renders task-SDK orders; the prize goes through AmountFormatter before its unit is appended.
     */
    public class MTZTaskAdapter extends BaseQuickAdapter<MTZData.ResultBean.OrderListBean, BaseViewHolder> {
        public MTZTaskAdapter(@Nullable List<MTZData.ResultBean.OrderListBean> data) {
            super(R.layout.main_task_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, MTZData.ResultBean.OrderListBean bean) {
            ImageLoader.with(MainTaskFragment.this).load(bean.getIconUrl()).into((ImageView) holder.getView(R.id.iv_icon));
            holder.setText(R.id.tv_name, bean.getShowName());
            holder.setText(R.id.tv_desc, bean.getOrderTypeDesc());
            holder.setText(R.id.tv_commission, "+" + AmountFormatter.format(bean.getOrderPrizePrice()) + bean.getOrderPrizePriceUnit());
        }
    }

    /**
     * Renders IBX tasks; the description joins keywords and the app-market name, with its
     * app-market suffix text stripped.
     */
    public class IBXTaskAdapter extends BaseQuickAdapter<IBXData.DataBean, BaseViewHolder> {
        public IBXTaskAdapter(@Nullable List<IBXData.DataBean> data) {
            super(R.layout.main_task_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, IBXData.DataBean bean) {
            ImageLoader.with(MainTaskFragment.this).load(bean.getAppIcon()).into((ImageView) holder.getView(R.id.iv_icon));
            holder.setText(R.id.tv_name, bean.getAppName());
            holder.setText(R.id.tv_desc, bean.getKeywords() + " | " + bean.getAppMarket().replaceAll("应用市场", ""));
            holder.setText(R.id.tv_commission, "+" + AmountFormatter.format(bean.getPrice()) + bean.getUnit());
        }
    }

    /**
     * Claims an IBX order by POSTing orderId and taskType with the device id and a new getBase
     * snapshot. RobTaskCallback keeps orderId and taskType for a possible give-up and retry. A
     * JSONException while building the body is only logged, and then no request is sent.
     */
    public void robTask(String orderId, Integer taskType) {
        OkHttpClient okHttpClient = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oaid", DeviceIdUtil.getDeviceId(getApplication()));
            // getBase runs on the calling thread each time, so every claim sends a current
            // snapshot and rewrites the stored one.
            jsonObject.put("base", getBase());
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("orderId", orderId);
            paramsObj.put("taskType", taskType);
            jsonObject.put("params", paramsObj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder()
                    .url(ROB_TASK_URL)
                    .addHeader("token", token)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new RobTaskCallback(this, orderId, taskType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Abandons the task named in params (taskId and taskType from the server's 102 reply), not the
     * tapped order. On code 200 it claims the originally tapped orderId and taskType again, so a
     * successful give-up leads straight to a new claim.
     */
    public void giveUpTask(String orderId, Integer taskType, Map<String, String> params) {
        OkHttpClient okHttpClient = EasyConfig.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS).build();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oaid", DeviceIdUtil.getDeviceId(getApplication()));
            jsonObject.put("base", getBase());
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("taskId", params.get("taskId"));
            paramsObj.put("taskType", params.get("taskType"));
            jsonObject.put("params", paramsObj);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder()
                    .url(GIVE_UP_TASK_URL)
                    .addHeader("token", token)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject responseJson = new JSONObject(responseStr);
                        int code = responseJson.getInt("code");
                        if (code == 200) {
                            // Runs on the OkHttp thread; robTask only builds and enqueues a
                            // request, so the retry starts without switching to the UI thread.
                            robTask(orderId, taskType);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
