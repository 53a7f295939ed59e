/*
 * Holds one image entry for a list: an image URL, a second URL, and the two flags isAdd and
 * isSelect.
 */
package com.hjq.demo.http.entity;

/**
 * 图片item
 */
public class CommonImageItem {

    private String imageUrl;
    /**
     * isAdd and isSelect are primitives, so they are never null and read false until they are set.
     */
    private boolean isAdd;
    private boolean isSelect;
    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
