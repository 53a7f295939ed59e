/*
 * Reports one answer for the owner's task to the qTaskReport endpoint, then reacts to the result
 * on the main thread. run builds the request parameters and sends the request on whatever thread
 * runs it. A filling task sends the current filling question id and the typed text. A choice
 * question sends a JSON array built from the question and choice ids. Flags, the raw response and
 * an optional timeline are gathered into locals, a Bundle and a QTaskRespBean, then a Runnable
 * posted to the main handler branches on the response code. Depending on the code, it advances to
 * the next question, opens a reward, wrong-answer or message dialog, or shows an error.
 */
package app.questiontask;

import android.os.Bundle;

import app.core.AppToolkit;
import app.core.AppHost;
import app.util.TextUtil;

import com.obrevel.sdk.download.FillingQuestionBean;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.question_task.QTaskRespBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitAnswerTask implements Runnable {

    public final QuestionTaskItemView owner;
    /**
     * The typed text for filling tasks; the choice branch ignores it.
     */
    public final String answer;
    public final int itemId;
    public final int optionId;

    public SubmitAnswerTask(QuestionTaskItemView owner, String answer, int questionId, int choiceId) {
        this.owner = owner;
        this.answer = answer;
        // The question and choice ids are stored as itemId and optionId and are only read in the
        // choice-question branch.
        this.itemId = questionId;
        this.optionId = choiceId;
    }

    @Override
    public void run() {
        final Bundle bundle = new Bundle();
        boolean isVip = false;
        boolean extraFlag = false;
        String entryBean = "";
        // Default bean with null reward and null stages; it stays in use when the response has no
        // timeline, so the dialogs below may receive null stages.
        QTaskRespBean requestBean = new QTaskRespBean(0, null, null);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("task_id", owner.getTaskItem().id);
            params.put("passcode", AppToolkit.getPasscode(owner.getTaskItem().id));
            params.put("type", "");
            params.put("status", "3");
            if (owner.getTaskItem().isFillingTask) {
                // currentQuestion indexes filling_questions here, so it must point at the question
                // being answered when run starts; an out-of-range index throws into the outer
                // catch.
                params.put("fillingTaskId", owner.getTaskItem().filling_questions.get(owner.getTaskItem().currentQuestion).id);
                params.put("fillingTaskAnswer", answer);
            } else {
                JSONArray answerArr = new JSONArray();
                JSONObject answerObj = new JSONObject();
                answerObj.put("", itemId);
                answerObj.put("", optionId);
                answerArr.put(answerObj);
                params.put("", answerArr.toString());
            }
            JSONObject response_obj = AppToolkit.requestJson(AppToolkit.getBaseUrl() + "/app/channel/qTaskReport", params);

            isVip = response_obj.optBoolean("isVip");
            extraFlag = response_obj.optBoolean("");
            entryBean = response_obj.optString("entryBean");
            // getString throws if code is absent, which jumps to the outer catch and posts
            // nothing; the opt calls around it fall back to false or an empty string instead.
            bundle.putString("code", response_obj.getString("code"));
            bundle.putString("msg", response_obj.optString("msg"));
            // The whole response is kept as text so the main-thread callback can parse it again
            // for price and qa_left_qty.
            bundle.putString("detail", response_obj.toString());
            // Any missing key or Gson failure in this block leaves requestBean at its default,
            // while the rest of the report still proceeds.
            try {
                JSONObject other = response_obj.getJSONObject("other");
                JSONObject timelineObj = other.getJSONObject("timeline");
                String pending_reward = timelineObj.getString("pending_reward");
                List<Stage> stages = new Gson().fromJson(timelineObj.getString("data"), new TypeToken<List<Stage>>() {
                }.getType());
                requestBean = new QTaskRespBean(0, pending_reward, stages);
            } catch (Exception e) {
                // 没有进度信息时不显示进度
            }

            AppToolkit.prepare();

            // Copies into final locals so the anonymous Runnable below can capture them.
            final QTaskRespBean finalRequestBean = requestBean;
            final boolean isVip2 = isVip;
            final boolean extraFlag2 = extraFlag;
            final String entryBean2 = entryBean;
            ((AppHost) AppToolkit.platform).getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Integer.valueOf throws on a non-numeric code, and that, like any other
                        // failure in this callback, is only printed.
                        int code = Integer.valueOf(bundle.getString("code"));
                        if (code == 200) {
                            JSONObject jsonObject = null;
                            String jsonString = bundle.getString("detail");
                            jsonObject = new JSONObject(jsonString);
                            String price = jsonObject.optString("price");

                            // A missing or empty price means no reward yet: currentQuestion is
                            // incremented first, and the progress and next question are then built
                            // from that new index.
                            if (TextUtil.isEmpty(price)) {
                                // 继续下一题
                                owner.getTaskItem().currentQuestion++;

                                if (owner.getTaskItem().isFillingTask) {
                                    // Filling and choice tasks keep separate question lists, so
                                    // the progress total and the next question come from the list
                                    // that matches the task type.
                                    QuestionTaskItemView.accessUpdateQuestionProgress(owner, owner.getTaskItem().filling_questions.size(), owner.getTaskItem().currentQuestion);
                                    FillingQuestionBean fillingQuestionBean = owner.getTaskItem().filling_questions.get(owner.getTaskItem().currentQuestion);
                                    QuestionTaskItemView.accessBuildFillingQuestion(owner, fillingQuestionBean);

                                } else {
                                    QuestionTaskItemView.accessUpdateQuestionProgress(owner, owner.getTaskItem().questions.size(), owner.getTaskItem().currentQuestion);
                                    QuestionTaskItemView.accessBuildChoiceQuestion(owner, owner.getTaskItem().questions.get(owner.getTaskItem().currentQuestion));
                                }
                            } else {
                                // 回答正确，显示奖励
                                QuestionTaskItemView.accessShowRewardDialog(owner, "恭喜获得快速奖励", finalRequestBean.pending_reward, finalRequestBean.stages, isVip2, extraFlag2, entryBean2);
                            }
                        } else if (code == 401) {
                            // Codes 401, 405 and 406 all open the same wrong-answer dialog,
                            // passing the remaining attempts from qa_left_qty.
                            String jsonString = bundle.getString("detail");
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String qa_left_qty = jsonObject.optString("qa_left_qty");
                            QuestionTaskItemView.accessShowWrongAnswerDialog(owner, owner.getTaskItem().name, "亲爱的，您提交的答案不正确", jsonObject.optString("qa_left_qty"));
                        } else if (code == 404) {
                            // 404 and 409 both open the reward dialog with the parsed stages, but
                            // unlike the 200 path they force extraFlag to false and pass a null
                            // entryBean.
                            QuestionTaskItemView.accessShowRewardDialog(owner, "", "", finalRequestBean.stages, isVip2, false, null);
                        } else if (code == 409) {
                            QuestionTaskItemView.accessShowRewardDialog(owner, "", "", finalRequestBean.stages, isVip2, false, null);
                        } else if (code == 407) {
                            QuestionTaskItemView.accessShowMessageDialog(owner, "该任务已超时");
                        } else if (code == 405 || code == 406) {
                            String jsonString = bundle.getString("detail");
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String qa_left_qty = jsonObject.optString("qa_left_qty");
                            QuestionTaskItemView.accessShowWrongAnswerDialog(owner, owner.getTaskItem().name, "亲爱的，您提交的答案不正确", jsonObject.optString("qa_left_qty"));
                        } else if (code == 800) {
                            AppToolkit.showError("");
                        } else {
                            // Any unhandled code is shown together with the server's msg text.
                            AppToolkit.showError("code: " + code + "   " + bundle.getString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request or reading the response end here, so no
            // main-thread callback is posted.
            AppToolkit.showError("");
        }
    }
}
