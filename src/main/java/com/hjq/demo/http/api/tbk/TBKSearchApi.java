/*
 * Builds a goods search whose endpoint is chosen at run time. setPlatform stores a path in the api
 * field, which @HttpIgnore keeps out of the parameters, and getApi returns that path. The keyword,
 * sort string, coupon flag and page go into the JSON body. setPlatform must be called before
 * sending, or getApi returns null.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKSearchApi
        implements IRequestApi, IRequestType {

    /** 按平台选择的接口路径，不作为请求参数 */
    @HttpIgnore
    private String api;

    /** 分页参数 */
    private TBKPageBean page;

    /**  商品搜索关键字 */
    private String q;

    /** 搜索排序 new 综合排序,price_desc 价格从高到低,price_asc 价格从低到高,sale_num_desc 销量从高到低,sale_num_asc 销量从低到高,commission_rate_desc 佣金比例从高到低,commission_rate_asc 佣金比例从低到高 */
    private String sort;

    /**  是否有优惠券 */
    private Integer youquan;

    public TBKSearchApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return api;
    }

    public TBKSearchApi setPlatform(String platform) {
        // Each comparison puts the literal first, so a null platform does not throw and falls to
        // the default appIndex path. For example, "3" selects "taoke/pdd/index/searchGoodsList",
        // while "9" or null gets "taoke/v2/appIndex/searchGoodsList".
        if ("2".equals(platform)) {
            api = "taoke/jd/index/searchGoodsList";
        } else if ("3".equals(platform)) {
            api = "taoke/pdd/index/searchGoodsList";
        } else if ("6".equals(platform)) {
            api = "taoke/wph/index/searchGoodsList";
        } else if ("7".equals(platform)) {
            api = "taoke/dy/index/searchGoodsList";
        } else {
            api = "taoke/v2/appIndex/searchGoodsList";
        }
        return this;
    }

    public TBKSearchApi setQuery(String q) {
        this.q = q;
        return this;
    }

    public TBKSearchApi setSort(int sort) {
        // Codes 0 to 6 map in order to the sort strings listed on the sort field; for example, 3
        // becomes "sale_num_desc". Any other code leaves sort unchanged, which is null if it was
        // never set.
        if (sort == 0) {
            this.sort = "new";
        } else if (1 == sort) {
            this.sort = "price_desc";
        } else if (2 == sort) {
            this.sort = "price_asc";
        } else if (3 == sort) {
            this.sort = "sale_num_desc";
        } else if (4 == sort) {
            this.sort = "sale_num_asc";
        } else if (5 == sort) {
            this.sort = "commission_rate_desc";
        } else if (6 == sort) {
            this.sort = "commission_rate_asc";
        }
        return this;
    }

    public TBKSearchApi setYouquan(Integer youquan) {
        this.youquan = youquan;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public BodyType getType() {
        return null;
    }

}
