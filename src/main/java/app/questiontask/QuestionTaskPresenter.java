/*
 * Links the question task detail page to a TaskDetailRepository. loadDetail runs the fetch on the
 * host executor, then posts back to the main handler. On success the page binds and shows the
 * detail, otherwise it shows a network error. close just finishes the page.
 */
package app.questiontask;

import app.core.AppToolkit;
import app.core.AppHost;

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

    /**
     * showDialog only decides whether the loading indicator appears; the fetch runs either way.
     */
    public void loadDetail(boolean showDialog) {
        if (showDialog) {
            page.showLoading();
        }

        ((AppHost) AppToolkit.platform).getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                final HttpResponseBean response = model.loadTaskDetail(page.getExtra());

                ((AppHost) AppToolkit.platform).getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        // On success loadTaskDetail has already stored model.detail, so it is read
                        // here on the main thread after the background write.
                        if (response.success()) {

                            page.bindItem(model.detail);

                            page.showContent();

                        } else {
                            page.showNetError();
                        }
                    }
                });

            }
        });
    }
}
