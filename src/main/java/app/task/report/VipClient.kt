/*
 * Sends the VIP-related HTTP requests and reports each parsed result through a listener interface.
 * Every request carries the ConfigManager token as its authorization header. createOrder and
 * claimVip parse their replies inline, while fetchVipInfo and fetchSendVip hand parsing to
 * VipInfoCallback and SendVipCallback. createOrder reads vip_id and amount from this instance, so
 * the caller must set them before calling it.
 */
package app.task.report

import android.content.Context
import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import app.zb.webbridge.CreateOrderListener
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import org.json.JSONObject

class VipClient(private val context: Context) {
    
    interface VipListener {
        fun onVipInfo(vipData: Zb_VipData)
    }
    
    interface ExpireTimeListener {
        fun onExpireTime(expireTime: Int)
    }
    
    interface SendVipListener {
        fun onSendVip(sendVipData: Zb_SendVipData)
    }
    
    /**
     * createOrder sends both values exactly as they stand, so if they are never set the order
     * request goes out with empty vip_id and amount.
     */
    var vip_id: String = ""
    var amount: String = ""
    
    /**
     * Posts type together with the current vip_id and amount, then parses the reply's "data"
     * object into Zb_CreateOrderData for the listener.
     */
    fun createOrder(type: String, listener: CreateOrderListener) {
        HttpRequest2.post(ApiUrls.createOrderUrl())
            .param("type", type)
            .param("vip_id", vip_id)
            .param("amount", amount)
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(object : ResponseCallback<String>(context, "加载中") {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val jsonString = response.body().toString()
                    val jsonObject = JSONObject(jsonString)
                    val createOrderData = JSONObjectInUtils.getPublicFiled<Zb_CreateOrderData>(
                        jsonObject.getJSONObject("data"),
                        Zb_CreateOrderData::class.java
                    )
                    listener.onCreateOrder(createOrderData)
                }
            })
    }
    
    fun claimVip(listener: ExpireTimeListener) {
        HttpRequest2.post(ApiUrls.claimVipUrl())
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(object : ResponseCallback<String>(context, "领取中") {
                override fun onResponse(response: HttpResponse2<String, String>) {
                    val jsonString = response.body().toString()
                    val jsonObject = JSONObject(jsonString)
                    // optInt yields 0 when "expire_time" is absent or not numeric, so such a reply
                    // reaches the listener as an expire time of 0. A missing "data" object still
                    // throws instead.
                    val expireTime = jsonObject.getJSONObject("data").optInt("expire_time")
                    listener.onExpireTime(expireTime)
                }
            })
    }
    
    fun fetchVipInfo(listener: VipListener) {
        HttpRequest2.get(ApiUrls.vipInfoUrl())
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(VipInfoCallback(listener))
    }
    
    fun fetchSendVip(listener: SendVipListener) {
        HttpRequest2.get(ApiUrls.sendVipUrl())
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(SendVipCallback(listener))
    }
}
