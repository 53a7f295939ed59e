package com.hjq.demo.ui.activity;

import com.hjq.demo.R;

/**
 * The user's footprints: the goods the user has looked at, under the day they were seen.
 */
public final class TaoBaoKeMineFootprintActivity extends TaoBaoKeMineGoodsActivity {

    @Override
    protected String getMemberType() {
        // Marks footprints in the list and delete requests.
        return "Z";
    }

    @Override
    protected boolean isGroupedByDate() {
        return true;
    }

    @Override
    protected void initData() {
        // The title is set before super.initData() starts loading the list.
        setTitle(R.string.appui_footprint_title);
        super.initData();
    }
}
