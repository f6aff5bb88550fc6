/*
 * Turns raw touches on a root layout into tap, long-press, double-tap and swipe callbacks on a
 * GestureControlDelegate. initialize must run first. It builds a GestureDetector around an inner
 * GestureListener, stores the layouts and registers this object as the root's touch listener.
 * onTouch then forwards every event to the detector, and the listener's overrides call the
 * delegate, directly or through the onSwipe methods. cancel detaches the listener, and it throws
 * if initialize never ran, because it dereferences rootLayout with !!.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Recognizes gestures and calls delegate methods
 */

class GestureControl : View.OnTouchListener {

    private var gestureDetector: GestureDetector? = null
    private lateinit var delegate: GestureControlDelegate

    private var rootLayout: ViewGroup? = null
    private var layoutToShowHide: ViewGroup? = null


    fun cancel() {
        rootLayout!!.setOnTouchListener(null)
    }
    fun initialize(rootLayout: ViewGroup, layoutToShowHide: ViewGroup?, delegateInit: GestureControlDelegate) {

        val gestureListener = GestureListener()
        gestureDetector = GestureDetector(rootLayout.context, gestureListener)
        this.rootLayout = rootLayout
        this.layoutToShowHide = layoutToShowHide

        // This is how much (in pixels) you have to drag to initiate swipe gestures
        gestureListener.MAX_SWIPE_DISTANCE = 1

        this.rootLayout!!.setOnTouchListener(this)
        // delegate is lateinit, so any gesture delivered before this assignment would throw
        // UninitializedPropertyAccessException.
        delegate = delegateInit
    }

    // Listens for different types of touch events and pass info to GestureListener
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector!!.onTouchEvent(event)
    }
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Both thresholds are minimums that a fling must exceed, so at 1 px and 1 px/s almost any
         * fling counts as a swipe.
         */
        var MAX_SWIPE_DISTANCE = 1
        private val SWIPE_VELOCITY_THRESHOLD = 1

        // Interprets the info passed in from onTouch method above
        override fun onDown(e: MotionEvent): Boolean {
            // Returning true for the down event makes the detector report it as handled, so the
            // view keeps receiving the rest of the gesture; with false, no fling or long press
            // would follow.
            return true
        }
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Log.d("TESTING", "single tap")
            delegate.onSingleTap()
            return super.onSingleTapUp(e)
        }
        override fun onLongPress(e: MotionEvent) {
            Log.d("TESTING", "long pressed")
            delegate.onLongTap()
            super.onLongPress(e)
        }
        /**
         * This fires only after the double-tap timeout passes with no second tap, so a lone tap
         * reaches the delegate twice: onSingleTap first, then onSingleTapConfirmed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.d("TESTING", "single tap CONFIRMED")
            delegate.onSingleTapConfirmed()
            return true
        }
        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.d("TESTING", "Double tap!")
            delegate.onDoubleTap()
            return super.onDoubleTap(e)
        }
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return true
        }
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            // The detector may pass a null start event when it never saw the matching down event,
            // and no distance can be measured without it.
            if (e1 == null) { return false }

            // For detecting swipe gestures
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                // The larger axis wins, and a tie goes vertical. Example: diffX -40 and diffY 10
                // pick horizontal, and a negative diffX calls onSwipeRightToLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > MAX_SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeLeftToRight()
                        } else {
                            onSwipeRightToLeft()
                        }
                    }
                } else {
                    if (Math.abs(diffY) > MAX_SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeTopToBottom()
                        } else {
                            onSwipeBottomToTop()
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // The fling is never reported as consumed, even after a swipe callback has run.
            return false
        }
    }

    // Simple swipe gesture detectors
    fun onSwipeLeftToRight() {
        delegate.swipeLeftToRight()
    }
    fun onSwipeRightToLeft() {
        delegate.swipeRightToLeft()
    }
    fun onSwipeTopToBottom() {
        delegate.swipeTopToBottom()
    }
    fun onSwipeBottomToTop() {
        delegate.swipeBottomToTop()
    }
}
