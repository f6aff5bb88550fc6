/*
 * Provides a pull handle that inflates its own layout and passes its gestures to its panel. Taps
 * and left-to-right swipes open the panel, and right-to-left swipes close it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class ChangeMapTypePullView(context: Context, attrs: AttributeSet) :
    PullView(context, attrs),
    GestureControlDelegate {
    /**
     * ChangeMapTypePanel assigns this in its init block; a gesture that arrives before then would
     * throw on the lateinit access.
     */
    override lateinit var panel: ChangeMapTypePanel
    override fun onSingleTap() {
        panel.animateOpen()
    }
    override fun swipeLeftToRight() {
        panel.animateOpen()
    }
    override fun swipeRightToLeft() {
        panel.animateClosed()
    }
    init {
        View.inflate(context, R.layout.view_pull_type_map_chnage, this)
        GestureControl().initialize(this, this, this)
    }
}
