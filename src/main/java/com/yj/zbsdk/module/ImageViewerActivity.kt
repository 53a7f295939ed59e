/*
 * Shows the images passed in through the launching intent as a swipeable pager, with a step note,
 * a page counter and left and right arrows. initData reads the list, note and start index from the
 * intent, wires the back and arrow clicks and builds the pager. It then jumps to the start page.
 * setCurrentPage keeps the counter and arrow visibility in step with the pager. onPageSelected
 * calls it again after every swipe or arrow tap.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseActivity

import kotlinx.android.synthetic.main.zb_activity_image_viewer.*

class ImageViewerActivity : BaseActivity(), View.OnClickListener,
    ViewPager.OnPageChangeListener {
    override fun onBindLayout(): Int {
       return R.layout.zb_activity_image_viewer
    }

    override fun enableToolbar(): Boolean {
       return false
    }

    var list = arrayListOf<String>()
    var step_desc = ""
    override fun initData() {
        // The "data" and "step_desc" extras must be present, since !! throws if either is missing.
        list = intent.getStringArrayListExtra("data")!!
        step_desc = intent.getStringExtra("step_desc")!!
        tv_notes.text = step_desc
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        initViewPager()
        setCurrentPage(intent.getIntExtra("index", 0))
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager() {
        findViewById<TextView>(R.id.tv_sum_page).text = list.size.toString()
        viewPager.adapter = ZB_ImageViewerAdapter(this, list)
        viewPager.addOnPageChangeListener(this)
    }

    private fun setCurrentPage(index: Int) {
        // The counter is one-based: index 2 of 5 images shows "3" beside the total "5".
        tv_current_page.text = (index + 1).toString()
        viewPager.currentItem = index
        if (list.size > 1) {//向前 向后显示
            iv_left.visibility= View.VISIBLE
            iv_right.visibility= View.VISIBLE
            // The first page hides only the left arrow and the last page hides only the right one,
            // so with two images each page shows exactly one arrow.
            when (index) {
                0 -> iv_left.visibility= View.GONE
                list.size - 1 -> iv_right.visibility= View.GONE
            }
        } else {
            iv_left.visibility= View.GONE
            iv_right.visibility= View.GONE
        }
    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> finish()
        }
        if (v.id == R.id.iv_left) {
            // Arrow taps move the pager by one page, and the resulting page change reaches
            // onPageSelected, which refreshes the counter and arrows.
            viewPager.currentItem = viewPager.currentItem - 1
        }
        if (v.id == R.id.iv_right) {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        setCurrentPage(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
