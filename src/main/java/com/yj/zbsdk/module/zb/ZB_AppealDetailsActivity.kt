/*
 * Shows the details of one appeal for a user task and lets the user act on it. initData fetches
 * the appeal record for the task id from the intent. It turns the JSON "data" object into
 * Zb_ApplyDetailsData and rebuilds each history entry's image list from the raw JSON. It fills the
 * list adapter with those entries and shows actions that depend on the appeal status. The
 * appeal_id it stores is what onClick's confirm dialogs pass to the presenter. onDestroy cancels
 * the request by the same tag used to send it.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import sdk.shared.core.components.http.HttpRequest2 as RequestSender
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import sdk.zb.core.module.presenter.AppealPresenter
import android.util.Log
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealDetailsAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.dialog.NoticeDialog
import kotlinx.android.synthetic.main.zb_activity_complaint_details.*
import org.json.JSONObject

class ZB_AppealDetailsActivity : BaseActivity() {
    val mAapter = ZB_AppealDetailsAdapter(this, mutableListOf())
    val user_task_id by lazy { intent.getStringExtra("user_task_id") }
    /**
     * Built lazily on first use, which happens only inside a dialog's confirm callback, using the
     * task id taken from the intent.
     */
    val mZB_AppealPresenter : AppealPresenter by lazy { AppealPresenter(this,user_task_id) }
    /**
     * Set from the detail response and passed to both revoke and applyPlatform, so those calls use
     * whatever value the last successful response stored.
     */
    var appeal_id = ""
    override fun onBindLayout(): Int {
        return R.layout.zb_activity_complaint_details
    }

    override fun initView() {
        mRecyclerView.adapter=mAapter
    }

    /**
     * The request tag is the same URL plus task id string that onDestroy passes to
     * HttpRequest2.cancel, so a pending request can be cancelled when the screen closes.
     */
    override fun initData() {
        (HttpRequest2.get(ApiUrls.appealDetail+user_task_id)
            .tag(ApiUrls.appealDetail+user_task_id)
            .header("authorization", ConfigManager.getInstance().token) as RequestSender.Builder)
            .send(object : ResponseCallback<String>() {
                override fun onResponse(rep: HttpResponse2<String, String>) {
                    if(NetVerifyUtils.isSuccess(rep)) {
                        val body = rep.body()
                        val obj = JSONObject(body)
                        val bean = JSONObjectInUtils.getPublicFiled(
                            obj.optJSONObject("data"),
                            Zb_ApplyDetailsData::class.java
                        )
                        appeal_id = bean.appeal_id
                        // History is parsed separately from the "history" array inside "data",
                        // then replaces the list on the bean.
                        bean.history = JSONObjectInUtils.getArrayList(obj.optJSONObject("data")?.optJSONArray("history"), HistoryDTO::class.java)
                        for (h in 0 until bean.history.size) {
                            val imgs  = mutableListOf<String>()
                            // Images are read from the raw JSON by the same index h, so the parsed
                            // list and the JSON array must stay in the same order. For example,
                            // with three entries where the second has no "img", entries one and
                            // three get their URLs and entry two gets an empty list.
                            val imgArray = obj.optJSONObject("data")?.optJSONArray("history")?.optJSONObject(h)?.optJSONArray("img")
                            if(imgArray!=null&& imgArray.length()>0){
                                for (i in 0 until imgArray.length()) {
                                    imgs.add(imgArray.getString(i))
                                }
                            }
                            bean.history.get(h).img = imgs
                            Log.e("onResponse--->",bean.history.get(h).img.size.toString()
                            )
                        }
                        mAapter.setList(bean.history)
                        // Hide both actions, then show the one that fits the appeal status
                        btnRevocation.visibility = View.GONE
                        boxBottom.visibility = View.GONE
                        // Any status other than "0" or "2" leaves both hidden.
                        when(bean.status) {
                            "0" -> {
                                btnRevocation.visibility = View.VISIBLE
                            }
                            "2" -> { boxBottom.visibility = View.VISIBLE}
                        }
                    }
                }
            })
    }
    /**
     * Matches the clicked view by identity. btnRevocation and btnRevocation1 both lead to the same
     * revoke call, and every action runs only after the user confirms in a NoticeDialog.
     */
    fun onClick(view: View) {
        when (view) {
            btnRevocation -> {
                NoticeDialog(this)
                    .addDesc("确认撤销该申诉吗？")
                    .addConfirmListener(object : NoticeDialog.ConfirmListener{
                        override fun onConfirm() {
                            mZB_AppealPresenter.revoke(appeal_id)

                        }
                    })
                    .show()
            }
            btnRevocation1 -> {
                NoticeDialog(this)
                    .addDesc("确认撤销该申诉吗？")
                    .addConfirmListener(object : NoticeDialog.ConfirmListener{
                        override fun onConfirm() {
                            mZB_AppealPresenter.revoke(appeal_id)

                        }
                    })
                    .show()
            }
            btnApplyPlatform -> {
                NoticeDialog(this)
                    .addDesc("确认申请平台介入吗？")
                    .addConfirmListener(object : NoticeDialog.ConfirmListener{
                        override fun onConfirm() {
                            mZB_AppealPresenter.applyPlatform(appeal_id)

                        }
                    })
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same tag string as initData, so it targets this screen's detail request.
        HttpRequest2.cancel(ApiUrls.appealDetail+user_task_id)
    }

}
