package com.hjq.demo.ui.activity;

import android.content.Intent;

import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeFavoritesFootprintInfo;

/**
 * The user's favorites: the goods saved with the star on the goods page.
 */
public final class TaoBaoKeMineFavoritesActivity extends TaoBaoKeMineGoodsActivity {

    @Override
    protected String getMemberType() {
        return "F";
    }

    @Override
    protected boolean isGroupedByDate() {
        return false;
    }

    @Override
    protected void initData() {
        setTitle(R.string.appui_favorites_title);
        super.initData();
    }

    @Override
    protected void openGoods(TaoBaoKeFavoritesFootprintInfo info) {
        Intent intent = new Intent(this, TaoBaoKeGoodDetailActivity.class);
        intent.putExtra("id", info.getTaoId());
        intent.putExtra("platType", info.getUserType());
        intent.putExtra("itemUrl", info.getItemUrl());
        startActivity(intent);
    }
}
