/*
 * Claims the timed red packet with type "2" when the floating countdown view is tapped after its
 * count has ended.
 */
package com.obrevel.sdk.everyday_188;

import android.view.View;

public class LimitedOpenClickListener implements View.OnClickListener {

    public final LimitedCountDownListener parent;
    public LimitedOpenClickListener(LimitedCountDownListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.presenter.claimReward(parent.bean.limitedRedPackage.id, "2");
    }
}
