/*
 * Shows a VIP purchase screen. initData asks VipClient for the member's profile, benefit rows and
 * plans, fills the header according to VIP state, builds the benefit rows by hand and gives the
 * plans to a two-column grid. Tapping a plan copies its id and price into the presenter and its
 * name into vip_name. The pay button opens PayDialog, whose WeChat path creates an order and
 * passes it to SDKManager's order listener. A later ZB_PAY_REFRESH_KEY event reloads the page and
 * shows a success dialog built from vip_name and the expire_time saved from that order.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import app.task.report.VipClient
import app.zb.webbridge.CreateOrderListener
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_VipStyleAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.dialog.PaySuccessDialog
import com.yj.zbsdk.utils.DensityUtils
import base.common.support.media.image.loader.ImageLoader
import kotlinx.android.synthetic.main.zb_activity_vip_send.*

class ZB_VipSendActivity : BaseActivity() {
    companion object {
        /**
         * JvmStatic lets Java callers write ZB_VipSendActivity.to(context) without going through
         * Companion.
         */
        @JvmStatic
        fun to(context: Context) {
            context.startActivity(Intent(context, ZB_VipSendActivity::class.java))
        }
    }
    // Lazy, so the VipClient is created on first use, whether that is a plan tap or initData.
    val mPresenter by lazy { VipClient(this) }
    // Holds the name of the selected plan; initData seeds it from the first plan, and the
    // pay-refresh dialog reads it.
    var vip_name = ""
    // The item listener writes the same presenter fields and texts that initData seeds from
    // vips[0], so whichever ran last decides the plan and amount the presenter holds.
    val mAdapter = ZB_VipStyleAdapter(this, arrayListOf()).apply {
        setListenr(object : ZB_VipStyleAdapter.OnItemListener {
            override fun <T> onItemClick(item: T, position: Int) {
                // The cast throws if the adapter ever hands over an item of another type.
                item as Zb_SendVipRuleData
                btnCPirce.text = item.real_price
                tv_tips.text = item.explain
                mPresenter.vip_id = item.id
                mPresenter.amount = item.real_price
                vip_name = item.name
            }
        })
    }
    // Filled only when an order is created, so it is still empty if the refresh event arrives
    // before any order in this screen.
    var expire_time = "";
    // Index 0 is used for non-VIP members and index 1 for VIP members, matching vipTopColors.
    val vipTopImgs = arrayOf(R.mipmap.zb_icon_vip_top_def,R.mipmap.zb_icon_vip_top_select)
    val vipTopColors = arrayOf(Color.parseColor("#005F6C7C"),Color.parseColor("#00E63521"))//背景颜色
    override fun onBindLayout() = R.layout.zb_activity_vip_send

    override fun enableToolbar() = false

    override fun isStatusBarIsDark() = false

    override fun initView() {
        mVipRecyclerView.adapter = mAdapter
        // Two columns, matching the span count given to GridItemDecoration on the next line.
        mVipRecyclerView.layoutManager = GridLayoutManager(this@ZB_VipSendActivity,2)
        mVipRecyclerView.addItemDecoration(GridItemDecoration(2,DensityUtils.dp2px(10f)))
    }

    override fun initData() {
        mPresenter.fetchSendVip(object : VipClient.SendVipListener {
            override fun onSendVip(data: Zb_SendVipData) {
                ImageLoader.getInstance().load(data.head_img,img_head)
                tv_title.text = data.name
                tv_title_vip.text = data.name
                // The buy box is hidden when the server says the member cannot buy, independent of
                // VIP state.
                boxBtnVipNomal.visibility = if (data.can_buy) View.VISIBLE else View.GONE
                // Only the exact string "0" selects the non-VIP layout; any other value, including
                // an empty string, takes the VIP branch.
                if (data.is_vip == "0") {
                    ll_info_nomal.visibility = View.VISIBLE
                    ll_info_vip.visibility = View.GONE
                    cat_image_view.setBackgroundResource(vipTopImgs[0])
                    boxTools.setBackgroundColor(vipTopColors[0])
                    tv_id.text = "ID:${data.id}"
                }else{
                    ll_info_nomal.visibility = View.GONE
                    ll_info_vip.visibility = View.VISIBLE
                    cat_image_view.setBackgroundResource(vipTopImgs[1])
                    boxTools.setBackgroundColor(vipTopColors[1])
                    tv_id_vip.text = "ID:${data.id}"
                    tv_time_vip.text = "${data.has_vip_info.expire_time}到期"
                    // Only this exact plan name shows img_mouth_vip; every other name shows
                    // img_year_vip.
                    if (data.has_vip_info.name == "季卡会员"){
                        img_mouth_vip.visibility = View.VISIBLE
                        img_year_vip.visibility = View.GONE
                    }else{
                        img_mouth_vip.visibility = View.GONE
                        img_year_vip.visibility = View.VISIBLE
                    }
                }
                boxExclusiveRight.removeAllViews()
                // Rows alternate between type1 and type2 layouts, and the last row gets type3 or
                // type4 instead. Five items give 1,2,1,2,3; four give 1,2,1,4; one item gives 3;
                // an empty list adds nothing.
                for(i in data.power.indices){
                    val item = data.power[i]
                    // Even index means the last row starts a new pair, so it uses the type3
                    // layout; odd index means it ends a pair, so it uses type4.
                    if (i == data.power.size - 1){
                        //最后一位
                        if (i % 2 == 0){
                            //展示3
                            val itemView = layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type3,boxExclusiveRight,false)
                            val tvTitleKey = itemView.findViewById<TextView>(R.id.tvTitle_key3)
                            tvTitleKey.text = item.name
                            val tvNoVip = itemView.findViewById<TextView>(R.id.tvNoVip3)
                            tvNoVip.text = item.no_vip
                            val tvVip = itemView.findViewById<TextView>(R.id.tvVip3)
                            tvVip.text = item.vip
                            boxExclusiveRight.addView(itemView)
                        }else {
                            //展示4
                            val itemView = layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type4,boxExclusiveRight,false)
                            val tvTitleKey = itemView.findViewById<TextView>(R.id.tvTitle_key4)
                            tvTitleKey.text = item.name
                            val tvNoVip = itemView.findViewById<TextView>(R.id.tvNoVip4)
                            tvNoVip.text = item.no_vip
                            val tvVip = itemView.findViewById<TextView>(R.id.tvVip4)
                            tvVip.text = item.vip
                            boxExclusiveRight.addView(itemView)
                        }
                        // Skips the pairing code below, so the last row is never added twice.
                        continue
                    }
                    if (i % 2 == 0){
                        //展示1
                        val itemView = layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type1,boxExclusiveRight,false)
                        val tvTitleKey = itemView.findViewById<TextView>(R.id.tvTitle_key)
                        tvTitleKey.text = item.name
                        val tvNoVip = itemView.findViewById<TextView>(R.id.tvNoVip)
                        tvNoVip.text = item.no_vip
                        val tvVip = itemView.findViewById<TextView>(R.id.tvVip)
                        tvVip.text = item.vip
                        boxExclusiveRight.addView(itemView)
                    }else{
                        // 展示2
                        val itemView = layoutInflater.inflate(R.layout.zb_layout_vip_quanyi_type2,boxExclusiveRight,false)
                        val tvTitleKey = itemView.findViewById<TextView>(R.id.tvTitle_key2)
                        tvTitleKey.text = item.name
                        val tvNoVip = itemView.findViewById<TextView>(R.id.tvNoVip2)
                        tvNoVip.text = item.no_vip
                        val tvVip = itemView.findViewById<TextView>(R.id.tvVip2)
                        tvVip.text = item.vip
                        boxExclusiveRight.addView(itemView)
                    }
                }
                //默认选中第一个会员类型
                data.vips[0].select = true
                // Requires at least one entry in vips, because the first plan is read without a
                // size check.
                vip_name = data.vips[0].name
                tv_tips.text = data.vips[0].explain
                mPresenter.vip_id = data.vips[0].id
                mPresenter.amount = data.vips[0].real_price
                btnCPirce.text = data.vips[0].real_price
                // The adapter receives the list after vips[0].select is set, so the first plan is
                // drawn as selected.
                mAdapter.setList(data.vips)
            }
        })
    }

    override fun initListener() {
        mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val toolbarAlphaMaxHeight = DensityUtils.dp2px(72f * 3f)
            if (scrollY <= 0) {   //设置标题的背景颜色
                // mutate keeps this alpha change on boxTools' own drawable instead of on state the
                // drawable may share with others.
                boxTools.background.mutate().alpha = 0
            } else if (scrollY in 1..toolbarAlphaMaxHeight) { //滑动过程中背景透明度渐变
                // Linear fade: if the height comes to 600 px, scrollY 150 gives scale 0.25 and
                // alpha (255 * 0.25).toInt() = 63.
                val scale = scrollY * 1f / toolbarAlphaMaxHeight
                val alpha = (255 * (scale * 1f)).toInt()
                boxTools.background.mutate().alpha = alpha
            } else {    //超出渐变距离后背景不透明
                boxTools.background.mutate().alpha = 255
            }
        })
        btn_back.setOnClickListener{
            finish()
        }
        btnVipPay.setOnClickListener{
            PayDialog.builder(this)
                .addAlipayListener(object : PayDialog.AliPayListener{
                    override fun onPay() {
                        // Uses the application context, so the toast does not depend on this
                        // activity or the dialog being alive.
                        Toast.makeText(ActivityStackManager.getApplication(),"暂不支持支付宝！",Toast.LENGTH_SHORT).show()
                    }
                })
                .addWeChatpayListener(object : PayDialog.WeChatPayListener{
                    override fun onPay() {
                        // The order is created for the plan and amount the presenter currently
                        // holds from the last selection or refresh.
                        mPresenter.createOrder("4",object : CreateOrderListener {
                            override fun onCreateOrder(data: Zb_CreateOrderData) {
                                // payType and the current token are written onto the order data
                                // before it is passed on.
                                data.payType = 1
                                data.token = ConfigManager.getInstance().token
                                // Saved here so the success dialog shown on the later refresh
                                // event can show it.
                                expire_time = data.expire_time
                                // The safe call means nothing happens when no order listener is
                                // set on SDKManager.
                                SDKManager.get().onCreatOrderListener?.onCreateOrder(data)
                            }
                        })
                    }
                })
                .show()
        }
        // Subscribing here ties the refresh handler to initListener; calling initListener a second
        // time would register again.
        register()
    }

    fun register(){
        // The handler is bound to this activity through bind(this), and the String() argument
        // supplies the event type.
        EventBus.get().register("ZB_PAY_REFRESH_KEY",String(),object : EventBus.Callback<String>(){
            override fun invoke(event: String) {
                // Skips both the reload and the dialog while the activity is finishing.
                if (!isFinishing){
                    // initData runs again on every pay refresh, and boxExclusiveRight is cleared
                    // before the power loop adds the rows again, so each refresh rebuilds one
                    // full set of power rows.
                    initData()
                    // Shown right after initData starts, so it uses the vip_name and expire_time
                    // held at that moment, not the reloaded data.
                    PaySuccessDialog.builder(this@ZB_VipSendActivity)
                        .addTips(1,vip_name,expire_time,"").show()
                }
            }
        }).bind(this)
    }
}
