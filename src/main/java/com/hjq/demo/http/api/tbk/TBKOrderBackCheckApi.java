/*
 * Posts an order id and an order type as a JSON body to the getBackOrder path. Both setters return
 * this, so they can be chained before the request is sent.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKOrderBackCheckApi
        implements IRequestApi, IRequestType {

    /** 订单号 */
    private String orderId;

    /** 订单类型 */
    private String orderType;

    public TBKOrderBackCheckApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public TBKOrderBackCheckApi setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        // The path shares the orderApi prefix with TBKOrderBackFindApi; the two classes differ
        // only in getBackOrder versus findBackOrder.
        return "taoke/v2/orderApi/getBackOrder";
    }

}
