/*
 * Hosts an already loaded banner ad in a centered dialog and forwards the ad's events to a
 * caller's BannerListener. Each load method registers a listener on the ad and then adds the
 * banner view to the container. loadBannerWithLog also sends a stat report with an event code for
 * clicks, shows and show failures. A close event notifies onClose and dismisses the dialog, and a
 * click passes the dialog to onBannerClick.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppActivity;
import com.jm.zmt.R;

import app.modules.base.common.DialogStyles;
import app.share.poster.StatReporter;

public final class GmBannerDialogs {
  public interface BannerListener {
    void onClose();

    void onBannerClick(BaseDialog dialog);
  }

  public static final class GmBannerDialog extends BaseDialog.Builder<GmBannerDialog> {
    private FrameLayout bannerContainer;
    private AppActivity activity;
    public GmBannerDialog(AppActivity activity) {
      super(activity);
      this.activity=activity;
      setContentView(R.layout.dialog_gm_banner);
      setAnimStyle(DialogStyles.DEFAULT_STYLE);
      setGravity(Gravity.CENTER);
      bannerContainer = (FrameLayout) findViewById(R.id.frame_layout);
    }


    public GmBannerDialog loadBanner(GMBannerAd gmBannerAd, String adUnitId, BannerListener listener) {
      gmBannerAd.setAdBannerListener(new GMBannerAdListener() {
        @Override
        public void onAdClosed() {
          listener.onClose();
          dismiss();
        }

        @Override
        public void onAdClicked() {
          listener.onBannerClick(getDialog());
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdShowFail(@NonNull AdError adError) {
          // Unlike onAdClosed, this does not dismiss, so the dialog stays open unless the listener
          // closes it.
          listener.onClose();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }
      });
      // The view is added after the listener is set, so events from the shown banner reach that
      // listener.
      bannerContainer.addView(gmBannerAd.getBannerView());
      return this;
    }

    public GmBannerDialog loadBannerWithLog(GMBannerAd gmBannerAd, String adPlatform,
                                            String adSite, String adPlacement, BannerListener listener) {
      gmBannerAd.setAdBannerListener(new GMBannerAdListener() {
        @Override
        public void onAdClosed() {
          listener.onClose();
          dismiss();
        }

        @Override
        public void onAdClicked() {
          // Code 2 is reported before the listener runs, so the report is sent even if the
          // listener leaves the screen.
          StatReporter.report(activity, adPlatform, adSite, adPlacement,
                  2);
          listener.onBannerClick(getDialog());
        }

        @Override
        public void onAdShow() {
          StatReporter.report(activity, adPlatform, adSite, adPlacement, 5);
        }

        @Override
        public void onAdShowFail(@NonNull AdError adError) {
          // Code 6 is reported, then only onClose is called. As in loadBanner, dismissal is left
          // to the caller.
          StatReporter.report(activity, adPlatform, adSite, adPlacement, 6);
          listener.onClose();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }
      });
      bannerContainer.addView(gmBannerAd.getBannerView());
      return this;
    }
  }
}
