/*
 * Request descriptor for category goods lists where the platform string is spliced into the path
 * and every filter field has its own setter. getApi builds the path on each call, so setPlatform
 * must come before sending. The other parameters use chaining setters, setSortType maps an index
 * to a sort keyword, and the body is JSON.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 首页其它类目商品列表
 */
public final class TBKGoodOtherSecondListApi implements IRequestApi, IRequestType {

    private String id, platform, sortType;
    private TBKPageBean page;
    private String iconType, iconTypeValue;
    private String bannerType, bannerTypeValue;
    private String specialType, specialTypeValue;
    private String cidType, cid;
    /**
     * minId is a boxed Integer, so it stays null until setMinId is called.
     */
    private Integer minId;



    public TBKGoodOtherSecondListApi setBannerType(String bannerType) {
        this.bannerType = bannerType;
        return this;
    }

    /**
     * The path is built by plain concatenation with no validation. For example, platform "abc"
     * gives "taoke/abc/index/cidGoodsList", while an unset platform puts the text "null" into the
     * path.
     */
    @Override
    public String getApi() {
        return "taoke/" + platform + "/index/cidGoodsList";
    }

    public TBKGoodOtherSecondListApi setBannerTypeValue(String bannerTypeValue) {
        this.bannerTypeValue = bannerTypeValue;
        return this;
    }

    public TBKGoodOtherSecondListApi setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public TBKGoodOtherSecondListApi setCidType(String cidType) {
        this.cidType = cidType;
        return this;
    }

    public TBKGoodOtherSecondListApi setIconType(String iconType) {
        this.iconType = iconType;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public TBKGoodOtherSecondListApi setIconTypeValue(String iconTypeValue) {
        this.iconTypeValue = iconTypeValue;
        return this;
    }

    public TBKGoodOtherSecondListApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodOtherSecondListApi setMinId(Integer minId) {
        this.minId = minId;
        return this;
    }

    public TBKGoodOtherSecondListApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }

    public TBKGoodOtherSecondListApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * This is the same mapping as TBKGoodOtherListApi.setSortType: 1 gives "price_desc" and 6
     * gives "commission_rate_asc". Any index outside 0 to 6 leaves the previous sortType in place.
     */
    public TBKGoodOtherSecondListApi setSortType(int sortIndex) {
        // 0 综合，1/2 价格 降/升，3/4 销量 降/升，5/6 返佣比 降/升
        if (sortIndex ==0){
            // 综合
            this.sortType = "new";
        }else if (1 == sortIndex){
            // 价格
            this.sortType = "price_desc";
        }else if (2 == sortIndex){
            // 价格
            this.sortType = "price_asc";
        }else if (3 == sortIndex){
            // 销量
            this.sortType = "sale_num_desc";
        }else if (4 == sortIndex){
            // 销量
            this.sortType = "sale_num_asc";
        }else if (5 == sortIndex){
            // 返佣比例
            this.sortType = "commission_rate_desc";
        }else if (6 == sortIndex){
            // 返佣比例
            this.sortType = "commission_rate_asc";
        }
        return this;
    }

    public TBKGoodOtherSecondListApi setSpecialType(String specialType) {
        this.specialType = specialType;
        return this;
    }

    public TBKGoodOtherSecondListApi setSpecialTypeValue(String specialTypeValue) {
        this.specialTypeValue = specialTypeValue;
        return this;
    }
}
