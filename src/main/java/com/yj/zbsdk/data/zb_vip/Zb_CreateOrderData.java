package com.yj.zbsdk.data.zb_vip;

/** An order created for a VIP plan; handed to the host app to pay. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_CreateOrderData implements java.io.Serializable {
    /**
     * An int, while the other order fields are strings.
     */
    public int payType;
    public String token = "";
    public String order_no = "";
    public String amount = "";
    public String expire_time = "";
    public String pay_info = "";
}
