/*
 * Fetches a question task's detail from the qTaskDetail endpoint. The task id is wrapped in a
 * JsonParams object and sent as the single param field. The parsed bean is cached in detail only
 * when the request succeeds.
 */
package app.questiontask;

import app.core.AppToolkit;
import app.net.JsonParams;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.question_task.QuestionTaskItemModelBean;

import java.util.HashMap;

public class TaskDetailRepository {

    public QuestionTaskItemModelBean detail;

    public HttpResponseBean loadTaskDetail(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        JsonParams param = new JsonParams();
        param.put("task_id", taskId);
        params.put("param", param.toString());

        HttpResponseBean response = AppToolkit.requestBean("/app/channel/qTaskDetail", params, QuestionTaskItemModelBean.class);
        // On failure detail keeps whatever it held before, so callers check the returned response
        // before reading it.
        if (response.success()) {
            detail = (QuestionTaskItemModelBean) response.getDataBean();
        }
        return response;
    }
}
