package com.hjq.demo.ui.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.modules.base.common.DialogStyles;

/**
 * Hosts an interstitial-style native express ad in a dialog with a close button.
 */
public final class GmInteractionDialogs {

    private GmInteractionDialogs() {
    }

    public static final class GmInteractionDialog extends BaseDialog.Builder<GmInteractionDialog> {

        private final FrameLayout mAdContainer;
        private NativeExpressADView mAdView;

        public GmInteractionDialog(AppActivity activity) {
            super(activity);
            setContentView(R.layout.gm_interaction_dialog);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            setGravity(Gravity.CENTER);
            mAdContainer = findViewById(R.id.fl_interaction_container);
            setOnClickListener(R.id.tv_interaction_close);
            addOnDismissListener(dialog -> {
                if (mAdView != null) {
                    mAdView.destroy();
                    mAdView = null;
                }
            });
        }

        /**
         * Puts the loaded ad view into the dialog, replacing one shown before.
         */
        public GmInteractionDialog loadInteraction(NativeExpressADView adView) {
            mAdContainer.removeAllViews();
            mAdView = adView;
            if (adView != null) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                mAdContainer.addView(adView);
            }
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            dismiss();
        }
    }
}
