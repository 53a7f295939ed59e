package com.hjq.demo.ui.activity;

import com.hjq.demo.R;

/**
 * The user's favorites: the goods saved with the star on the goods page.
 */
public final class TaoBaoKeMineFavoritesActivity extends TaoBaoKeMineGoodsActivity {

    @Override
    protected String getMemberType() {
        // Marks favorites in the list and delete requests.
        return "F";
    }

    @Override
    protected boolean isGroupedByDate() {
        return false;
    }

    @Override
    protected void initData() {
        // The title is set before super.initData() starts loading the list.
        setTitle(R.string.appui_favorites_title);
        super.initData();
    }
}
