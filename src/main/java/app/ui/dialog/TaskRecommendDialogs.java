/*
 * Presents one recommended task in a centered dialog, showing its icon, its name plus note, its
 * reward and the reason it is recommended. bindTask fills the views and wires the accept button.
 * On a press, the button opens the task's detail through the launcher that matches the task's
 * upstream channel name, then dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.http.api.TaskRecommendApi;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import i.p.c.e.c.ImageLoader;
import app.adlaunch.AdLauncher;
import app.common.base.task.channel.ChannelInfo;

public final class TaskRecommendDialogs {
    public static final class TaskRecommendDialog extends BaseDialog.Builder<TaskRecommendDialog> {
        private ImageView iconView;
        private TextView nameView;
        private TextView amountView;
        private TextView reasonView;
        private TextView acceptButton;

        public TaskRecommendDialog(Context context) {
            super(context);
            setContentView(R.layout.task_recommend_dialog);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            setGravity(Gravity.CENTER);
            iconView = findViewById(R.id.iv_icon);
            nameView = findViewById(R.id.tv_name);
            amountView = findViewById(R.id.tv_amount);
            reasonView = findViewById(R.id.tv_reason);
            acceptButton = findViewById(R.id.tv_accept);
        }

        /**
         * Compares the bean's channel name with three ChannelInfo names. An unknown name opens
         * nothing but still dismisses. The MOGU path passes the task type as well as the
         * third-party id, while the other two pass only the id.
         */
        private void onAcceptClick(TaskRecommendApi.Bean bean, View v) {
            if(ChannelInfo.MOGU.getName().equals(bean.getUpChannelName())){
                AdLauncher.startMokuDetail(getActivity(),bean.getType(),bean.getThirdId());
            }else if(ChannelInfo.DUOYOU.getName().equals(bean.getUpChannelName())){
                AdLauncher.jumpDyAdDetail(getActivity(),bean.getThirdId());
            }else if(ChannelInfo.TAOJIN.getName().equals(bean.getUpChannelName())){
                AdLauncher.showTjDetail(getActivity(),bean.getThirdId());
            }
            dismiss();
        }

        public TaskRecommendDialog bindTask(TaskRecommendApi.Bean bean) {
            // A null bean leaves the views as inflated and sets no click listener, so the accept
            // button does nothing.
            if(bean!=null){
                ImageLoader.with(getActivity())
                        .load(bean.getHeadImgUrl())
                        .into(iconView);
                // Each missing part becomes an empty string. For example, name "Read" with no note
                // gives "Read" rather than "Readnull".
                nameView.setText(String.format("%s%s",
                        TextUtils.isEmpty(bean.getName())?"":bean.getName(),
                                !TextUtils.isEmpty(bean.getTaskNote())?
                                        bean.getTaskNote():""));
                // The reward gets a leading plus, so a commission of 5 shows "+5".
                amountView.setText(String.format("+%s",bean.getCommision()));

                reasonView.setText(bean.getReferralsReason());

                acceptButton.setOnClickListener(v -> onAcceptClick(bean,v));
            }
            return this;
        }
    }
}
