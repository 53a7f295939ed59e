/*
 * Scrolls a NestedScrollView to its bottom on the view's message queue when run.
 */
package com.yj.zbsdk.adapter

import androidx.core.widget.NestedScrollView

class ScrollToBottomRunnable(val scroll: NestedScrollView) : Runnable{
    override fun run() {
        scroll.post {
            scroll.fullScroll(NestedScrollView.FOCUS_DOWN)
        }
    }

}
