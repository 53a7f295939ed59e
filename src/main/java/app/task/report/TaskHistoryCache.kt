/*
 * Keeps the user's browsed-task history and collected tasks as two JSON arrays in ACache under
 * fixed keys. Each array is read from the cache once, on first use, and then held in memory. Every
 * change edits that in-memory array and then writes the whole array back under its key. Both task
 * detail types are turned by toJson into the same flat record before being appended. New entries
 * go to the end, and once an array passes 30 items the oldest ones at the front are dropped.
 */
package app.task.report

import android.widget.ImageView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.utils.Utils
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.utils.ACache
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本地任务浏览历史与收藏缓存
 */
class TaskHistoryCache {
    companion object CacheCompanion {
        const val MYCOLLECT = "myCollect"
        const val MYHISTORY = "myHistory"
    }

    //懒加载
    val mCache by lazy { ACache.get(Utils.getAppContext()) }

    //优先读取缓存，没有时为空数组
    val mMyCollectArray: JSONArray by lazy {
        // Loaded only on first access, and a missing key starts an empty list; later calls reuse
        // this same instance, so in-memory edits are what get persisted.
        mCache.getAsJSONArray(MYCOLLECT) ?: JSONArray()
    }

    val mMyHistoryArray: JSONArray by lazy {
        mCache.getAsJSONArray(MYHISTORY) ?: JSONArray()
    }

    fun toJson(mData: ZbTaskDetailsData): JSONObject {
        return JSONObject().apply {
            // Tags the record so readers of the shared array can tell zb entries from aso entries;
            // the aso overload writes the same keys.
            put("task_type", "zb")
            put("app_name", mData.app_name)
            put("balance_count", mData.balance_count)
            put("complete_count", mData.complete_count)
            put("count", mData.balance_count)
            put("head_img", mData.head_img)
            put("id", mData.id)
            put("is_coin", mData.is_coin.toInt())
            put("price", mData.price)
            put("task_no", mData.task_no)
            put("task_type_id", mData.task_type_id.toInt())
            put("title", mData.title)
            put("type_name", mData.task_type_info.name)
            put("vip_price", mData.vip_price)
            put("no_vip_price", mData.no_vip_price)
            put("is_vip", mData.is_vip)
        }
    }

    fun toJson(mData: AsoTaskDetailsData): JSONObject {
        return JSONObject().apply {
            put("task_type", "aso")
            put("app_name", mData.app_name)
            put("balance_count", mData.balance_count)
            put("complete_count", mData.complete_count)
            put("count", mData.balance_count)
            put("head_img", mData.head_img)
            put("id", mData.id)
            put("is_coin", mData.is_coin)
            put("price", mData.price)
            put("task_no", mData.task_no)
            put("task_type_id", mData.task_type_id)
            put("title", mData.title)
            put("type_name", mData.task_type_info)
            put("vip_price", mData.vip_price)
            put("no_vip_price", mData.no_vip_price)
            put("is_vip", mData.is_vip)
        }
    }


    /**
     * Removes only the first entry whose id matches and changes memory alone, so callers must
     * write the array to the cache afterwards.
     */
    fun removeCollectById(id: String): Boolean {
        for (index in 0 until mMyCollectArray.length()) {
            val collectItem = mMyCollectArray.getJSONObject(index)
            if (collectItem.getString("id") == id) {
                mMyCollectArray.remove(index)
                return true
            }
        }
        return false
    }

    fun addHistory(mData: ZbTaskDetailsData) {
        mMyHistoryArray.put(toJson(mData))
        // The range end is fixed when the loop starts, so exactly length minus 30 front items are
        // removed: with 31 entries one pass drops the oldest, leaving 30. A task that is viewed
        // again is appended again, not merged.
        if (mMyHistoryArray.length() > 30) {
            for (i in 30 until mMyHistoryArray.length()) {
                mMyHistoryArray.remove(0)
            }
        }
        mCache.put(MYHISTORY, mMyHistoryArray)
    }

    fun addHistory(mData: AsoTaskDetailsData) {
        mMyHistoryArray.put(toJson(mData))
        if (mMyHistoryArray.length() > 30) {
            for (i in 30 until mMyHistoryArray.length()) {
                mMyHistoryArray.remove(0)
            }
        }
        mCache.put(MYHISTORY, mMyHistoryArray)
    }

    fun removeCollect(id: String) {
        removeCollectById(id)
        mCache.put(MYCOLLECT, mMyCollectArray)
    }

    fun toggleCollect(mData: ZbTaskDetailsData, view: ImageView?) {
        // A found id means the task was collected, so it is removed and the icon reset; otherwise
        // it is appended and the icon set to collected. The view may be null.
        if (removeCollectById(mData.id)) {
            view?.setImageResource(R.mipmap.zb_icon_collect_def)
        } else {
            view?.setImageResource(R.mipmap.zb_icon_collect_on)
            mMyCollectArray.put(toJson(mData))
        }
        // Only an append can push the count past 30, and then the oldest collected items are
        // dropped.
        if (mMyCollectArray.length() > 30) {
            for (i in 30 until mMyCollectArray.length()) {
                mMyCollectArray.remove(0)
            }
        }
        mCache.put(MYCOLLECT, mMyCollectArray)
    }

    fun toggleCollect(mData: AsoTaskDetailsData, view: ImageView?) {
        if (removeCollectById(mData.id)) {
            view?.setImageResource(R.mipmap.zb_icon_collect_def)
        } else {
            view?.setImageResource(R.mipmap.zb_icon_collect_on)
            mMyCollectArray.put(toJson(mData))
        }
        if (mMyCollectArray.length() > 30) {
            for (i in 30 until mMyCollectArray.length()) {
                mMyCollectArray.remove(0)
            }
        }
        mCache.put(MYCOLLECT, mMyCollectArray)
    }

}
