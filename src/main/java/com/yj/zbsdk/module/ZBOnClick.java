package com.yj.zbsdk.module;

import android.view.View;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity;
import com.yj.zbsdk.module.zb.ZB_MyOrderActivity;
import com.yj.zbsdk.module.zb.ZB_SearchActivity;

import sdk.core.base.ApiUrls;

/** Click handlers of the task hall's toolbar: search, customer service, my orders, browsing history. */
public class ZBOnClick {

    /**
     * Static listeners hold no view; each click starts the screen through ActivityStackManager.
     */
    public static final View.OnClickListener SearchClickListener =
            v -> ActivityStackManager.startActivity(ZB_SearchActivity.class);

    /**
     * The service page gets the token in its query string, read at click time.
     */
    public static final View.OnClickListener KfClickListener =
            v -> WebViewActivity.to(v.getContext(), "客服",
                    ApiUrls.servicePageUrl() + "?token=" + ConfigManager.getInstance().getToken());

    /**
     * Icon3 opens my orders.
     */
    public static final View.OnClickListener Icon3ClickListener =
            v -> ActivityStackManager.startActivity(ZB_MyOrderActivity.class);

    /**
     * Icon4 opens browsing history.
     */
    public static final View.OnClickListener Icon4ClickListener =
            v -> ActivityStackManager.startActivity(ZB_BrowsingHistoryActivity.class);
}
