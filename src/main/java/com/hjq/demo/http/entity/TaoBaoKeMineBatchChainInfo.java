/*
 * Holds the result of a batch link conversion: success and failure counts, a tkl string and a list
 * of GoodsBean entries describing each item. Every value arrives as a string and is stored without
 * checks. Nothing here derives one field from another.
 */
package com.hjq.demo.http.entity;

import java.util.List;

/**
 * 批量转链实体对象
 */

public class TaoBaoKeMineBatchChainInfo {
    /**
     * failCount and successCount are strings, so arithmetic on them needs Integer.parseInt, which
     * throws NumberFormatException on null, empty or non-numeric text. For example, "3" plus "2"
     * as strings gives "32", not 5.
     */
    private String failCount;

    /**
     * goods is stored and returned by reference and is null until set.
     */
    private List<GoodsBean> goods;

    private String successCount;

    //淘口令
    private String tkl;

    public String getFailCount() {
        return failCount;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public String getTkl() {
        return tkl;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    /**
     * Describes one converted item as strings: prices before and after coupon, coupon, discount,
     * estimate, sales, id, links, picture, platform type and titles. This class does not implement
     * Serializable, and neither does its outer class.
     */
    public static class GoodsBean {
        /**
         * Prices are kept as text, and no parsing happens here, so any comparison or sum needs
         * parsing first.
         */
        private String afterCoupon;
        private String beforePrice;
        private String coupon;
        private String discount;
        private String estimate;
        private String id;
        private String itemUrl;
        private String pic;
        private String platformType;
        private String sales;
        private String shopTitle;
        private String title;

        public String getAfterCoupon() {
            return afterCoupon;
        }

        public String getBeforePrice() {
            return beforePrice;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getDiscount() {
            return discount;
        }

        public String getEstimate() {
            return estimate;
        }

        public String getId() {
            return id;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getPic() {
            return pic;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getSales() {
            return sales;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setAfterCoupon(String afterCoupon) {
            this.afterCoupon = afterCoupon;
        }

        public void setBeforePrice(String beforePrice) {
            this.beforePrice = beforePrice;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setEstimate(String estimate) {
            this.estimate = estimate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
