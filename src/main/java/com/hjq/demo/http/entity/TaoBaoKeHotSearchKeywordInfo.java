/*
 * Carries a single hot-search keyword string, which is null until set.
 */
package com.hjq.demo.http.entity;

/**
 * 热门搜索关键字实体对象
 */

public class TaoBaoKeHotSearchKeywordInfo {
    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
