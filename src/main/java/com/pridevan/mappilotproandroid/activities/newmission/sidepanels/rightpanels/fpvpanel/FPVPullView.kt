/*
 * Provides the grab handle beside the closed FPV panel and turns its own gestures into open or
 * close calls on that panel. A right-to-left swipe or a tap opens the panel, and a left-to-right
 * swipe closes it. setPanel must run before any gesture or any read of panel, because the lateinit
 * field throws otherwise.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.content.Context
import android.util.AttributeSet
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class FPVPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    private lateinit var fpvPanel: FPVPanel

    /**
     * Hands the FPV panel to the PullView base as its SidePanel.
     */
    override val panel: SidePanel? get() {
        return fpvPanel
    }

    init {
        inflate(context, R.layout.view_pull_fpv, this)
        GestureControl().initialize(this, this, this)
    }

    fun setPanel(p: FPVPanel) {
        fpvPanel = p
    }

    override fun swipeLeftToRight() {
        fpvPanel.animateClosed()
    }

    override fun swipeRightToLeft() {
        fpvPanel.animateOpen()
    }

    override fun onSingleTap() {
        fpvPanel.animateOpen()
    }

}
