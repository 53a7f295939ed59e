/*
 * Builds a paged order query sent as JSON: order status, platform type, user id, a query type and
 * a nested TBKPageBean. Each setter returns this, so a call site can chain them.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKOrderListApi
        implements IRequestApi, IRequestType {

    /** 订单状态 */
    private String orderStatus;

    /** 分页参数 */
    private TBKPageBean page;

    /** 平台类型 */
    private String platformType;

    /** 用户id */
    private String userId;

    /** 查询类型 */
    private Integer wq;

    public TBKOrderListApi setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    /**
     * If no page is passed, page stays null. A fresh TBKPageBean carries index 1 and size 20
     * unless its own setters change them.
     */
    public TBKOrderListApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }

    public TBKOrderListApi setPlatformType(String  platformType) {
        this.platformType = platformType;
        return this;
    }

    public TBKOrderListApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * This setter writes the field named wq, so the body key follows the field name wq, not the
     * method name. Renaming the field would change the key that is sent.
     */
    public TBKOrderListApi setQueryType(Integer wq) {
        this.wq = wq;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/orderApi/queryOrder";
    }

    public BodyType getType() {
        return null;
    }

}
