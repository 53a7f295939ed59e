package com.yj.zbsdk.module;

import com.yj.zbsdk.core.manager.ConfigManager;

import sdk.core.base.ApiUrls;

/** The current earnings ranking, a server page. */
public class RankCurrentActivity extends WebViewActivity {

    @Override
    public String getTootBarTitle() {
        return "排行榜";
    }

    @Override
    protected String pageUrl() {
        // The token goes in the query string, because the page is loaded with no authorization
        // header.
        return ApiUrls.rankPageUrl() + "?token=" + ConfigManager.getInstance().getToken();
    }
}
