/*
 * Builds a centred, non-cancelable dialog with two styled notices and two buttons, dismiss and
 * authorize. Authorize dismisses, requests an auth link from the server and hands the returned
 * string to AppJumper. The optional finishOnClick flag, set through a chained setter before the
 * user taps, makes either path also close the host activity.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoPDDApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import app.core.main.util.AppJumper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class PddAuthDialogs {

    public static final class PddAuthDialog extends BaseDialog.Builder<PddAuthDialog>
            implements View.OnClickListener {

        /**
         * Read in onClick and in both request callbacks, so it must be set before the dialog is
         * tapped; it defaults to false, which leaves the activity open.
         */
        private boolean finishOnClick;
        private String tipText;
        private AppActivity activity;
        private TextView dismissView;
        private TextView authView;

        public PddAuthDialog(AppActivity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.dialog_pdd_auth);
            setAnimStyle(DialogStyles.DIALOG);
            setGravity(Gravity.CENTER);
            // Both cancel paths are off, so the dialog closes only through the two buttons wired
            // below.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            TextView content1View = findViewById(R.id.tv_content1);
            TextView content2View = findViewById(R.id.tv_content2);
            SpannableString spanContent1 = new SpannableString(
                    "拼多多官方上线比价政策，被判定为比价单，自购仅返0.01元。");
            // Colours from index 20 up to, not including, the last character: on this 31-character
            // string that is indices 20 through 29, leaving the closing full stop in the default
            // colour.
            spanContent1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
                    20, spanContent1.length() - 1, 0);
            content1View.setText(spanContent1);

            SpannableString spanContent2 = new SpannableString(
                    "详见  拼多多返利规则调整公告。");
            // Same end rule: the colour and the link both start at index 4, after the two spaces,
            // and stop before the trailing full stop.
            spanContent2.setSpan(new ForegroundColorSpan(Color.parseColor("#2994fd")),
                    4, spanContent2.length() - 1, 0);

            spanContent2.setSpan(new TextSpans.ClickSpan(
                            new android.view.View.OnClickListener() {
                                /**
                                 * Called when a view has been clicked.
                                 *
                                 * @param v The view that was clicked.
                                 */
                                @Override
                                public void onClick(View v) {
                                    BrowserActivity.start(activity, "https://mp.weixin.qq.com/s/F4pDBwXyGq7-Vq4uVyMOvA", 4);
                                }
                            }),
                    4, spanContent2.length() - 1, 0);

            content2View.setText(spanContent2);
            // Without LinkMovementMethod the text view would not pass taps on to the click span.
            content2View.setMovementMethod(LinkMovementMethod.getInstance());

            dismissView = findViewById(R.id.tv_dismiss);
            authView = findViewById(R.id.tv_auth);

            dismissView.setOnClickListener(this);
            authView.setOnClickListener(this);
        }

        public PddAuthDialog setFinishOnClick(boolean finish) {
            this.finishOnClick = finish;
            return this;
        }

        public PddAuthDialog setTipText(String text) {
            tipText = text;
            return this;
        }

        /**
         * On success the response data is passed to AppJumper; with finishOnClick set, the host
         * activity finishes after either outcome, and onFail keeps the base callback's handling by
         * calling super first.
         */
        private void requestPddAuth() {
            EasyHttp.get((AppActivity) getActivity())
                    .api(new TBKAuthInfoPDDApi())
                    .request(new HttpCallback<HttpData<String>>(activity) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            AppJumper.jump(activity, result.getData());
                            if (finishOnClick) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            if (finishOnClick) {
                                activity.finish();
                            }
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            // Both buttons dismiss before anything else, so the request for the auth button starts
            // with the dialog already closed.
            dismiss();
            if (v == authView) {
                requestPddAuth();
            }
            // When finishOnClick is set, the dismiss button finishes the host activity at once; the
            // auth button finishes it once the auth request has completed.
            if (this.finishOnClick && v != authView) {
                activity.finish();
            }
        }
    }
}
