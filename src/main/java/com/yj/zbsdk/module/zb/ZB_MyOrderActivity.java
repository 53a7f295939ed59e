package com.yj.zbsdk.module.zb;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;

/** "My orders": the user's accepted tasks of every kind and status. */
public class ZB_MyOrderActivity extends BaseActivity {

    @Override
    public int onBindLayout() {
        return R.layout.zb_activity_fragment_host;
    }

    @Override
    public String getTootBarTitle() {
        return "我的任务";
    }

    @Override
    public void initData() {
        ZB_MyOrderReceivingFragment1 fragment = ZB_MyOrderReceivingFragment1.newInstance("");
        // commitNow attaches the fragment at once, so it exists before the visible hint below; a
        // plain commit would still be pending.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitNow();
        // The fragment loads lazily, once it is marked visible.
        fragment.setUserVisibleHint(true);
    }
}
