/*
 * A pull-tab view that inflates its layout and passes itself to GestureControl as the delegate for
 * the swipe and tap callbacks below. A left-to-right swipe closes the panel. A right-to-left swipe
 * or a single tap opens it. Each animation is launched as a coroutine in the activity's
 * lifecycleScope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import kotlinx.coroutines.launch

class VerticalViewerPullView(context: Context, attrs: AttributeSet): PullView(context, attrs),
    GestureControlDelegate {
    /**
     * This must be assigned before the first gesture arrives, because every callback reads
     * panel.activity and would otherwise throw UninitializedPropertyAccessException.
     */
    override lateinit var panel: VerticalViewerPanel
    init {
        View.inflate(context, R.layout.view_pull_vertical, this)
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
    override fun onSingleTap() {
        panel.activity.lifecycleScope.launch {
            panel.animateOpen()
        }
    }
}
