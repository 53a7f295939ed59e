package com.hjq.demo.ui.activity;

import android.content.Intent;

import com.hjq.demo.R;
import com.hjq.demo.http.entity.TaoBaoKeFavoritesFootprintInfo;

/**
 * The user's footprints: the goods the user has looked at, under the day they were seen.
 */
public final class TaoBaoKeMineFootprintActivity extends TaoBaoKeMineGoodsActivity {

    @Override
    protected String getMemberType() {
        return "Z";
    }

    @Override
    protected boolean isGroupedByDate() {
        return true;
    }

    @Override
    protected void initData() {
        setTitle(R.string.appui_footprint_title);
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
