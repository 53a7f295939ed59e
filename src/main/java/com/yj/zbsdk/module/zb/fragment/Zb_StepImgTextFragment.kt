/*
 * Shows a swipeable set of step images with a "current/total" page counter, starting at a chosen
 * index. newInstance stores the image list and start index in the arguments. initData builds the
 * pager from them and then jumps to the start index. onPageSelected keeps the counter in step. A
 * touch listener on the pager closes the hosting activity on a tap.
 */
package com.yj.zbsdk.module.zb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseFragment

import java.io.Serializable

import kotlin.math.abs

import kotlinx.android.synthetic.main.zb_fragment_step_img_text.view.*

class Zb_StepImgTextFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    // Both values assume the fragment came from newInstance. The list is read back from the
    // Serializable stored there.
    val list by lazy { arguments!!.getSerializable(ARG_PARAM1) as MutableList<String> }
    val index by lazy { arguments!!.getInt(ARG_PARAM2) }
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    private fun initViewPager() {
        // The counter is 1-based: index 0 of 3 images shows "1" and "/3".
        view!!.tvCurrentPage.text = (index + 1).toString()
        view!!.tvSumPage.text = "/${list.size}"
        view!!.imgViewPager.addOnPageChangeListener(this)
        view!!.imgViewPager.adapter = ZB_ImageViewerAdapter(activity, list)
        view!!.imgViewPager.setOnTouchListener(object : View.OnTouchListener {

            var downX = 0f

            var downY = 0f

            var upX = 0f

            var upY = 0f

            // A tap without movement closes the page
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        upX = event.rawX
                        upY = event.rawY
                        // A tap closes the page only if both axes moved less than 1 pixel. Down at
                        // (100,200) and up at (100.5,200) closes it, but any swipe does not.
                        if (abs(upX - downX) < 1 && abs(upY - downY) < 1) {
                            activity!!.finish()
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and can scroll.
                return false
            }

        })
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_step_img_text
    }

    override fun initData() {
        initViewPager()
        // This runs after the adapter is attached, so the start page already exists.
        view!!.imgViewPager.setCurrentItem(index)
    }

    override fun onPageSelected(position: Int) {
        view!!.tvCurrentPage.text = (position + 1).toString()
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        @JvmStatic
        fun newInstance(param1: MutableList<String>, param2: Int) = Zb_StepImgTextFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PARAM1, param1 as Serializable)
                putInt(ARG_PARAM2, param2)
            }
        }
    }
}
