/*
 * Base layout for side panels that slide open and closed, with the current state kept in isOpen.
 * Each move builds a ValueAnimator between 0 and changeDistance, converted from dp to px, and
 * hands it to Animator with the horizontalSlide axis. An offset of 0 is the open position. A long
 * tap closes the panel and a single tap opens it. Subclasses can override either animation.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate

open class SatelliteView (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), GestureControlDelegate {

    // The distance that the side panel views change when opened and closed
    var changeDistance = 0f
    var isOpen = true
    var horizontalSlide = true

    // Use the Animator class to animate the views
    open fun animateClosed() {
        // Closing runs from 0 to the full distance. With the default changeDistance of 0 both ends
        // are 0, so nothing moves until a subclass sets it.
        val variableAnimator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val animator = Animator()
        animator.animate(variableAnimator, this, horizontalSlide)
        // isOpen is updated as soon as the animation is handed to Animator, not when it finishes.
        isOpen = false
    }

    open fun animateOpen() {
        val variableAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val animator = Animator()
        animator.animate(variableAnimator, this, horizontalSlide)
        isOpen = true
    }

    override fun onLongTap() {
        animateClosed()
    }

    override fun onSingleTap() {
        animateOpen()
    }

    /**
     * Returning true consumes every touch, so events are not passed on to views behind the panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
