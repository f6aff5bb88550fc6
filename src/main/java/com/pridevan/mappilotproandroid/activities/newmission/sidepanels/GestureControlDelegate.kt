/*
 * Gesture callbacks that GestureControl invokes; each has an empty default, so implementers
 * override only what they need.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

interface GestureControlDelegate {
    fun swipeLeftToRight() { }
    fun swipeRightToLeft() { }
    fun swipeTopToBottom() { }
    fun swipeBottomToTop() { }
    fun onDoubleTap() { }
    fun onSingleTap() { }
    fun onSingleTapConfirmed() { }
    fun onLongTap() { }
}
