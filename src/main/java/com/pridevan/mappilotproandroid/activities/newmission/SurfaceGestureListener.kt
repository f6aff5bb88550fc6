/*
 * Feeds touches on a SurfaceView through a GestureDetector and passes single taps, confirmed
 * single taps, double taps and long presses on to a delegate. The constructor sets this object as
 * the view's touch listener, so no further wiring is needed.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View

class SurfaceGestureListener(delegate: SurfaceGestureListenerDelegate, surfaceView: SurfaceView): GestureDetector.SimpleOnGestureListener(),
        View.OnTouchListener {
    private val gestureDetector: GestureDetector
    /**
     * Mutable, so the receiver of gesture callbacks can be swapped after construction.
     */
    var delegate: SurfaceGestureListenerDelegate = delegate

    init {
        gestureDetector = GestureDetector(surfaceView.context, this)
        surfaceView.setOnTouchListener(this)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        Log.d("TESTING", "Double tap!")
        delegate.onDoubleTap()
        return super.onDoubleTap(e)
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }

    /**
     * Returning true claims the gesture, so onTouch consumes ACTION_DOWN and the view keeps
     * delivering the events that follow.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        Log.d("TESTING", "long pressed")
        delegate.onLongTap()
        super.onLongPress(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Log.d("TESTING", "single tap CONFIRMED")
        delegate.onSingleTapConfirmed()
        return true
    }

    /**
     * Fires on the first tap of a double tap too; onSingleTapConfirmed waits until a double tap is
     * ruled out.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Log.d("TESTING", "single tap")
        delegate.onSingleTap()
        return super.onSingleTapUp(e)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            return gestureDetector.onTouchEvent(event)
        }
        // A null event is not consumed.
        return false
    }
}
