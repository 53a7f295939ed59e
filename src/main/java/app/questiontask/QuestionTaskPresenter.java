package app.questiontask;

import app.core.AppToolkit;
import app.core.DefaultPlatform;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;

public class QuestionTaskPresenter {

    public QuestionTaskDetailActivity page;
    public TaskDetailRepository model;

    public QuestionTaskPresenter(QuestionTaskDetailActivity page) {
        this.page = page;
        model = new TaskDetailRepository();
    }

    public void close() {
        page.finish();
    }

    public void loadDetail(boolean showDialog) {
        if (showDialog) {
            page.showLoading();
        }

        ((DefaultPlatform) AppToolkit.platform).getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                final HttpResponseBean response = model.loadTaskDetail(page.getTaskId());

                ((DefaultPlatform) AppToolkit.platform).getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        if (response.success()) {

                            page.showDetail(model.detail);

                            page.showContent();

                        } else {
                            page.showLoadFailed();
                        }
                    }
                });

            }
        });
    }
}
