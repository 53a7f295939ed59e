package lib.shared.core.mytask;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.my_task.MyTaskActivity;
import com.obrevel.sdk.my_task.MyTaskModelBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Loads the user's own tasks (POST /app/channel/myTask) for the my-task screen.
 */
public class MyTaskPresenter {

    public static class Model {
        public MyTaskModelBean bean;
    }

    public final MyTaskActivity view;
    public final Model model = new Model();

    public MyTaskPresenter(MyTaskActivity view) {
        this.view = view;
    }

    /**
     * Pass false to refresh while earlier content stays on screen.
     */
    public void loadData(boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        final AppHost host = (AppHost) AppToolkit.instance;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("param", new JsonParams().toString());
                final HttpResponseBean response = AppToolkit.request("/app/channel/myTask", params, MyTaskModelBean.class);
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A success with null data counts as a failure.
                        if (response.success() && response.getDataBean() != null) {
                            model.bean = (MyTaskModelBean) response.getDataBean();
                            view.bindTasks(model.bean);
                            view.showContent();
                        } else if (model.bean == null) {
                            view.showNetError();
                        } else {
                            AppToolkit.showToast(response.getMsg());
                        }
                    }
                });
            }
        });
    }
}
