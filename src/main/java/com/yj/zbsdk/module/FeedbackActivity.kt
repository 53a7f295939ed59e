/*
 * Runs a feedback form screen with an image grid capped at six items, a live character counter for
 * the reason field and a submit button. initData sets up the grid limit and counter, then
 * registers an activity-result listener. That listener hands every returned result to the grid, so
 * images chosen in another screen arrive there. initListener wires submit to a success dialog.
 */
package com.yj.zbsdk.module

import com.trello.navi2.Event as EventKey
import com.trello.navi2.Listener as EventListener
import com.trello.navi2.model.ActivityResult as ResultEvent

import android.text.Editable
import android.text.TextWatcher

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.dialog.SuccessHintDialog
import com.yj.zbsdk.view.NineRecylerView

import kotlinx.android.synthetic.main.zb_activity_feedback.*

class FeedbackActivity:BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.zb_activity_feedback
    }

    override fun initData() {
        findViewById<NineRecylerView>(R.id.mNineRecylerView).setMaxNum(6)
        etReason.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(p0: Editable) {
                // Shows the current text length against 100, so typing 37 characters gives
                // "37/100".
                tv_tips.text = "${p0.length}/100"
            }
        })
        register()
    }

    private fun register(){
        addListener(EventKey.ACTIVITY_RESULT, object :EventListener<ResultEvent>{
            override fun call(event: ResultEvent) {
                // The grid view is looked up again on each result and decides for itself what to
                // do with it.
                findViewById<NineRecylerView>(R.id.mNineRecylerView).onResult(event)
            }

        })
    }

    override fun initListener() {
        btnCommit.setOnClickListener{
            SuccessHintDialog.builder(this)
                .show()
        }
    }
}
