/*
 * Turns the body of the VIP info response into a Zb_VipData and passes it to the listener that
 * VipClient.fetchVipInfo gives. The "data" object is parsed first. Its "has_vip_info", "vip_rule"
 * and "try_vip" objects are then each parsed into their own types and assigned onto that result.
 */
package app.task.report

import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_TryVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.data.zb_vip.Zb_VipRuleData
import org.json.JSONObject

class VipInfoCallback(private val listener: VipClient.VipListener) : ResponseCallback<String>() {
    
    override fun onResponse(response: HttpResponse2<String, String>) {
        val result = response.body().toString()
        // "data" and all three nested objects are read with getJSONObject, which throws when a key
        // is missing. Any absent section therefore stops parsing before onVipInfo is called.
        val jsonObject = JSONObject(result)
        
        // 解析主要数据
        val vipData = JSONObjectInUtils.getPublicFiled<Zb_VipData>(jsonObject.getJSONObject("data"), Zb_VipData::class.java)
        
        // 解析嵌套数据
        vipData.has_vip_info = JSONObjectInUtils.getPublicFiled<Zb_HasVipInfoData>(
            jsonObject.getJSONObject("data").getJSONObject("has_vip_info"), 
            Zb_HasVipInfoData::class.java
        )
        
        vipData.vip_rule = JSONObjectInUtils.getPublicFiled<Zb_VipRuleData>(
            jsonObject.getJSONObject("data").getJSONObject("vip_rule"), 
            Zb_VipRuleData::class.java
        )
        
        vipData.try_vip = JSONObjectInUtils.getPublicFiled<Zb_TryVipData>(
            jsonObject.getJSONObject("data").getJSONObject("try_vip"), 
            Zb_TryVipData::class.java
        )
        
        // 通知监听器结果
        listener.onVipInfo(vipData)
    }
}
