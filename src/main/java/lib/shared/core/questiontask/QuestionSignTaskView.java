package lib.shared.core.questiontask;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.download.TaskManageTaskItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;
import app.questiontask.QuestionTaskPresenter;
import image.loading.core.bitmap.ImageLoader;
import lib.sdk.core.util.StringUtils2;

/**
 * A sign task of the answer hall: open the app today and the day's reward is signed
 * (POST /app/channel/qTaskSign).
 */
public class QuestionSignTaskView extends FrameLayout implements View.OnClickListener {

    public final QuestionTaskPresenter presenter;
    public TaskManageTaskItem item;
    public final ImageView iconView;
    public final TextView nameView, rewardView, signButton;

    public QuestionSignTaskView(QuestionTaskPresenter presenter) {
        // The presenter's page is the context for this view and its layout.
        super(presenter.page);
        this.presenter = presenter;
        // attachToRoot true: the layout's root is added into this frame.
        LayoutInflater.from(presenter.page).inflate(R.layout.obrevel_question_sign_task_view, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        signButton = (TextView) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
    }

    public void bindSignTaskItem(TaskManageTaskItem item) {
        this.item = item;
        ImageLoader.getInstance().display(item.image_thumb, iconView, ImageLoader.thumbSize, ImageLoader.thumbSize, false);
        nameView.setText(item.name);
        rewardView.setText(item.today_reward);
        // With nothing remaining, the button shows the signed text and is disabled.
        signButton.setText(item.isNoRemain() ? "今日已签到" : "打开签到");
        signButton.setEnabled(!item.isNoRemain());
    }

    public void unbindSignTask() {
        // After unbinding, a tap does nothing.
        item = null;
    }

    @Override
    public void onClick(View v) {
        // A local copy, so a rebind or unbind while the request runs does not change the task
        // being signed.
        final TaskManageTaskItem task = item;
        if (task == null) {
            return;
        }
        // The app is opened first. The sign request goes only when the launch succeeded.
        if (!StringUtils2.launchApp(getContext(), task.package_name)) {
            AppToolkit.showToast("请先安装" + task.name);
            return;
        }
        final AppHost host = (AppHost) AppToolkit.instance;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("param", new JsonParams().put("task_id", task.id).toString());
                final JSONObject json = AppToolkit.requestJson("/app/channel/qTaskSign", params);
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 shows the server's msg, or the fallback text.
                        AppToolkit.showToast(json.optInt("code") == 200 ? "签到成功" : json.optString("msg", "网络异常！"));
                        // Reloads after either outcome, so the button follows the server's state.
                        presenter.loadDetail(false);
                    }
                });
            }
        });
    }
}
