/*
 * Runs a permission-guide screen as a chain of delayed messages on a main-thread handler. When the
 * custom scroll view reports reaching its end, the tips box appears 500 ms later. After another
 * 1223 ms the details panel slides in from the right, and when the slide ends a finger image
 * shrinks like a press. 300 ms after the press the switch turns on and a toast appears, and 888 ms
 * after that the settings screen opens and this activity finishes. The finger animation helper
 * restarts in onResume and stops in onDestroy, which also drops any queued stage messages.
 */
package com.yj.zbsdk.module.aso

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.AppInfoUtils
import com.yj.zbsdk.core.utils.AppUtils
import com.yj.zbsdk.utils.AnimatorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.yj.zbsdk.view.CustomScrollView

/**
 * 权限开启引导页：滚动到底部后依次展示提示与详情动画，模拟打开开关，随后跳转系统设置页面
 */
class ASO_PermissionsTipsActivity : BaseActivity() {

    /**
     * Helper that runs the finger image animation; it is bound in initData, restarted in onResume
     * and stopped in onDestroy.
     */
    private val animatUtils = AnimatorUtils()


    override fun onBindLayout() = R.layout.zb_aso_activity_permissions_tips

    /**
     * Message codes for mHandler; each stage posts the next, so they always run in the order 1, 2,
     * 3, 4.
     */
    private val CODE_TO_HIGHLIGHT = 1
    private val CODE_TO_DETAILS = 2
    private val CODE_TO_SWICH = 3
    private val CODE_TO_JUMP = 4

    /** 跳转 */
    fun commandJump(){
        mHandler.sendEmptyMessageDelayed(CODE_TO_JUMP,888)
    }
    /** 打开详情 */
    fun commandOpenDetails(){
        mHandler.sendEmptyMessageDelayed(CODE_TO_DETAILS,1223)
    }

    override fun initData() {
       animatUtils.buttonAnim(findViewById<ImageView>(R.id.imgFinger))
        // The icon getter is called up to three times; if it returns null, both image views keep
        // whatever the layout gives them.
        if (AppInfoUtils.getAppIconBitmap() != null){
            findViewById<ImageView>(R.id.imgAppIcon).setImageBitmap(AppInfoUtils.getAppIconBitmap())
            findViewById<ImageView>(R.id.imgAppIcon1).setImageBitmap(AppInfoUtils.getAppIconBitmap())
        }

        findViewById<TextView>(R.id.tvAppName).text = AppInfoUtils.getAppName()
        findViewById<TextView>(R.id.tvAppName1).text = AppInfoUtils.getAppName()
        // Reaching the end is the only trigger for the chain; every end event posts another
        // CODE_TO_HIGHLIGHT, which starts the chain again, while onScrollToStart does nothing.
        findViewById<CustomScrollView>(R.id.mScrollView).setOnScrollChangeListener(object :CustomScrollView.OnScrollChangeListener{
            override fun onScrollToEnd() {
                mHandler.sendEmptyMessageDelayed(CODE_TO_HIGHLIGHT,500)
            }

            override fun onScrollToStart() {
            }
        })
        findViewById<CustomScrollView>(R.id.mScrollView).start()
    }

    /**
     * Uses the main looper so every stage can change views. Returning false also lets the
     * Handler's own handleMessage run after this callback.
     */
    val mHandler  = Handler(Looper.getMainLooper(),object :Handler.Callback{
        override fun handleMessage(msg: Message): Boolean {
            when(msg.what){
                CODE_TO_HIGHLIGHT -> {
                    findViewById<FrameLayout>(R.id.boxTips).visibility = View.VISIBLE;
                    commandOpenDetails()
                }
                CODE_TO_DETAILS -> {
                    // The slide animation is attached before the panel is made visible, so the
                    // panel first appears off-screen and moves in.
                    openDetails();
                    findViewById<LinearLayout>(R.id.viewPermistionDetails).visibility = View.VISIBLE
                }
                CODE_TO_SWICH -> {
                    findViewById<ImageView>(R.id.imgFinger2).visibility = View.INVISIBLE
                    findViewById<SwitchCompat>(R.id.btnSwitch).isChecked = true;
                    Toast.makeText(ActivityStackManager.getApplication(),"找到${AppInfoUtils.getAppName()},开启查看使用权限",Toast.LENGTH_SHORT).show()
                    commandJump();
                }
                CODE_TO_JUMP -> {
                    AppUtils.startSettingActivity(this@ASO_PermissionsTipsActivity);
                    // Finishing right after launching settings means Back from settings does not
                    // return to this guide.
                    finish();
                }
            }
            return false
        }
    })

    override fun onDestroy() {
        super.onDestroy()
        animatUtils.onStopButtonAnim()
        // Clears queued stage messages so none of them looks up views or opens settings after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        animatUtils.onStartButtonAnim()
    }

    /**
     * Scales the view on both axes from 1 to 0.8 at the same time over 500 ms, with no reverse, so
     * the view stays at 0.8. Only a finished run posts CODE_TO_SWICH; a cancelled run ends the
     * chain.
     */
    fun onclickAnim(view: View) {
        val animX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.8f);
        val animY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.8f);
        animX.setDuration(500);
        animX.setInterpolator(AccelerateDecelerateInterpolator());
        animY.setDuration(500);
        animY.setInterpolator(AccelerateDecelerateInterpolator());
        val animSet = AnimatorSet()
        animSet.play(animY).with(animX)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
               mHandler.sendEmptyMessageDelayed(CODE_TO_SWICH,300)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animSet.start()
    }

    fun openDetails() {
        // Starts at an X offset equal to the screen width (e.g. 1080 px on a 1080-px screen) and
        // ends at 0, so the panel enters from the right edge; fillAfter keeps it at its end
        // position.
        var transAinmit: TranslateAnimation =
            TranslateAnimation(ScreenUtils.getScreenWidth().toFloat(), 0f, 0f, 0f)
        transAinmit.setDuration(500);
        transAinmit.setFillEnabled(true);
        transAinmit.setFillAfter(true);
        transAinmit.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The end of the slide starts the simulated tap on the second finger, the next
                // link in the chain.
                onclickAnim(findViewById<ImageView>(R.id.imgFinger2))
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        findViewById<LinearLayout>(R.id.viewPermistionDetails).setAnimation(transAinmit);
        transAinmit.startNow();
    }


}
