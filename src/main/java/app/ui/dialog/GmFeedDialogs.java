/*
 * Shows a native express feed ad inside a centered dialog and reports its outcome to a
 * FeedListener. Each show method first hooks the ad's dislike callback when the ad has one, then
 * sets the native listener, and calls render last. The ad's view is added to the container only
 * when rendering succeeds, so the dialog stays empty until then. showFeedAdWithLog also sends stat
 * reports with event codes for show, click, render success and render failure, and it also closes
 * when a dislike reason is selected.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppActivity;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import app.share.poster.StatReporter;

public final class GmFeedDialogs {

  public interface FeedListener {
    void onFeedClosed(BaseDialog dialog);

    void onFeedClicked(BaseDialog dialog);
  }

  public static final class GmFeedDialog extends BaseDialog.Builder<GmFeedDialog> {
    private FrameLayout feedContainer;
    private AppActivity activity;

    public GmFeedDialog(AppActivity activity) {
      super(activity);
      this.activity=activity;
      setContentView(R.layout.dialog_gm_feed);
      setAnimStyle(DialogStyles.DEFAULT_STYLE);
      setGravity(Gravity.CENTER);
      feedContainer = (FrameLayout) findViewById(R.id.frame_layout);
    }

    public GmFeedDialog showFeedAd(GMNativeAd gmExpressAd, String adUnitId,
                                   FeedListener feedListener) {
      if (gmExpressAd.hasDislike()) {
        // Closes in onShow, that is as soon as the dislike prompt is reported shown, rather than
        // waiting for a selection. It calls onFeedClosed and then dismisses.
        gmExpressAd.setDislikeCallback(getActivity(), new GMDislikeCallback() {
          @Override
          public void onShow() {
            feedListener.onFeedClosed(getDialog());
            dismiss();
          }

          @Override
          public void onSelected(int i, @Nullable String s) {
            System.out.println("123123");
          }

          @Override
          public void onCancel() {
          }

          @Override
          public void onRefuse() {
          }
        });
      }
      gmExpressAd.setNativeAdListener(new GMNativeExpressAdListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
          feedListener.onFeedClicked(getDialog());
        }


        @Override
        public void onRenderSuccess(float width, float height) {
          // The express view is attached only after a successful render, which keeps the container
          // empty when rendering fails.
          feedContainer.addView(gmExpressAd.getExpressView());
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
          // Only notifies the listener. The dialog is not dismissed here, so closing it is up to
          // the caller.
          feedListener.onFeedClosed(getDialog());
        }
      });
      // Runs after both callbacks are set, so the render outcome reaches the native listener.
      gmExpressAd.render();
      return this;
    }
    public GmFeedDialog showFeedAdWithLog(GMNativeAd gmExpressAd, String adPlatform,
                                          String adSite, String adPlacement, FeedListener feedListener) {
      if (gmExpressAd.hasDislike()) {
        gmExpressAd.setDislikeCallback(getActivity(), new GMDislikeCallback() {
          @Override
          public void onShow() {
            feedListener.onFeedClosed(getDialog());
            dismiss();
          }

          @Override
          public void onSelected(int i, @Nullable String s) {
            feedListener.onFeedClosed(getDialog());
            dismiss();
          }

          @Override
          public void onCancel() {
          }

          @Override
          public void onRefuse() {
          }
        });
      }
      gmExpressAd.setNativeAdListener(new GMNativeExpressAdListener() {
        @Override
        public void onAdShow() {
          StatReporter.report(activity, adPlatform, adSite, adPlacement,5);
        }

        @Override
        public void onAdClick() {
          StatReporter.report(activity, adPlatform, adSite, adPlacement, 2);
          feedListener.onFeedClicked(getDialog());
        }


        @Override
        public void onRenderSuccess(float width, float height) {
          // Code 3 is reported before the view is added to the container.
          StatReporter.report(activity, adPlatform, adSite, adPlacement, 3);
          feedContainer.addView(gmExpressAd.getExpressView());
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
          // Code 4 is reported before onFeedClosed, and the dialog stays open for the listener to
          // handle.
          StatReporter.report(activity, adPlatform, adSite, adPlacement, 4);
          feedListener.onFeedClosed(getDialog());
        }
      });
      gmExpressAd.render();
      return this;
    }
  }
}
