/*
 * Turns gestures on the orbit panel's pull handle into panel animations: the layout is inflated,
 * the view hands itself to GestureControl, and each swipe or tap launches an open or close
 * animation on the panel activity's lifecycle scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

import kotlinx.coroutines.launch

class OrbitPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs),
    GestureControlDelegate {

    /**
     * Must be assigned before any gesture arrives, or access throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var panel: OrbitViewerPanel

    init {
    View.inflate(context, R.layout.view_pull_orbit, this)
    GestureControl().initialize(this, this, this)
    }

    fun readyForUpload() {
    }

    override fun swipeLeftToRight() {
        panel.activity.lifecycleScope.launch {
            panel.animateClosed()
        }
    }

    override fun swipeRightToLeft() {
        panel.activity.lifecycleScope.launch {
            panel.animateOpen()
        }
    }

    /**
     * A tap opens, like a right-to-left swipe; it never closes.
     */
    override fun onSingleTap() {
        panel.activity.lifecycleScope.launch {
            panel.animateOpen()
        }
    }

}
