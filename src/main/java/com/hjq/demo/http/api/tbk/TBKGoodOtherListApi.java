/*
 * Request descriptor for home-page goods lists whose endpoint and filter pair are picked together
 * by selectListApi. The type chooses one of four paths and decides which of four field pairs
 * receives subType and subTypeValue. getApi returns the chosen path, so selectListApi must be
 * called first. setSortType maps an index to a sort keyword, id, minId and page use plain chaining
 * setters, and the body is JSON.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 首页其它商品列表
 */
public final class TBKGoodOtherListApi implements IRequestApi, IRequestType {

    private String id;
    private TBKPageBean page;
    /**
     * api is only assigned in selectListApi and stays null until it runs.
     */
    private String api, sortType; //排序  new:最新  price_desc：价格降序  price_asc：价格升序 sale_num_desc：销量降序  sale_num_asc：销量升序
    //   commission_rate_desc：淘宝佣金降序  commission_rate_asc：淘宝佣金升序
    private String iconType, iconTypeValue;
    private String bannerType, bannerTypeValue;
    private String specialType, specialTypeValue;
    private String cidType, cid;
    private Integer minId;


    /**
     * Only the pair that matches type is written; the other three pairs keep whatever they held
     * before. For example, selectListApi("banner", "x", "y") sets api to bannerGoodsList with
     * bannerType "x" and bannerTypeValue "y". Any type other than icon, banner or special,
     * including null, falls through to barGoodsList and fills cidType and cid.
     */
    public TBKGoodOtherListApi selectListApi(String type, String subType, String subTypeValue){
        if("icon".equals(type)){
            api = "taoke/v2/appIndex/iconGoodsList";
            this.iconType = subType;
            this.iconTypeValue = subTypeValue;
        }else if("banner".equals(type)){
            api = "taoke/v2/appIndex/bannerGoodsList";
            this.bannerType = subType;
            this.bannerTypeValue = subTypeValue;
        }else if("special".equals(type)){
            api = "taoke/v2/appIndex/specialGoodsList";
            this.specialType = subType;
            this.specialTypeValue = subTypeValue;
        }else{
            api = "taoke/v2/appIndex/barGoodsList";
            this.cidType = subType;
            this.cid = subTypeValue;
        }
        return this;
    }

    @Override
    public String getApi() {
        return this.api;
    }

    public TBKGoodOtherListApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodOtherListApi setMinId(Integer minId) {
        this.minId = minId;
        return this;
    }

    public TBKGoodOtherListApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }

    /**
     * An index outside 0 to 6 matches no branch and leaves sortType unchanged, which is null if it
     * was never set. For example, 4 gives "sale_num_asc" and 5 gives "commission_rate_desc".
     */
    public TBKGoodOtherListApi setSortType(int sortIndex) {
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

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

}
