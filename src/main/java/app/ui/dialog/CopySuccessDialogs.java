/*
 * Shows a notice that cannot be closed by touching outside and offers to open WeChat. Both views
 * share one click handler. The WeChat button opens WeChat when it is installed and otherwise shows
 * a toast asking the user to install it. Every click, on either view, then dismisses the dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ali.auth.third.core.util.CommonUtils;
import com.hjq.base.BaseDialog;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import app.core.main.util.AppUtils2;

public final class CopySuccessDialogs {
    public static final class CopySuccessDialog extends BaseDialog.Builder<CopySuccessDialog> implements View.OnClickListener  {
        private TextView wechatButton;
        private ImageView closeButton;
        public CopySuccessDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_taobaoke_copy_success);
            setAnimStyle(DialogStyles.SECONDARY_STYLE);
            setCanceledOnTouchOutside(false);
            wechatButton = findViewById(R.id.tv_go_wechat);
            closeButton = findViewById(R.id.iv_close);
            wechatButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(v==wechatButton){
                if (AppUtils2.isWechatInstalled()) {
                    AppUtils2.openWechat(getActivity());
                }else{
                    CommonUtils.toast("请先安装微信");
                }
            }
            // This runs for both views, so the dialog also closes when WeChat is missing.
            dismiss();
        }
    }
}
