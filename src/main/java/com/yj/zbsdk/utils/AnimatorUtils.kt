/*
 * Builds Android property animations that play on views passed in by the caller: a looping pulse
 * for a start button, a short shake for a list of views, and two versions of a box-opening
 * sequence. Each box-opening sequence chains three steps: a near-instant jump that swaps which box
 * is visible, then a move or scale step, then a shake, and at the end a halo that grows and is
 * hidden to reveal a result layout. Only the button pulse keeps state between calls: one shared
 * AnimatorSet and a loop flag, which buttonAnim, onStartButtonAnim and onStopButtonAnim all act
 * on.
 */
package com.yj.zbsdk.utils

import com.blankj.utilcode.util.ScreenUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import com.yj.zbsdk.core.utils.Utils

class AnimatorUtils {
    /**
     * Read by the end listener set in buttonAnim: while true, every end restarts the pulse. It
     * starts out true, so onStartButtonAnim does nothing until onStopButtonAnim has cleared it.
     */
    private var isStartButtonAnimLoop: Boolean = true
    /**
     * Created lazily, once per AnimatorUtils instance, so all the button-pulse methods drive this
     * same set.
     */
    private val mStartBtnAnimatorSet: AnimatorSet by lazy {
        //开始按钮动画
        AnimatorSet()
    }

    /**
     * Scales the view from 1 to 2 while it moves from its on-screen position toward the screen
     * centre; the caller starts the returned set.
     */
    private fun scaleAnimatorView(view: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        //对象的缩放
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f)

        val location = IntArray(2)
        //通过view得到view在屏幕中的绝对位置二维数组的值
        view.getLocationOnScreen(location)
        // Translation values are offsets from the view's layout position, but the start value here
        // is its absolute screen position. For example, on a 1080-pixel-wide screen a 300-pixel
        // view ends at translationX 540 - 100 = 440.
        val translationX =
            ObjectAnimator.ofFloat(view, "translationX", location[0].toFloat(), (ScreenUtils.getScreenWidth() / 2f) - (view.width / 3f))
        val translationY =
            ObjectAnimator.ofFloat(view, "translationY", location[1].toFloat(), (ScreenUtils.getScreenHeight() / 2f) - (view.height / 2f))

        animatorSet.playTogether(scaleX, scaleY, translationX, translationY)
        // AnimatorSet.setDuration overrides each child's duration, so all four animators run for
        // 888 ms.
        animatorSet.duration = 888


