/*
 * Asks the user to authorize an account through the AlibcLogin library, in a dialog that can be
 * neither cancelled nor dismissed by an outside touch. Callers configure it with chained setters:
 * the page to open after login, optionally a WebView with its clients to open that page in, and
 * whether to finish the host activity on close. Either button dismisses the dialog. The auth
 * button runs the login flow, and the other opens a guide page in the in-app browser. Toast calls
 * are delegated to DialogMessages with this dialog as the target.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import app.modules.main.action.DialogMessageTarget;
import app.modules.main.action.DialogMessages;
import app.core.main.util.AppJumper;

public final class TbAuthDialogs {
  public static final class TbAuthDialog extends BaseDialog.Builder<TbAuthDialog> implements
          View.OnClickListener, DialogMessageTarget {
    private TextView dismissButton;
    private TextView authButton;
    private boolean finishOnClose;
    private AppActivity activity;
    private String pageUrl;
    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    public TbAuthDialog(AppActivity activity) {
      super(activity);
      this.activity=activity;
      setContentView(R.layout.dialog_tb_auth);
      setAnimStyle(DialogStyles.DEFAULT_STYLE);
      setGravity(Gravity.CENTER);
      setCanceledOnTouchOutside(false);
      setCancelable(false);
      dismissButton = findViewById(R.id.tv_dismiss);
      authButton = findViewById(R.id.tv_auth);

      dismissButton.setOnClickListener(this);
      authButton.setOnClickListener(this);
    }
    private void showLogin2() {
      AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
        @Override
        public void onFailure(int i, String s) {
          // The toast includes the library's error code and message.
          toast(String.format("淘宝用户授权失败(%s): %s",
                  i, s));
        }

        @Override
        public void onSuccess(int i, String s, String s1) {
          // When setWebViews supplied a WebView, the page loads inside it with the given clients.
          // Otherwise pageUrl is opened through AppJumper.openUrl. pageUrl must be set before the
          // click for either path.
          if(webView!=null){
            AppJumper.openInWebView(activity, pageUrl, webView, webViewClient,
                    webChromeClient);
          }else{
            AppJumper.openUrl(activity, pageUrl);
          }
        }
      });
    }
    /**
     * A logged-in session is logged out first, so the login screen always appears. If logout
     * fails, nothing further happens and no toast is shown.
     */
    private void toggleLogin() {
      if (!AlibcLogin.getInstance().isLogin()) {
        showLogin2();
      } else {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
          @Override
          public void onSuccess(int i, String s, String s1) {
            showLogin2();
          }

          @Override
          public void onFailure(int i, String s) {
          }
        });
      }
    }
    public TbAuthDialog setFinishOnClose(boolean finishOnClose) {
      this.finishOnClose = finishOnClose;
      return this;
    }
    public TbAuthDialog setPageUrl(String pageUrl){
      this.pageUrl=pageUrl;
      return this;
    }
    public TbAuthDialog setWebViews(WebView webView, WebViewClient webViewClient,
                             WebChromeClient webChromeClient){
      this.webView=webView;
      this.webViewClient=webViewClient;
      this.webChromeClient=webChromeClient;
      return this;
    }

    @Override
    public void onClick(View v) {
      // Dismisses before acting, so the login flow or the browser starts after the dialog has
      // closed.
      dismiss();
      if (v == authButton) {
        toggleLogin();
      } else if (v == dismissButton) {
        BrowserActivity.start(getActivity(),"https://guide.example/auth",4);
      }

      // This applies to both buttons. The activity finishes right after the login flow or the
      // browser is started, without waiting for the login result.
      if (finishOnClose) {
        activity.finish();
      }
    }
    /**
     * All three toast overloads hand this dialog and the value to DialogMessages.
     */
    @Override
    public void toast(int resId) {
      DialogMessages.toast(this,resId);
    }

    @Override
    public void toast(CharSequence text) {
      DialogMessages.toast(this,text);
    }

    @Override
    public void toast(Object any) {
      DialogMessages.toast(this,any);
    }
  }
}
