/*
 * Builds configurable pop-up dialogs from a Bean that carries a background image, an optional
 * title and text, a button list and a close button id. bindBean fills the views and loads the
 * images. Every click goes to one action handler, which picks an action from the url's prefix,
 * reports the click to a counting endpoint and dismisses, unless the url is "none". Some actions
 * open further dialogs: a text action opens a hint dialog whose buttons feed back into the same
 * handler, and an img action opens a new FindDialog. bindBean must run before any click, because
 * click handling and reporting read the bound bean.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.DialogFindApi.Bean;
import com.hjq.demo.http.api.DialogFindCountApi;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.jm.zmt.R;

import app.modules.base.common.ToastSink;
import com.hjq.http.EasyHttp;
import app.modules.http.api.UrlRequestApi;
import com.hjq.http.listener.HttpCallback;
import i.p.c.e.c.ImageLoader;
import android.os.CountDownTimer;

public final class FindDialogs {
    /**
     * These are the callback type codes sent with each click report. onClick picks one per clicked
     * view, and both buttons of the hint dialog pass ACTION_BUTTON.
     */
    private static final int ACTION_CLOSE = 1;
    private static final int ACTION_IMAGE = 2;
    private static final int ACTION_BUTTON = 3;

    public static final class FindDialog extends BaseDialog.Builder<FindDialog> implements View.OnClickListener, ToastSink {
        private ImageView backgroundImage;
        private ImageView closeButton;
        private LinearLayout buttonLayout;
        private TextView leftButton;
        private TextView rightButton;
        private TextView titleView;
        private TextView contentView;
        /**
         * Set by bindBean and read by onClick and reportCount, so it must be bound before the
         * dialog can be clicked.
         */
        private Bean bean;
        private AppActivity activity;
        /**
         * Chooses the layout. Only when it is true are titleView and contentView looked up, and
         * bindBean writes to them only then.
         */
        private boolean hasText;

        /**
         * Both layouts must provide the shared ids for the image, the close button, the button row
         * and both buttons, because those are looked up after either branch. Cancel and outside
         * touch are disabled, so the dialog can only be left through a click.
         */
        public FindDialog(AppActivity activity,boolean hasText) {
            super(activity);
            this.activity=activity;
            this.hasText=hasText;
            if(hasText) {
                setContentView(R.layout.dialog_find_text);
                titleView = findViewById(R.id.tv_title);
                contentView = findViewById(R.id.tv_content);
            }else{
                setContentView(R.layout.dialog_find_no_text);
            }
            setGravity(Gravity.CENTER);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            backgroundImage = findViewById(R.id.iv_dialog_find_bg);
            closeButton = findViewById(R.id.iv_dialog_find_close);
            buttonLayout = findViewById(R.id.ll_button);
            leftButton = findViewById(R.id.tv_button_left);
            rightButton = findViewById(R.id.tv_button_right);

            backgroundImage.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }

        /**
         * Picks an action from the url's prefix, then reports and dismisses. A "none" url returns
         * at once, with no report and no dismiss. A null or empty url skips the actions but still
         * reports and dismisses. Prefixes are checked in the order http, text, img, req, service,
         * and any other url becomes a view intent. clickedBean is read only in the text and img
         * branches.
         */
        private void handleAction(int type,String actionUrl,
                                  int id,Bean clickedBean) {
            if("none".equals(actionUrl)){
                return;
            }
            if(!TextUtils.isEmpty(actionUrl)){
                if(actionUrl.startsWith("http")){
                    BrowserActivity.start(getActivity(), actionUrl);
                }else  if(actionUrl.startsWith("text")){
                    String btnName1=null;
                    int delaySecond1=0;
                    String actionUrl1=null;
                    int buttonId1=0;
                    Bean button1=null;
                    String btnName2=null;
                    int delaySecond2=0;
                    String actionUrl2=null;
                    int buttonId2=0;
                    Bean button2=null;
                    // With no buttons configured, the hint dialog gets a single default button
                    // with no url. Clicking it runs handleAction with a null url and id 0, which
                    // only reports and dismisses.
                    if(clickedBean.getDialogButtonList()==null||clickedBean.getDialogButtonList().size()==0){
                        btnName1="我知道了";
                    } else {
                        button1 = clickedBean.getDialogButtonList().get(0);
                        btnName1 = button1.getButtonName();
                        actionUrl1 = button1.getUrl();
                        buttonId1 = button1.getId();
                        // The second button is filled only when the list has exactly two entries.
                        // With any other size, its name, url, id and bean stay null.
                        if(clickedBean.getDialogButtonList().size()==2) {
                            button2 = clickedBean.getDialogButtonList().get(1);
                            btnName2 = button2.getButtonName();
                            actionUrl2 = button2.getUrl();
                            buttonId2 = button2.getId();
                        }
                    }
                    // Final copies let the anonymous listener capture these values. The locals
                    // above are reassigned, so they are not effectively final and cannot be
                    // captured directly.
                    final String firstUrl = actionUrl1;
                    final int firstId = buttonId1;
                    final Bean firstButton = button1;
                    final String secondUrl = actionUrl2;
                    final int secondId = buttonId2;
                    final Bean secondButton = button2;
                    // The message is actionUrl without its first seven characters. Each hint
                    // button re-enters handleAction with ACTION_BUTTON and its own url, id and
                    // bean, so a nested http, text or img url behaves the same way, and each press
                    // sends its own report.
                    new HintDialogs.HintDialog(getActivity())
                            .setFirstButtonText(btnName1)
                            .setSecondButtonText(btnName2)
                            .setTitle("提示")
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setFirstButtonDelay(button1==null?0:button1.getDelay())
                            .setSecondButtonDelay(button2==null?0:button2.getDelay())
                            .setMessage(actionUrl.substring(7))
                            .setListener(new HintDialogs.OnButtonListener() {
                                @Override
                                public void onFirstButtonClick(BaseDialog dialog) {
                                    handleAction(ACTION_BUTTON,firstUrl,firstId,firstButton);
                                }

                                @Override
                                public void onSecondButtonClick(BaseDialog dialog) {
                                    handleAction(ACTION_BUTTON,secondUrl,secondId,secondButton);
                                }
                            })
                            .show();

                }else if(actionUrl.startsWith("img")){
                    // Reads the image address from clickedBean's url rather than actionUrl,
                    // dropping the first six characters. A background image click passes the
                    // dialog's own bean as clickedBean.
                    clickedBean.setImgUrl(clickedBean.getUrl().substring(6));
                    // With the url set to "none", a click on the new dialog's image returns from
                    // handleAction without acting. Setting enforce to 1 hides its close button.
                    clickedBean.setUrl("none");
                    clickedBean.setEnforce(1);
                    // A null showText is treated as false, which picks the layout without text.
                    new FindDialog(activity,clickedBean.getShowText()==null?false:clickedBean.getShowText()).bindBean(clickedBean)
                            .show();
                }else if(actionUrl.startsWith("req")){
                    // Drops the first six characters and sends the rest as a GET request. The
                    // response is not used here.
                    requestUrl(actionUrl.substring(6));
                }else if(actionUrl.startsWith("service")){
                    // service links open nothing here
                }else {
                    // Any other non-empty url goes to the system as a view intent. If no app
                    // handles it, nothing is opened.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(actionUrl));
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
            // This runs for every action except "none", including the text and img branches, which
            // have just opened another dialog.
            reportCount(type,id);
            dismiss();
        }

        /**
         * The dialog id and position come from the bound bean, not from the clicked one, while id
         * is the clicked item's id. For example, a tap on the first button reports the bound
         * dialog's id, type 3 and that button's id.
         */
        private void reportCount(int type,int id) {
            EasyHttp.get(activity)
                    .api(new DialogFindCountApi()
                            .setDialogId(bean.getId())
                            .setDialogCallbackType(type)  //（1：点击off点击X 2：点击图片 3：点击按钮）
                            .setPosition(bean.getPosition())
                            .setButtonId(id))
                    .request(new HttpCallback<>(activity));
        }
        private void requestUrl(String url){
            EasyHttp.get(activity)
                    .api(new UrlRequestApi(url))
                    .request(new HttpCallback<>(activity));
        }

        @SuppressLint("DefaultLocale")
        public FindDialog bindBean(Bean bean) {
            this.bean = bean;
            // The url is trimmed, so leading or trailing whitespace in imgUrl does not reach the
            // loader.
            ImageLoader.with(getActivity())
                    .load(bean.getImgUrl().trim())
                    .into(backgroundImage);
            // enforce 1 hides the close button. Since cancel is disabled, the image or the buttons
            // are then the only way to act on the dialog.
            if(bean.getEnforce()==1){
                closeButton.setVisibility(View.GONE);
            }else{
                closeButton.setVisibility(View.VISIBLE);
            }
            if(hasText) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    titleView.setText(bean.getTitle());
                }
                if (!TextUtils.isEmpty(bean.getText())) {
                    contentView.setText(bean.getText());
                }
            }
            // Button visibility is set at once. Each button's background, text and delay are
            // applied only when its image has loaded, so until then the button shows the layout's
            // defaults.
            if(bean.getDialogButtonList()==null || bean.getDialogButtonList().size()==0){
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.setVisibility(View.VISIBLE);
                Bean button1 = bean.getDialogButtonList().get(0);
                ImageLoader.with(getActivity())
                        .asDrawable()
                        .load(button1.getImgUrl().trim())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                leftButton.setBackground(resource);
                                leftButton.setText(button1.getButtonName());
                                // A non-zero delay disables the button and labels it like
                                // "Go(3s)". The countdown starts one second later, so with delay 3
                                // the button stays disabled for roughly four seconds.
                                if (button1.getDelay() != 0) {
                                    leftButton.setText(String.format("%s(%ds)", button1.getButtonName(), button1.getDelay()));
                                    leftButton.setEnabled(false);
                                    leftButton.postDelayed(() -> {
                                        startCountdown(leftButton, button1);
                                    }, 1000);
                                }
                            }
                        });
                leftButton.setVisibility(View.VISIBLE);
                // Exactly two entries show the right button and one entry hides it. Any other size
                // leaves its visibility as the layout set it.
                if (bean.getDialogButtonList().size() == 2) {
                    Bean button2 = bean.getDialogButtonList().get(1);
                    ImageLoader.with(getActivity())
                            .asDrawable()
                            .load(button2.getImgUrl().trim())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource,
                                                            @Nullable Transition<? super Drawable> transition) {
                                    rightButton.setBackground(resource);
                                    rightButton.setText(button2.getButtonName());
                                    if (button2.getDelay() != 0) {
                                        rightButton.setText(String.format("%s(%ds)", button2.getButtonName(), button2.getDelay()));
                                        rightButton.setEnabled(false);
                                        rightButton.postDelayed(() -> {
                                            startCountdown(rightButton, button2);
                                        }, 1000);
                                    }
                                }
                            });
                    rightButton.setVisibility(View.VISIBLE);
                }else if(bean.getDialogButtonList().size() == 1){
                    rightButton.setVisibility(View.GONE);
                }
            }

            return this;
        }

        /**
         * Counts down the bean's delay in one-second ticks and labels the button with the
         * remaining seconds, rounded. For example, 2980 ms left gives round(2.98) = 3, shown as
         * "(3s)". onFinish restores the plain name and enables the button again.
         */
        private void startCountdown(TextView button, Bean bean){
            new CountDownTimer(bean.getDelay()*1000,1000) {
                @Override
                public void onFinish() {
                    button.setText(String.format("%s",bean.getButtonName()));
                    button.setEnabled(true);
                }

                @Override
                public void onTick(long l) {
                    button.setText(String.format("%s(%ds)",bean.getButtonName(),Math.round(l/1000.0)));
                }
            }.start();
        }

        /**
         * Maps the clicked view to a type, a report id, a url and a bean. The background image
         * uses the bound bean's own id and url with ACTION_IMAGE. The left and right buttons use
         * list entries 0 and 1. Any other view counts as the close button, with the close button
         * id (0 when null) and a null url, so it only reports and dismisses.
         */
        @Override
        public void onClick(View v) {

            int type= ACTION_BUTTON;
            int id=bean.getCloseButtonId()==null?0:bean.getCloseButtonId();
            String actionUrl=null;;
            Bean clickedBean=null;
            if(v == backgroundImage) {
                type=ACTION_IMAGE;
                id=bean.getId();
                actionUrl=bean.getUrl();
                clickedBean=bean;
            }else if(v == leftButton){
                clickedBean=bean.getDialogButtonList().get(0);
                id=clickedBean.getId();
                actionUrl=clickedBean.getUrl();
            }else if(v == rightButton){
                clickedBean=bean.getDialogButtonList().get(1);
                id=clickedBean.getId();
                actionUrl=clickedBean.getUrl();
            }else{
                type= ACTION_CLOSE;
                id=bean.getCloseButtonId()==null?0:bean.getCloseButtonId();
            }

            handleAction(type,actionUrl,id,clickedBean);
        }
    }
}
