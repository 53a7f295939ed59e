/*
 * Request descriptor that adds a goods item to the user's saved list, carrying fifteen String
 * fields that describe the item, sent as a JSON body. Every field is a String, including
 * numeric-looking ones such as volume or discount, so callers must format those values before
 * setting them. Each setter stores its argument and returns this, so a request is built by
 * chaining, and any field left unset remains null.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 添加用户收藏
 */
public final class TBKGoodCollectAddApi implements IRequestApi, IRequestType {


    /**
     * There are fifteen fields, all Strings with no defaults, and each has exactly one setter. The
     * field set matches TBKGoodCollectCheckApi, so the same item data can feed both requests.
     */
    private String memberType, couponInfoMoney, discount, profit, quanhoujiage, userType;
    private String shopTitle, volume, title, nick, pictUrl, size, taoId;
    private String userId, itemUrl;

    public TBKGoodCollectAddApi setCouponInfoMoney(String couponInfoMoney) {
        this.couponInfoMoney = couponInfoMoney;
        return this;
    }

    public TBKGoodCollectAddApi setDiscount(String discount) {
        this.discount = discount;
        return this;
    }

    public TBKGoodCollectAddApi setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public TBKGoodCollectAddApi setMemberType(String memberType) {
        this.memberType = memberType;
        return this;
    }

    public TBKGoodCollectAddApi setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public TBKGoodCollectAddApi setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
        return this;
    }

    public TBKGoodCollectAddApi setProfit(String profit) {
        this.profit = profit;
        return this;
    }

    public TBKGoodCollectAddApi setQuanhoujiage(String quanhoujiage) {
        this.quanhoujiage = quanhoujiage;
        return this;
    }

    public TBKGoodCollectAddApi setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
        return this;
    }

    public TBKGoodCollectAddApi setSize(String size) {
        this.size = size;
        return this;
    }

    public TBKGoodCollectAddApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    public TBKGoodCollectAddApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public TBKGoodCollectAddApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TBKGoodCollectAddApi setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public TBKGoodCollectAddApi setVolume(String volume) {
        this.volume = volume;
        return this;
    }

    /**
     * With a JSON body, the item fields travel together as one JSON object instead of as form
     * parameters.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * This fixed path differs from the check and delete requests only in its final segment.
     */
    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/addUserGoods";
    }

}
