/*
 * Turns the body of the send-VIP response into a Zb_SendVipData and hands it to the listener that
 * VipClient.fetchSendVip passes in. The top-level "data" object is parsed first. Its
 * "has_vip_info" object and its "power" and "vips" arrays are then parsed separately and assigned
 * onto that result, and only after that is the listener called.
 */
package app.task.report

import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_SendPowerData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import org.json.JSONObject

class SendVipCallback(private val listener: VipClient.SendVipListener) : ResponseCallback<String>() {
    
    override fun onResponse(response: HttpResponse2<String, String>) {
        val result = response.body().toString()
        // The body must be a JSON object whose "data" object holds "has_vip_info", "power" and
        // "vips". On invalid JSON or a missing key, org.json throws and onSendVip is not reached
        // for this response.
        val jsonObject = JSONObject(result)
        
        // 解析主要数据
        val sendVipData = JSONObjectInUtils.getPublicFiled<Zb_SendVipData>(jsonObject.getJSONObject("data"), Zb_SendVipData::class.java)
        
        // 解析嵌套数据
        sendVipData.has_vip_info = JSONObjectInUtils.getPublicFiled<Zb_HasVipInfoData>(
            jsonObject.getJSONObject("data").getJSONObject("has_vip_info"), 
            Zb_HasVipInfoData::class.java
        )
        
        // 解析列表数据
        sendVipData.power = JSONObjectInUtils.getArrayList<Zb_SendPowerData>(
            jsonObject.getJSONObject("data").getJSONArray("power"), 
            Zb_SendPowerData::class.java
        )
        
        sendVipData.vips = JSONObjectInUtils.getArrayList<Zb_SendVipRuleData>(
            jsonObject.getJSONObject("data").getJSONArray("vips"), 
            Zb_SendVipRuleData::class.java
        )
        
        // 通知监听器结果
        listener.onSendVip(sendVipData)
    }
}
