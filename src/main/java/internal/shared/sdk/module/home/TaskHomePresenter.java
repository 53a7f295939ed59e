package internal.shared.sdk.module.home;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.data.CheckAppData;
import com.yj.zbsdk.data.ZbTaskInfoData;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.zb_tabs.ZbTabsData;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/**
 * Presenter of the task hall: loads the tabs and entries when a view attaches, pages the task list
 * of the selected tab, and runs the risk-app check before the ASO list opens.
 */
public class TaskHomePresenter {

    public interface HomeView {
        void onfinish(ZbTabsData data);
    }

    public interface TaskListCallback {
        void onSuccess(ZbTaskInfoImpl data, boolean hasMore);

        void onEnd();
    }

    public interface CheckAppCallback {
        void onSuccess(CheckAppData data);

        void onEnd();
    }

    private static final String TAG = "TaskHomePresenter";

    private HomeView view;
    private int tabId;
    private int page = 1;
    /** Moves on with each setPage, so a page load sent before it is dropped when it answers. */
    private int generation;

    public TaskHomePresenter(HomeView view) {
        this.view = view;
    }

    public void attachView(HomeView view) {
        this.view = view;
        HttpRequest2.get(ApiUrls.homeTabsUrl()).tag(TAG)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        try {
                            JSONObject data = new JSONObject(response.body()).getJSONObject("data");
                            ZbTabsData tabs = JSONObjectInUtils.getPublicFiled(data, ZbTabsData.class);
                            tabs.entry1 = JSONObjectInUtils.getPublicFiled(data.optJSONObject("entry1"), ZbTabsData.Entry.class);
                            tabs.entry2 = JSONObjectInUtils.getPublicFiled(data.optJSONObject("entry2"), ZbTabsData.Entry.class);
                            tabs.tabs = JSONObjectInUtils.getArrayList(data.optJSONArray("tabs"), ZbTabsData.Tab.class);
                            if (TaskHomePresenter.this.view != null && !tabs.tabs.isEmpty()) {
                                TaskHomePresenter.this.view.onfinish(tabs);
                            }
                        } catch (Exception ignored) {
                            // A malformed answer leaves the hall empty.
                        }
                    }
                });
    }

    public void detachView() {
        view = null;
        HttpRequest2.cancel(TAG);
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setPage(int page) {
        this.page = page;
        generation++;
    }

    /** Loads the current page of the current tab; on success the page advances. */
    public void loadTasks(boolean showLoading, final TaskListCallback callback) {
        Context context = showLoading && view instanceof Context ? (Context) view : null;
        final int sent = generation;
        HttpRequest2.get(ApiUrls.homeTasksUrl()).tag(TAG)
                .param("tab_id", tabId)
                .param("page", page)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(context, "加载中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (view == null || sent != generation) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response.body());
                            JSONObject data = json.optJSONObject("data") != null ? json.getJSONObject("data") : json;
                            ZbTaskInfoImpl info = JSONObjectInUtils.getPublicFiled(data, ZbTaskInfoImpl.class);
                            info.zbTaskInfoData = JSONObjectInUtils.getArrayList(data.optJSONArray("data"), ZbTaskInfoData.class);
                            page++;
                            callback.onSuccess(info, info.currentPage < info.totalPage);
                        } catch (Exception ignored) {
                            // Nothing to show; onEnd still runs.
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (view != null) {
                            callback.onEnd();
                        }
                    }
                });
    }

    /**
     * Asks the server for the list of risk apps ({package, name}) and reports the first one
     * installed on this device, or pass = true when none is.
     */
    public void checkApp(final CheckAppCallback callback) {
        HttpRequest2.get(ApiUrls.checkAppUrl()).tag(TAG)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (view == null) {
                            return;
                        }
                        CheckAppData result = new CheckAppData();
                        result.pass = true;
                        try {
                            JSONArray list = new JSONObject(response.body()).optJSONArray("data");
                            PackageManager pm = com.yj.zbsdk.core.manager.ActivityStackManager.getApplicationContext().getPackageManager();
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject app = list.getJSONObject(i);
                                if (isInstalled(pm, app.optString("package"))) {
                                    result.pass = false;
                                    result.name = app.optString("name", app.optString("package"));
                                    result.pkg = app.optString("package");
                                    break;
                                }
                            }
                        } catch (Exception ignored) {
                            // A malformed list counts as no risk app.
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFinish() {
                        callback.onEnd();
                    }
                });
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
