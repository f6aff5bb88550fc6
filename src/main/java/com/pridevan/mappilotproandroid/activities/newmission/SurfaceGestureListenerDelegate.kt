/*
 * Gesture callbacks with empty defaults; implementers override only what they need.
 */
package com.pridevan.mappilotproandroid.activities.newmission

interface SurfaceGestureListenerDelegate {
    fun onDoubleTap() {}

    fun onLongTap() {}

    fun onSingleTap() {}

    fun onSingleTapConfirmed() {}
}
