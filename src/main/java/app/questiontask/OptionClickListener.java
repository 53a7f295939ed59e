/*
 * Handles a tap on one answer option of a choice question, using the task state to pick the
 * reaction. If the task is not in progress, it may show the open guide. If the target app has been
 * launched, it marks the option selected and submits it. If a download is still running, it shows
 * a toast. Otherwise it shows the answer guide. The owner AnswerItem supplies the outer item view,
 * while the tapped option is read from the view's tag. Selecting an option resets the group's
 * previous selectedAnswer before the new option takes the pressed style.
 */
package app.questiontask;

import android.view.View;

import app.core.AppToolkit;

import com.obrevel.sdk.R;

public class OptionClickListener implements View.OnClickListener {

    public final QuestionTaskItemView.AnswerItem owner;

    public OptionClickListener(QuestionTaskItemView.AnswerItem owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        // When the task is not being done, the open guide appears only if isNoRemain is false, and
        // any exception it throws is swallowed.
        if (!owner.outer.getTaskItem().isDoing()) {
            if (!owner.outer.getTaskItem().isNoRemain()) {
                try {
                    owner.outer.showOpenGuide();
                } catch (Exception e) {

                }
            }
        } else if (owner.outer.getTaskItem().haveLaunchedApp()) {
            // The option comes from the view's tag rather than from owner, so the tag must hold an
            // AnswerItem or this cast throws ClassCastException.
            QuestionTaskItemView.AnswerItem option = (QuestionTaskItemView.AnswerItem) v.getTag();
            // Tapping an option that is already selected does nothing, so a repeated tap neither
            // restyles nor resubmits it.
            if (!option.selected) {


                // 若已有选中的选项，去除该选中效果
                if (option.group.selectedAnswer != null) {
                    option.group.selectedAnswer.resetStyle();
                }

                // 新的选项置为选中
                option.group.selectedAnswer = option;
                option.selected = true;
                option.contentText.setTextColor(option.outer.getResources().getColor(R.color.question_answer_color_pressed));
                option.numberText.setTextColor(option.outer.getResources().getColor(R.color.question_option_color_pressed));

                int paddingLeft = option.answerLayout.getPaddingLeft();
                int paddingTop = option.answerLayout.getPaddingTop();
                int paddingRight = option.answerLayout.getPaddingRight();
                int paddingBottom = option.answerLayout.getPaddingBottom();

                // 设置背景会重置内边距，需恢复
                option.answerLayout.setBackgroundResource(R.drawable.draw_answer_list_bg_pressed);
                option.answerLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                option.numberText.setBackgroundResource(R.mipmap.draw_answer_list_no_pressed);

                // Sends the question id and the chosen answer's aid, with the trailing argument
                // passed as null for this choice path.
                QuestionTaskItemView.submitAnswer(option.outer, option.questionId, option.answer.aid, null);

            }

        } else if (QuestionTaskItemView.isDownloadingProgress(owner.outer)) {
            AppToolkit.showToast("" + owner.outer.getTaskItem().name + "里,安装打开应用再答题");
        } else {
            try {
                owner.outer.showAnswerGuide();
            } catch (Exception e) {

            }
        }
    }
}
