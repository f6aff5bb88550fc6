/*
 * Builds the first-person-view side panel. It inflates its layout, links its pull handle and info
 * view back to itself, and registers itself for gestures and camera events. Opening or closing the
 * panel also opens or closes the activity's camera settings views and picker views together. The
 * pull handle is visible only while the panel is closed. Camera callbacks are handed to the UI
 * thread, where they update the info view, add app tips or show toasts.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

/**
 * the FPV panel  is shown when we need to see the FPV view
 *
 */

class FPVPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMECameraObserver {
    lateinit var pullView: FPVPullView
    lateinit var infoView: FPVInfoView

    init {
        inflate(context, R.layout.panel_fpv, this)

        infoView = findViewById(R.id.fpvInfoView)
        pullView = findViewById(R.id.fpvPullView)

        // Both children need the panel reference before any gesture reaches them. The pull view
        // keeps it in a lateinit field, which throws if it is read before being set.
        pullView.setPanel(this)
        infoView.panel = this

        // This panel acts as both the touched view and the gesture delegate, so the swipe and tap
        // overrides below decide when it opens and closes.
        GestureControl().initialize(this, this, this)
        changeDistance = 225f

        // in FPV, we have closed drawer
        MMETimer().startDelay(250) {
            animateClosed()
        }

        // The exposure label stays hidden until cameraGenerated first delivers a photo id.
        infoView.exposureInfoLabel.visibility = View.GONE

    }

    override fun animateOpen() {
        super.animateOpen()

        // The handle is hidden here and shown again in animateClosed, so it appears only while the
        // panel is closed.
        pullView.visibility = View.GONE

        activity.settingsSatelliteView.animateOpen()
        activity.focusSettingsView.animateOpen()
        activity.whiteBalanceSettingsView.animateOpen()
        activity.gimbalSettingsView.animateOpen()
        activity.exposureSettingsView.animateOpen()
        activity.exposureModePickerView.animateOpen()
        activity.shutterSpeedPickerView.animateOpen()
        activity.isoPickerView.animateOpen()
        activity.aperturePickerView.animateOpen()

    }

    override fun animateClosed() {
        super.animateClosed()

        pullView.visibility = View.VISIBLE

        activity.settingsSatelliteView.animateClosed()
        activity.focusSettingsView.animateClosed()
        activity.whiteBalanceSettingsView.animateClosed()
        activity.gimbalSettingsView.animateClosed()
        activity.exposureSettingsView.animateClosed()
        activity.exposureModePickerView.animateClosed()
        activity.shutterSpeedPickerView.animateClosed()
        activity.isoPickerView.animateClosed()
        activity.aperturePickerView.animateClosed()
    }

    fun animateInitialShowing() {
        visibility = View.VISIBLE
        // Setting translationX to changeDistance (225 from init) before animateClosed makes the
        // panel appear at that offset rather than at 0.
        this.translationX = changeDistance
        animateClosed()
    }

    override fun swipeLeftToRight() {
        animateClosed()
    }

    /**
     * Only a right-to-left swipe opens the panel from here; the other three gestures all close it.
     */
    override fun swipeRightToLeft() {
        animateOpen()
    }

    override fun onSingleTap() {
        animateClosed()
    }

    override fun onLongTap() {
        animateClosed()
    }

    override fun cameraGenerated(photoId: String) {
        // Every view change in the camera callbacks is posted with runOnUiThread, so it runs on
        // the UI thread whichever thread delivers the callback.
        activity.runOnUiThread {
            if (infoView.exposureInfoLabel.visibility != View.VISIBLE) {
                infoView.exposureInfoLabel.visibility = View.VISIBLE
            }
            // The label shows only the latest photo id, replacing the previous one.
            infoView.exposureInfoLabel.text = photoId
        }
    }

    override fun startedRecordingVideo(error: String?) {
        activity.runOnUiThread {
            // A null error means success. On failure only a tip is added, and the record icon
            // keeps its previous visibility.
            if (error == null) {
                activity.flightLogger.addNewAppTip("started recording video")
                infoView.videoRecordIcon.visibility = View.VISIBLE
            } else {
                activity.flightLogger.addNewAppTip("started recording video error $error")
            }
        }
    }

    override fun stoppedRecordingVideo(error: String?) {
        activity.runOnUiThread {
            if (error == null) {
                activity.flightLogger.addNewAppTip("stopped recording video")
                infoView.videoRecordIcon.visibility = View.GONE
            } else {
                activity.flightLogger.addNewAppTip("stopped recording video error $error")
            }
        }
    }

    // MMECamera Observer
    override fun cameraFocused(error: String?) {
        // Either outcome shows a toast: the error text itself on failure, or the library's focus
        // success string otherwise.
        if (error != null) {
            activity.runOnUiThread {
                activity.showToast(error)
                Log.d("TESTINGCAMERA", "fpvPanel: focus failed: $error")
            }
        } else {
            activity.runOnUiThread {
                activity.showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.camera_focus_success_toast))
                Log.d("TESTINGCAMERA", "fpvPanel: focus success")
            }
        }
    }



}
