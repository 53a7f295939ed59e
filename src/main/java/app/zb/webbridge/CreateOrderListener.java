package app.zb.webbridge;

import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;

/** Told when the server has created an order; the host app pays it. */
public interface CreateOrderListener {
    /**
     * The implementer starts the payment for the order described by data.
     */
    void onCreateOrder(Zb_CreateOrderData data);
}
