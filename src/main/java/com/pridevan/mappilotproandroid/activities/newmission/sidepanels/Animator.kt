/*
 * Converts between dp and px using the view's display metrics, and slides a panel by feeding a
 * ValueAnimator's float values into the view's translationX or translationY. Callers build the
 * animator with start and end pixel offsets. animate then attaches the update listener, sets
 * linear timing and a 250 ms duration, and starts it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.animation.ValueAnimator
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnEnd

/**
 * Responsible for animations on all panels
 */

class Animator {

    companion object {
        fun getPxFromDp(dp: Float, view: View): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                view.resources.displayMetrics
            )
        }
        fun getDpFromPx(px: Float, view: View): Float {
            // Divides by the density scale: at densityDpi 320 the scale is 320 / 160 = 2, so 100
            // px gives 50 dp.
            return px / (view.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }

    fun animate(animator: ValueAnimator, view: View, horizontalSlide: Boolean) {
        animator.addUpdateListener { valueAnimator ->
            val progress = valueAnimator.animatedValue as Float
            if (horizontalSlide) {
                view.translationX = progress
            } else {
                view.translationY = progress
            }

            valueAnimator.doOnEnd {

            }
        }
        animator.interpolator = LinearInterpolator()
        animator.duration = 250
        animator.start()
    }


}
