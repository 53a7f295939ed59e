// Hand-written view accessors for layout zb_activity_vip_send (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_vip_send

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R

/**
 * Each access calls findViewById again; the plugin caches found views per activity.
 */
val Activity.mVipRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mVipRecyclerView)
val Activity.btnCPirce: TextView get() = findViewById<TextView>(R.id.btnCPirce)
val Activity.tv_tips: TextView get() = findViewById<TextView>(R.id.tv_tips)
val Activity.img_head: ImageView get() = findViewById<ImageView>(R.id.img_head)
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
val Activity.tv_title_vip: TextView get() = findViewById<TextView>(R.id.tv_title_vip)
val Activity.boxBtnVipNomal: View get() = findViewById<View>(R.id.boxBtnVipNomal)
val Activity.ll_info_nomal: View get() = findViewById<View>(R.id.ll_info_nomal)
val Activity.ll_info_vip: View get() = findViewById<View>(R.id.ll_info_vip)
val Activity.cat_image_view: ImageView get() = findViewById<ImageView>(R.id.cat_image_view)
val Activity.boxTools: View get() = findViewById<View>(R.id.boxTools)
val Activity.tv_id: TextView get() = findViewById<TextView>(R.id.tv_id)
val Activity.tv_id_vip: TextView get() = findViewById<TextView>(R.id.tv_id_vip)
val Activity.tv_time_vip: TextView get() = findViewById<TextView>(R.id.tv_time_vip)
val Activity.img_mouth_vip: View get() = findViewById<View>(R.id.img_mouth_vip)
val Activity.img_year_vip: View get() = findViewById<View>(R.id.img_year_vip)
val Activity.boxExclusiveRight: LinearLayout get() = findViewById<LinearLayout>(R.id.boxExclusiveRight)
val Activity.mNestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.mNestedScrollView)
val Activity.btn_back: View get() = findViewById<View>(R.id.btn_back)
val Activity.btnVipPay: View get() = findViewById<View>(R.id.btnVipPay)
