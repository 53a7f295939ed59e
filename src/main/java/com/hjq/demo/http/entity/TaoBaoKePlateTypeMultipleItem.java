package com.hjq.demo.http.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A plate row of the shopping home: its layout type and its data.
 */
public class TaoBaoKePlateTypeMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final TaoBaoKeMainIndexInfo.FormatDemoVoListBean formatDemoVoListBean;

    public TaoBaoKePlateTypeMultipleItem(int itemType, TaoBaoKeMainIndexInfo.FormatDemoVoListBean formatDemoVoListBean) {
        this.itemType = itemType;
        this.formatDemoVoListBean = formatDemoVoListBean;
    }

    /**
     * The multi-type adapter picks the row layout from this value, so it must match a type the
     * adapter registered.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public TaoBaoKeMainIndexInfo.FormatDemoVoListBean getFormatDemoVoListBean() {
        return formatDemoVoListBean;
    }
}
