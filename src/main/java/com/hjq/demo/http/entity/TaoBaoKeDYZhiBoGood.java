/*
 * Describes one product with an id, title, image url, price and commission, all kept as Strings.
 * Price and commission are stored as given and must be parsed before any arithmetic; each field is
 * null until its setter runs.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeDYZhiBoGood {

    private String commission;
    private String imgUrl;
    private String price;
    private String productId;
    private String title;

    public String getCommission() {
        return commission;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
