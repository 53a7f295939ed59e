/*
 * Wraps either a header title or a footprint item for a multi-type list, and reports which one
 * through getItemType, as MultiItemEntity requires.
 */
package com.hjq.demo.http.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TaoBaoKeMineFootprintMultipleItem implements MultiItemEntity{

    public static final int HEADER = 1;
    public static final int ITEM = 2;

    private int itemType;
    private String title;
    private TaoBaoKeFavoritesFootprintInfo item;

    public TaoBaoKeFavoritesFootprintInfo getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    /**
     * In the header form, item stays null; the item constructor leaves title null instead, and
     * itemType is not checked against either.
     */
    public TaoBaoKeMineFootprintMultipleItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public TaoBaoKeMineFootprintMultipleItem(int itemType, TaoBaoKeFavoritesFootprintInfo item) {
        this.itemType = itemType;
        this.item = item;
    }

}
