package lib.internal.core.home;

import android.app.Activity;

import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.home_page.SdkHomeModelBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Loads the hall's home data (POST /app/channel/home) off the main thread and fills the home
 * screen with it.
 */
public class HomePresenter {

    public final SDKHomeActivity view;
    public final Activity activity;

    public HomePresenter(SDKHomeActivity view) {
        this.view = view;
        this.activity = view;
    }

    /**
     * With forceLoading (or no data yet) the loading state shows first; otherwise the old data
     * stays on screen until the new one arrives.
     */
    public void loadHomeData(final boolean forceLoading, Map<String, String> param) {
        if (forceLoading || HomeDataStore.model == null) {
            view.showLoading();
        }
        final Map<String, String> params = new HashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        params.put("param", new JsonParams().toString());
        final AppHost host = (AppHost) AppToolkit.environment;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponseBean response = AppToolkit.request("/app/channel/home", params, SdkHomeModelBean.class);
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isFinishing()) {
                            return;
                        }
                        if (!response.success() || response.getDataBean() == null) {
                            if (forceLoading || HomeDataStore.model == null) {
                                view.showNetError();
                            } else {
                                AppToolkit.showToast(response.getMsg());
                            }
                            return;
                        }
                        SdkHomeModelBean model = (SdkHomeModelBean) response.getDataBean();
                        HomeDataStore.model = model;
                        view.showSuccess();
                        view.updateCplTasks(model);
                        view.showTaskLists(model);
                        view.updateMyTasks(model.ongoing_task_list);
                        view.showFloatEntry(model.floatEntry);
                        view.showSlideEntry(model.slideEntry);
                        SDKHomeActivity.initCustomerService(view.headRightLayout);
                        view.showFloatGuide(model);
                        view.openPendingTask();
                    }
                });
            }
        });
    }
}
