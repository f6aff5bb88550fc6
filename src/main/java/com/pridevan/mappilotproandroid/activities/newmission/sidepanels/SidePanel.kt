/*
 * A LinearLayout panel over the map that slides open and closed along one axis and acts as a
 * GestureControlDelegate: a single tap opens it and a long press closes it. Both animations move
 * its translation between 0 and changeDistance, converted from dp to pixels. isOpen flips as soon
 * as an animation starts, not when it ends.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

/**
 * Represents any of the sidepanels that may appear over the map
 */

open class SidePanel(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), GestureControlDelegate {

    /**
     * Slide distance in dp. With the default of 0, both animations move nothing; 200 dp on a
     * density-2 screen moves 400 px.
     */
    var changeDistance: Float = 0f

    var isOpen = true

    var horizontalSlide = true

    /**
     * Consuming every touch keeps taps on the panel from passing through to the views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    override fun swipeBottomToTop() {  }



    override fun swipeLeftToRight() {  }
    override fun swipeRightToLeft() {  }
    override fun swipeTopToBottom() {  }


    override fun onSingleTap() {
        animateOpen()
    }
    override fun onDoubleTap() {  }
    override fun onSingleTapConfirmed() {  }


    override fun onLongTap() {
        animateClosed()
    }

    lateinit var activity: NewMissionActivity

    open fun animateClosed() {

        // The closed position is a positive offset, so the panel slides right when horizontalSlide
        // is true and down otherwise.
        val valueAnimator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val panelAnimator = Animator()
        panelAnimator.animate(valueAnimator, this, horizontalSlide)
        isOpen = false

    }

    open fun animateOpen() {

        val valueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val panelAnimator = Animator()
        panelAnimator.animate(valueAnimator, this, horizontalSlide)
        isOpen = true
    }
}
