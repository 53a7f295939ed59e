/*
 * Request descriptor that asks whether a goods item is already in the user's saved list, sent as a
 * JSON body. It carries the same fifteen String item fields as TBKGoodCollectAddApi, each with a
 * chaining setter, so a screen can fill both requests from one item. Fields that are never set
 * stay null, and numeric-looking values must be passed already formatted as text.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 是否添加用户收藏
 */
public final class TBKGoodCollectCheckApi implements IRequestApi, IRequestType {


    /**
     * These are the same fifteen String fields, in the same order, as in the add request. None has
     * a default value, so unset fields stay null.
     */
    private String memberType, couponInfoMoney, discount, profit, quanhoujiage, userType;
    private String shopTitle, volume, title, nick, pictUrl, size, taoId;
    private String userId, itemUrl;

    public TBKGoodCollectCheckApi setCouponInfoMoney(String couponInfoMoney) {
        this.couponInfoMoney = couponInfoMoney;
        return this;
    }

    public TBKGoodCollectCheckApi setDiscount(String discount) {
        this.discount = discount;
        return this;
    }

    public TBKGoodCollectCheckApi setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public TBKGoodCollectCheckApi setMemberType(String memberType) {
        this.memberType = memberType;
        return this;
    }

    public TBKGoodCollectCheckApi setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public TBKGoodCollectCheckApi setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
        return this;
    }

    public TBKGoodCollectCheckApi setProfit(String profit) {
        this.profit = profit;
        return this;
    }

    public TBKGoodCollectCheckApi setQuanhoujiage(String quanhoujiage) {
        this.quanhoujiage = quanhoujiage;
        return this;
    }

    public TBKGoodCollectCheckApi setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
        return this;
    }

    public TBKGoodCollectCheckApi setSize(String size) {
        this.size = size;
        return this;
    }

    public TBKGoodCollectCheckApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    public TBKGoodCollectCheckApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public TBKGoodCollectCheckApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TBKGoodCollectCheckApi setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public TBKGoodCollectCheckApi setVolume(String volume) {
        this.volume = volume;
        return this;
    }

    /**
     * The item fields are sent as a single JSON object rather than as form parameters.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Only the final path segment, checkUserGoods, distinguishes this request from the add and
     * delete requests.
     */
    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/checkUserGoods";
    }

}
