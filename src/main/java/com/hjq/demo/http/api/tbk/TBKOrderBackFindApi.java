/*
 * Carries the same order id and order type fields as TBKOrderBackCheckApi, also sent as JSON, but
 * targets the findBackOrder path. The setters return this for chaining.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKOrderBackFindApi
        implements IRequestApi, IRequestType {

    /** 订单号 */
    private String orderId;

    /** 订单类型 */
    private String orderType;

    public TBKOrderBackFindApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public TBKOrderBackFindApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/orderApi/findBackOrder";
    }

    public BodyType getType() {
        return null;
    }
}
