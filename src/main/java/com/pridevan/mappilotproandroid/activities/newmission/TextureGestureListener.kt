/*
 * Turns raw touches on a TextureView into tap gestures and reports them to the delegate. Building
 * the object makes it the view's touch listener. Each touch then goes from onTouch to the
 * GestureDetector, which calls back single tap, confirmed single tap, double tap and long press.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View

class TextureGestureListener(var delegate: SurfaceGestureListenerDelegate, textureView: TextureView) :
    GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    /**
     * The detector calls back into this object, which serves as its gesture listener.
     */
    private val gestureDetector : GestureDetector = GestureDetector(textureView.context, this)

    init {
        textureView.setOnTouchListener(this)
    }

    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        // Null events are passed back as not consumed and never reach the detector.
        return if (p1 != null) {
            gestureDetector.onTouchEvent(p1)
        } else {
            false
        }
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
     * Returning true from onDown keeps the detector tracking the gesture; otherwise the later tap
     * and long-press callbacks would not fire.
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

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Log.d("TESTING", "single tap")
        delegate.onSingleTap()
        return super.onSingleTapUp(e)
    }

}
