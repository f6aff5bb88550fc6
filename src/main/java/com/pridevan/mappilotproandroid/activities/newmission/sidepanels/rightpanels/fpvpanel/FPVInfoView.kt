/*
 * Hosts the drone's live video preview in a small SurfaceView and TextureView pair inside a side
 * panel, and can move that feed to the activity's larger views and back. Both moves follow the
 * same order: swap which views are visible, ask the drone camera to clean the current preview,
 * then, in that callback, start the preview on the target views and show an alert if it reports an
 * error. Surface and texture lifecycle events are forwarded to the drone camera. The texture seen
 * in onSurfaceTextureAvailable is kept so the move back can reuse it. Taps and swipes open or
 * close the panel or request a focus.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class FPVInfoView(context: Context, attrs: AttributeSet): InfoView(context,attrs),
    GestureControlDelegate, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    lateinit var surfaceView: SurfaceView
    lateinit var textureView: TextureView
    lateinit var exposureInfoLabel: TextView
    private lateinit var settingsImageView: ImageView
    private lateinit var toggleCameraViewButton: ImageView
    lateinit var videoRecordIcon: ImageView

    /**
     * Null until the small TextureView reports its texture as available; moveFPVBackToInfoView
     * passes it to initVideoPreview, so a move back before then passes null.
     */
    var availableSurfaceTexture: SurfaceTexture? = null

    init {
        inflate(context, R.layout.view_info_fpv, this)

        surfaceView = findViewById(R.id.surfaceView)
        // Registering here sends surface created, changed and destroyed events to the drone camera
        // through the callbacks at the end of the class.
        surfaceView.holder.addCallback(this)
        textureView = findViewById(R.id.textureView)
        textureView.surfaceTextureListener = this

        exposureInfoLabel = findViewById(R.id.exposureTextView)

        settingsImageView = findViewById(R.id.settingsImageView)
        settingsImageView.setOnClickListener {
            onSettingsButton()
        }
        toggleCameraViewButton = findViewById(R.id.toggleCameraViewButton)
        toggleCameraViewButton.setOnClickListener {
            showInspectionView()
        }
        videoRecordIcon = findViewById(R.id.recordIcon)
        // The record icon starts hidden; this view never shows it again.
        videoRecordIcon.visibility = View.GONE

        GestureControl().initialize(this,this,this)
    }

    /**
     * Toggles the settings satellite view; hiding it also calls hideAllSatelliteViews so its inner
     * views close too.
     */
    private fun onSettingsButton(){
        if (panel.activity.settingsSatelliteView.visibility == View.VISIBLE) {
            panel.activity.settingsSatelliteView.visibility = View.GONE
            panel.activity.settingsSatelliteView.hideAllSatelliteViews()
        } else {
            panel.activity.settingsSatelliteView.visibility = View.VISIBLE
        }
    }

    private var isShowingCameraInBigView = false

    /**
     * The big views are made visible before the clean starts, so their size can be read when
     * initVideoPreview runs inside the callback.
     */
    private fun showInspectionView() {

        Firebase.crashlytics.log("show inspection view")

        Log.d("TESTINGSURFACE","fpvinfoview: move feed to inspection view")

        panel.activity.bigSurfaceView.visibility = View.VISIBLE
        panel.activity.bigTextureView.visibility = View.VISIBLE
        surfaceView.visibility = View.GONE
        textureView.visibility =View.GONE

        panel.activity.drone.camera.cleanVideoPreview {
            Firebase.crashlytics.log("showInspectionView post clean initvideo")
            // Here the texture is read straight from bigTextureView, while the move back uses the
            // stored availableSurfaceTexture.
            panel.activity.drone.camera.initVideoPreview(panel.activity.bigSurfaceView,panel.activity.bigTextureView, panel.activity.bigTextureView.surfaceTexture, panel.activity,panel.activity.bigSurfaceView.width,panel.activity.bigSurfaceView.height) {error ->
                if (error != null) {
                    // The error alert is built and presented on the UI thread, since views must be
                    // changed there.
                    panel.activity.runOnUiThread{
                        val mmeamp = MMEAlertMessagePackage(panel.activity)
                        mmeamp.title = "Video Error"
                        mmeamp.message = error
                        mmeamp.addOKButton(){

                        }
                        panel.activity.messageManager.present(mmeamp, true)

                    }
                }
            }

            // These visibility changes run inside the clean callback right after initVideoPreview
            // is called, not after it reports success.
            panel.activity.backToFPVImageView.visibility = View.VISIBLE
            panel.activity.doubleTapToFocusHelpMessage.visibility = View.VISIBLE
            toggleCameraViewButton.visibility = View.GONE
        }
        // Makes sure the settings view ends up visible: when hidden, the toggle shows it; when
        // already visible, nothing changes.
        if (panel.activity.settingsSatelliteView.visibility != View.VISIBLE) {
            //settings view wasn't showing
            onSettingsButton()
        }
        // Unlike the move back, the panel is closed and the flag set immediately, not inside the
        // clean callback.
        panel.animateClosed()
        isShowingCameraInBigView = true
    }

    /**
     * Reverses showInspectionView, reaching the small views through
     * panel.activity.fpvPanel.infoView and sizing the preview from that view's width and height.
     */
    fun moveFPVBackToInfoView() {

        Firebase.crashlytics.log("move fpv back into fpv view")

        surfaceView.visibility = View.VISIBLE
        textureView.visibility = View.VISIBLE

        panel.activity.bigSurfaceView.visibility = View.GONE
        panel.activity.bigTextureView.visibility = View.GONE

        panel.activity.drone.camera.cleanVideoPreview {
            Firebase.crashlytics.log("move fpv back post clean initvideoprev")
            panel.activity.drone.camera.initVideoPreview(panel.activity.fpvPanel.infoView.surfaceView,panel.activity.fpvPanel.infoView.textureView, panel.activity.fpvPanel.infoView.availableSurfaceTexture, panel.activity,panel.activity.fpvPanel.infoView.width,panel.activity.fpvPanel.infoView.height) {error ->
                if (error != null) {
                    panel.activity.runOnUiThread{
                        val mmeamp = MMEAlertMessagePackage(panel.activity)
                        mmeamp.title = "Video Error"
                        mmeamp.message = error
                        mmeamp.addOKButton(){

                        }
                        panel.activity.messageManager.present(mmeamp, true)

                    }
                }
            }
            panel.activity.backToFPVImageView.visibility = View.GONE
            toggleCameraViewButton.visibility = View.VISIBLE
            panel.activity.doubleTapToFocusHelpMessage.visibility = View.GONE
            // Reopening the panel and clearing the flag happen only once the clean callback runs.
            panel.animateOpen()
            isShowingCameraInBigView = false
        }
    }

    /**
     * Focus is allowed only when airspeed is known and below 0.1: 0.05 focuses at the center,
     * while 0.1 or more shows the in-motion toast. A null airspeed, including a missing flight
     * controller or state, shows the missing-drone toast.
     */
    override fun onDoubleTap() {
        val airSpeed = panel.activity.drone.flightController?.state?.airSpeed
        if (airSpeed != null) {
            Log.d("TESTINGCAMERA","fpvinfoview: double tap: airspeed = $airSpeed")
            if (airSpeed < 0.1) {
                panel.activity.drone.camera.focusAtCenter()
            } else {
                panel.activity.showToast(panel.activity.resources.getString(R.string.fpv_panel_double_tap_to_focus_while_in_motion_error_message))
            }
        } else {
            panel.activity.showToast(panel.activity.resources.getString(R.string.fpv_panel_double_tap_to_focus_missing_drone_error_message))
        }
    }

    override fun onSingleTap() {
    }

    /**
     * A confirmed single tap or a left-to-right swipe closes the panel; a right-to-left swipe
     * opens it.
     */
    override fun onSingleTapConfirmed() {
        panel.animateClosed()
    }

    override fun swipeLeftToRight() {
        panel.animateClosed()
    }

    override fun swipeRightToLeft() {
        panel.animateOpen()
    }

    //TextureView Overrides
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Log.d("TESTINGSURFACE","fpvInfoView onSurfaceTextureAvailable!!! available surfaceTexture Set for fpvInfoView")
        availableSurfaceTexture = surfaceTexture
    }

    /**
     * Size changes are ignored; the preview size comes only from the width and height given to
     * initVideoPreview.
     */
    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    /**
     * The camera is told first; returning true lets the TextureView release the SurfaceTexture
     * itself.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        panel.activity.drone.camera.textureDestroyed()
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    //SurfaceView Overrides
    override fun surfaceChanged(surfaceHolder: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
        panel.activity.drone.camera.surfaceChanged()
    }

    override fun surfaceCreated(p0: SurfaceHolder) {
        panel.activity.drone.camera.surfaceCreated()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

        Log.d("TESTINGSURFACE","fpvInfoView Surface Destroyed")

        panel.activity.drone.camera.surfaceDestroyed()
    }


}
