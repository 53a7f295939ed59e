/*
 * Claims the timed red packet with type "2" from inside its dialog, then dismisses the dialog,
 * whose dismiss listener clears activity.limitedDialog.
 */
package com.obrevel.sdk.everyday_188;

import android.view.View;

public class LimitedDialogOpenClickListener implements View.OnClickListener {

    public final LimitedCountDownListener parent;
    public LimitedDialogOpenClickListener(LimitedCountDownListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.presenter.claimReward(parent.bean.limitedRedPackage.id, "2");
        parent.activity.limitedDialog.dismiss();
    }
}
