package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Superclass for all panels that can be hidden and revealed
 */

open class PullView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), GestureControlDelegate {

    /**
     * Consumes every touch so it does not fall through to the map underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun swipeLeftToRight() { }
    override fun swipeRightToLeft() { }
    override fun swipeTopToBottom() { }
    override fun swipeBottomToTop() { }


    override fun onSingleTap() {

        // Need to open this panel even if it's closed
        this.getLocationOnScreen(IntArray(2))
        this.getDrawingRect(Rect())

        // panel is null unless a subclass overrides it, in which case a tap does
        // nothing.
        this.panel?.animateOpen() ?: run {  }
    }

    override fun onDoubleTap() { }
    override fun onSingleTapConfirmed() { }
    override fun onLongTap() { }

    open val panel: SidePanel? get() = null
}
