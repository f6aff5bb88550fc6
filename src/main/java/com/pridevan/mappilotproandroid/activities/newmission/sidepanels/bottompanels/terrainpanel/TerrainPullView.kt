/*
 * Runs the handle for the terrain panel, which stays visible while that panel is closed. It
 * handles its own gestures and sends them to the owning panel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class TerrainPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    /**
     * Set by TerrainPanel's init; a gesture arriving before then would throw because the property
     * is lateinit.
     */
    override lateinit var panel: TerrainPanel

    init {
        View.inflate(context, R.layout.view_pull_terrain, this)
        val gestureControl = GestureControl()
        gestureControl.initialize(this, this, this)
    }

    fun readyForUpload() {}


    /**
     * Here a single tap opens the panel, while a single tap on the panel itself closes it.
     */
    override fun onSingleTap() {
        panel.animateOpen()
    }


    override fun swipeLeftToRight() {
        panel.animateClosed()
    }

    override fun swipeRightToLeft() {
        panel.animateOpen()
    }


}