        return animatorSet
    }

    /**
     * 位移动画
     */
    private fun translationAnimatorView(
        box_new: View,
        oldViews: List<View>,
        newViews: List<View>,
        locs: MutableList<IntArray>
    ): AnimatorSet {
        //要执行组合动画，因此所有要把各个动画组装起来
        val animatorSet = AnimatorSet()

        // Screen positions of the old views are read now, while the set is being built, not when
        // the animation later starts.
        val locations = mutableListOf<IntArray>()
        oldViews.forEach {
            val location = IntArray(2)
            //通过view得到view在屏幕中的绝对位置二维数组的值
            it.getLocationOnScreen(location)
            locations.add(location)
        }

        val translateAnimatorSet = AnimatorSet()
        val translateAnimationList = mutableListOf<Animator>()
        // newViews[i] is paired by index with oldViews[i] (through locations) and with locs[i].
        // Both lists need at least as many entries as newViews, or indexing throws.
        for (i in newViews.indices) {
            // The offset is the old view's screen position minus locs[i]. Example: old view at
            // (300, 800) and locs[i] = (100, 500) give a jump to translation (200, 300).
            val translateAnimationX = ObjectAnimator.ofFloat(
                newViews[i],
                "translationX",
                0f,
                locations[i][0].toFloat() - locs[i][0]
            )
            val translateAnimationY = ObjectAnimator.ofFloat(
                newViews[i],
                "translationY",
                0f,
                locations[i][1].toFloat() - locs[i][1]
            )
            translateAnimationList.add(translateAnimationX)
            translateAnimationList.add(translateAnimationY)
        }

        // At 10 ms this first step acts as an almost instant jump onto the old views' spots.
        translateAnimatorSet.duration = 10
        translateAnimatorSet.playTogether(translateAnimationList)
        // Once the new views sit over the old ones, box_new is shown and the old views are hidden,
        // so the swap cannot be seen.
        translateAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                box_new.visibility = View.VISIBLE
                oldViews.forEach {
                    it.visibility = View.INVISIBLE
                }
            }
        })

        //执行缩放
        val scaleAnimatorSet = AnimatorSet()

        val animationList = mutableListOf<Animator>()
        for (i in newViews.indices) {
            val scaleAnimationX = ObjectAnimator.ofFloat(newViews[i], "scaleX", 1f, 1.3f)
            val scaleAnimationY = ObjectAnimator.ofFloat(newViews[i], "scaleY", 1f, 1.3f)
            // This reverses the jump, taking translation from the same offset back to 0 while the
            // view grows to 1.3x over 666 ms.
            val translateAnimationX = ObjectAnimator.ofFloat(
                newViews[i],
                "translationX",
                locations[i][0].toFloat() - locs[i][0],
                0f
            )
            val translateAnimationY = ObjectAnimator.ofFloat(
                newViews[i],
                "translationY",
                locations[i][1].toFloat() - locs[i][1]
                , 0f
            )
            animationList.add(scaleAnimationX)
            animationList.add(scaleAnimationY)
            animationList.add(translateAnimationX)
            animationList.add(translateAnimationY)
        }

        scaleAnimatorSet.duration = 666
        scaleAnimatorSet.playTogether(animationList)


        //执行组合动画
        animatorSet.play(translateAnimatorSet).before(scaleAnimatorSet)

        return animatorSet
    }


    /**
     * 按钮循环放大缩小动画
     */
    fun buttonAnim(view: View): AnimatorSet {
        // The grow phase, 1 to 1.2 over 300 ms, with X and Y paired below so they run together.
        val animScaleXBig = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f)
        val animScaleYBig = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f)
        animScaleXBig.duration = 300
        animScaleXBig.interpolator = AccelerateDecelerateInterpolator()
        animScaleYBig.duration = 300
        animScaleYBig.interpolator = AccelerateDecelerateInterpolator()

        val animScaleXSmall = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.2f, 1f)
        val animScaleYSmall = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2f, 1f)
        animScaleXSmall.duration = 300
        animScaleXSmall.interpolator = AccelerateDecelerateInterpolator()
        animScaleYSmall.duration = 300
        animScaleYSmall.interpolator = AccelerateDecelerateInterpolator()
        // Builder order: the X and Y grow run together, and the shrink pair runs after the grow
        // ends, for one 600 ms pulse.
        mStartBtnAnimatorSet.play(animScaleYBig).with(animScaleXBig)
        mStartBtnAnimatorSet.play(animScaleYSmall).with(animScaleXSmall).after(animScaleXBig)
        mStartBtnAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // AnimatorSet has no repeat count, so looping is done by starting the set again on
            // each end while the flag allows it.
            override fun onAnimationEnd(animation: Animator?) {
                if (isStartButtonAnimLoop)
                    mStartBtnAnimatorSet.start()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        // Starts at once. The returned set is the shared field, so the caller can also cancel it
        // directly.
        mStartBtnAnimatorSet.start()

        return mStartBtnAnimatorSet
    }

    /**
     * Restarts only after a stop. The shrink pair ends at scale 1, so the pulse resumes from rest.
     */
    fun onStartButtonAnim() {
        if (!isStartButtonAnimLoop) {
            isStartButtonAnimLoop = true
            mStartBtnAnimatorSet.start()
        }
    }

    fun onStopButtonAnim() {
        // The flag must be cleared before cancel(), because Android calls onAnimationEnd after a
        // cancel, and the listener would otherwise start the pulse again.
        isStartButtonAnimLoop = false
        mStartBtnAnimatorSet.cancel()
    }


    /**
     * 摇晃动画
     */
    fun rockAnim(list: List<View>) {
        val ra = mutableListOf<Animator>()
        // Each view gets its own animator, and each is started on its own, with no shared set; an
        // empty list starts nothing.
        list.forEach {
            val rotateAnimator =
                ObjectAnimator.ofFloat(it, "rotation", 0f, -8f, 0f, +8f, 0f)
            // repeatCount 2 means 3 runs of 200 ms each, about 700 ms in all counting the 100 ms
            // start delay.
            rotateAnimator.repeatCount=2
            rotateAnimator.startDelay = 100
            rotateAnimator.duration = 200
            rotateAnimator.interpolator = AnticipateOvershootInterpolator()
            ra.add(rotateAnimator)
        }

        //ra是animator动画的集合
        ra.forEach {
            (it as ObjectAnimator).start()
        }
    }

    /**
     * 启动开宝箱动画
     */
    fun startBoxAnimation(
        box_new: View,
        oldViews: MutableList<View>,
        newViews: MutableList<View>,
        locs: MutableList<IntArray>,
        view_halo: View,
        layout_result: View
    ) {
        //完整动画组合
        val animatorSet = AnimatorSet()
        //---动画组合一
        val translateAnimationSet = translationAnimatorView(box_new, oldViews, newViews, locs)
        // This delay applies to the whole first step, the jump followed by the 666 ms move-back.
        translateAnimationSet.startDelay = 100

        //---动画组合二
        //执行摇晃
        val scaleAnimationSet = AnimatorSet()

        val scaleAnimations = mutableListOf<Animator>()
        // scaleAnimationSet holds only rotations: one shake per new view, all played together.
        for (i in newViews.indices) {
            val rotateAnimator = ObjectAnimator.ofFloat(newViews[i], "rotation", 0f, -10f, 0f, +10f, 0f)
            // repeatCount 7 gives 8 swings of 110 ms, 880 ms per view.
            rotateAnimator.repeatCount = 7
            rotateAnimator.duration = 110
            scaleAnimations.add(rotateAnimator)
        }
        scaleAnimationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //放大隐藏
                view_halo.visibility = View.VISIBLE
                // Shown at full layout scale, the halo grows fifteenfold over 666 ms after a 123
                // ms delay, then is hidden and the result layout shown.
                val animatorSet = AnimatorSet()
                //对象的缩放
                val scaleX = ObjectAnimator.ofFloat(view_halo, "scaleX", 1f, 15f)
                val scaleY = ObjectAnimator.ofFloat(view_halo, "scaleY", 1f, 15f)

                animatorSet.startDelay = 123
                animatorSet.duration = 666

                animatorSet.playTogether(scaleX,scaleY)
                animatorSet.start()
                // The listener is added after start(), but the 123 ms start delay means the end
                // cannot have arrived yet, so the callback still fires.
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view_halo.visibility = View.GONE
                        layout_result.visibility = View.VISIBLE
                    }
                })
            }
        })
        scaleAnimationSet.playTogether(scaleAnimations)

        //---动画组合
        //执行组合动画
        animatorSet.play(translateAnimationSet).before(scaleAnimationSet)
        animatorSet.start()

    }

    /**
     * 启动开宝箱动画
     */
    fun startBoxAnimation(view: View, oldBox: View, view_halo: View, layout_result: View) {
        //完整动画组合
        val animatorSet = AnimatorSet()
        //---动画组合一
        val translateAnimationSet = translationAnimatorView(view, oldBox)
        translateAnimationSet.startDelay = 100

        //---动画组合二
        //执行摇晃
        val rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, -10f, 0f, +10f, 0f)
        // Single-box version: 7 swings of 110 ms (770 ms), one fewer than the list version. The
        // halo timing below is also shorter: 150 ms delay and 500 ms growth.
        rotateAnimator.repeatCount = 6
        rotateAnimator.duration = 110
        rotateAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //放大隐藏
                view_halo.visibility = View.VISIBLE
                val animatorSet = AnimatorSet()
                //对象的缩放
                val scaleX = ObjectAnimator.ofFloat(view_halo, "scaleX", 1f, 15f)
                val scaleY = ObjectAnimator.ofFloat(view_halo, "scaleY", 1f, 15f)

                animatorSet.startDelay = 150
                animatorSet.duration = 500

                animatorSet.playTogether(scaleX,scaleY)
                animatorSet.start()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view_halo.visibility = View.GONE
                        layout_result.visibility = View.VISIBLE
                    }
                })
            }
        })

        //---动画组合
        //执行组合动画
        animatorSet.play(translateAnimationSet).before(rotateAnimator)
        animatorSet.start()

    }


    /**
     * 位移动画
     */
    private fun translationAnimatorView(newBox: View, oldBox: View): AnimatorSet {
        //要执行组合动画，因此所有要把各个动画组装起来
        val animatorSet = AnimatorSet()
        //新宝箱先隐藏
        newBox.visibility = View.INVISIBLE

        // oldBox's screen position is used directly as newBox's translation target, as offsets
        // from newBox's layout position.
        val location = IntArray(2)
        //通过view得到view在屏幕中的绝对位置二维数组的值
        oldBox.getLocationOnScreen(location)
        val translateAnimatorSet = AnimatorSet()
        // X and Y both start from 1 rather than 0; the 10 ms run makes this a jump onto oldBox's
        // coordinates.
        val translationAnimationX = ObjectAnimator.ofFloat(
                newBox,
                "translationX",
                1f,
                (location[0]) * 1f
        )
        val translationAnimationY = ObjectAnimator.ofFloat(newBox, "translationY", 1f,
                (location[1])* 1f
        )

        // After the jump newBox becomes visible and oldBox is hidden. newBox was made invisible
        // above, at build time, so it stays hidden during the 100 ms start delay.
        translateAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                newBox.visibility = View.VISIBLE
                oldBox.visibility = View.INVISIBLE
            }
        })

        translateAnimatorSet.duration = 10
        translateAnimatorSet.playTogether(translationAnimationX, translationAnimationY)



        //执行缩放
        val scaleAnimatorSet = AnimatorSet()

        // Second step, 666 ms: doubles newBox while moving it from the jump target to screen
        // centre minus a third of oldBox's width and half its height. Example: a 1080x1920 screen
        // and a 300x300 oldBox give (440, 810).
        val scaleAnimationX = ObjectAnimator.ofFloat(newBox, "scaleX", 1f, 2f)
        val scaleAnimationY = ObjectAnimator.ofFloat(newBox, "scaleY", 1f, 2f)
        //移动到屏幕中心
        val translateAnimationX = ObjectAnimator.ofFloat(
                newBox,
                "translationX",
                (location[0]) * 1f, (ScreenUtils.getScreenWidth() / 2f) - (oldBox.width / 3f)
        )
        val translateAnimationY = ObjectAnimator.ofFloat(
                newBox,
                "translationY",
                (location[1]) * 1f
                , (ScreenUtils.getScreenHeight() / 2f) - (oldBox.height / 2f)
        )

        scaleAnimatorSet.duration = 666
        scaleAnimatorSet.playTogether(scaleAnimationX, scaleAnimationY, translateAnimationX, translateAnimationY)

        //执行组合动画
        animatorSet.play(translateAnimatorSet).before(scaleAnimatorSet)

        // The jump runs before the scale-and-centre step; startBoxAnimation sets the delay and
        // starts the set.
        return animatorSet
    }
}
