/*
 * Shows the drone camera's aperture, ISO and shutter speed, plus a short exposure mode label, in a
 * slide-in panel; tapping a label toggles the matching picker owned by the host activity. The host
 * must assign newMissionActivity, since every picker toggle, the camera lookup and resetForMode go
 * through it and do nothing while it is null. adjustToCurrentState asks the camera for each value
 * asynchronously and writes each result on the main thread. The exposure mode result then feeds
 * resetForMode, which enables only the labels that mode lets the user change. As a camera
 * observer, the panel also refreshes its three value labels whenever new exposure settings arrive.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureSettings
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExposureSettingsView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), MMECameraObserver {

    /**
     * Host activity that owns the four picker views and the drone; while null, taps, camera
     * queries and mode resets do nothing.
     */
    var newMissionActivity: NewMissionActivity? = null
    /**
     * Slide distance in dp, converted to pixels for both animateOpen and animateClosed.
     */
    var changeDistance = 200F

    var apertureTextView: TextView
    var isoTextview: TextView
    var shutterSpeedTextView: TextView

    var exposureModeTextView: TextView

    init {

        inflate(context, R.layout.view_settings_exposure, this)

        exposureModeTextView = findViewById(R.id.exposureModeTextView)

        // The picker becomes visible only inside the setCapabilities callback, so it appears once
        // its options are loaded. Opening it hides the other three pickers, so opening a picker
        // through this panel leaves only that one showing.
        exposureModeTextView.setOnClickListener {
            if (newMissionActivity?.exposureModePickerView?.visibility != View.VISIBLE) {
                newMissionActivity?.exposureModePickerView?.setCapabilities(){
                    newMissionActivity?.exposureModePickerView?.visibility = View.VISIBLE
                    newMissionActivity?.shutterSpeedPickerView?.visibility = View.GONE
                    newMissionActivity?.aperturePickerView?.visibility = View.GONE
                    newMissionActivity?.isoPickerView?.visibility = View.GONE
                }
            } else {
                newMissionActivity?.exposureModePickerView?.visibility = View.GONE
            }

        }


        // The shutter label is bound to the layout id exposureTextView, which is a different view
        // from exposureModeTextView.
        shutterSpeedTextView = findViewById(R.id.exposureTextView)

        shutterSpeedTextView.setOnClickListener {
            if (newMissionActivity?.shutterSpeedPickerView?.visibility != View.VISIBLE) {
                newMissionActivity?.shutterSpeedPickerView?.setCapabilities(){
                    newMissionActivity?.shutterSpeedPickerView?.visibility = View.VISIBLE
                    newMissionActivity?.exposureModePickerView?.visibility = View.GONE
                    newMissionActivity?.aperturePickerView?.visibility = View.GONE
                    newMissionActivity?.isoPickerView?.visibility = View.GONE
                }
            } else {
                newMissionActivity?.shutterSpeedPickerView?.visibility = View.GONE
            }
        }

        isoTextview = findViewById(R.id.isoTextView)

        isoTextview.setOnClickListener {

            if (newMissionActivity?.isoPickerView?.visibility != View.VISIBLE) {
                newMissionActivity?.isoPickerView?.setCapabilities(){
                    newMissionActivity?.isoPickerView?.visibility = View.VISIBLE
                    newMissionActivity?.exposureModePickerView?.visibility = View.GONE
                    newMissionActivity?.aperturePickerView?.visibility = View.GONE
                    newMissionActivity?.shutterSpeedPickerView?.visibility = View.GONE
                }

            } else {
                newMissionActivity?.isoPickerView?.visibility = View.GONE
            }

        }

        apertureTextView = findViewById(R.id.apTextView)

        apertureTextView.setOnClickListener {

            // Unqualified VISIBLE and GONE are the View constants inherited through
            // ConstraintLayout, so they are the same as View.VISIBLE and View.GONE used elsewhere.
            if (newMissionActivity?.aperturePickerView?.visibility != VISIBLE) {
                newMissionActivity?.aperturePickerView?.setCapabilities(){
                    newMissionActivity?.aperturePickerView?.visibility = VISIBLE
                    newMissionActivity?.exposureModePickerView?.visibility = View.GONE
                    newMissionActivity?.isoPickerView?.visibility = View.GONE
                    newMissionActivity?.shutterSpeedPickerView?.visibility = View.GONE
                }
            } else {
                newMissionActivity?.aperturePickerView?.visibility = GONE
            }

        }

    }


    /**
     * Greys out and disables all three value labels first, then re-enables only those the mode
     * allows. For example, APERTURE_PRIORITY leaves shutter and ISO grey and disabled and turns
     * only aperture white and tappable. The work is posted to the activity's UI thread, so it is
     * skipped entirely when newMissionActivity is null.
     */
    fun resetForMode(mmeExposureMode: MMEExposureMode){

        Firebase.crashlytics.log("ExposureSettingsView: reset for mmeExposureMode ${mmeExposureMode.rawValue}")
        newMissionActivity?.runOnUiThread {

            try {
                shutterSpeedTextView.setTextColor(Color.LTGRAY)
                apertureTextView.setTextColor(Color.LTGRAY)
                isoTextview.setTextColor(Color.LTGRAY)

                shutterSpeedTextView.isEnabled = false
                apertureTextView.isEnabled = false
                isoTextview.isEnabled = false


                // MANUAL enables all three labels and each priority mode enables its one setting.
                // Every other mode value falls through to else and enables only ISO.
                when (mmeExposureMode){
                    MMEExposureMode.MANUAL -> {
                        shutterSpeedTextView.setTextColor(Color.WHITE)
                        apertureTextView.setTextColor(Color.WHITE)
                        isoTextview.setTextColor(Color.WHITE)

                        shutterSpeedTextView.isEnabled = true
                        apertureTextView.isEnabled = true
                        isoTextview.isEnabled = true
                    }
                    MMEExposureMode.APERTURE_PRIORITY -> {
                        apertureTextView.setTextColor(Color.WHITE)
                        apertureTextView.isEnabled = true
                    }
                    MMEExposureMode.SHUTTER_PRIORITY -> {
                        shutterSpeedTextView.setTextColor(Color.WHITE)
                        shutterSpeedTextView.isEnabled = true
                    }
                    else -> {
                        isoTextview.setTextColor(Color.WHITE)
                        isoTextview.isEnabled = true
                    }
                }
            } catch (e: Exception){
            }


        }
    }

    /**
     * Writes the labels from a main-dispatcher coroutine, so the text views are updated on the
     * main thread whatever thread calls this.
     */
    private fun updateLabels(exposureSettings: MMEExposureSettings){
        CoroutineScope(Dispatchers.Main).launch {
            shutterSpeedTextView.text = "Shutter\n${MMECameraUtilities.getShutterSpeedString(exposureSettings.shutterSpeed)}"
            isoTextview.text = "ISO\n${MMECameraUtilities.getISOStr(exposureSettings.iso)}"
            apertureTextView.text = "Aperture\n${MMECameraUtilities.getApertureStr(exposureSettings.aperture)}"
        }
    }


    fun adjustToCurrentState(){

        Firebase.crashlytics.log("ExposureSettingsView: Adjust to Current State")
        Log.d("TESTINGEXPOSUSREMODE", "adjust to current state")

        // If the drone or its camera is null, nothing is requested. The four requests are
        // independent and their callbacks may finish in any order. Their error arguments are not
        // read.
        newMissionActivity?.drone?.camera?.let { camera ->

            camera.getAperture { mMEAperture, aError ->
                CoroutineScope(Dispatchers.Main).launch {
                    // A null aperture returns from the coroutine before the text is built, so the
                    // label keeps its previous text; the ISO and shutter callbacks below behave
                    // the same way.
                    apertureTextView.text = "Aperture\n${MMECameraUtilities.getApertureStr(mMEAperture ?: return@launch)}"
                }
            }

            camera.getISO { mMEISO, iError ->
                CoroutineScope(Dispatchers.Main).launch {
                    isoTextview.text = "ISO\n${MMECameraUtilities.getISOStr(mMEISO ?: return@launch)}"
                }
            }

            camera.getShutterSpeed { mMEShutterSpeed, sError ->
                CoroutineScope(Dispatchers.Main).launch {
                    shutterSpeedTextView.text = "Shutter\n${MMECameraUtilities.getShutterSpeedString(mMEShutterSpeed ?: return@launch)}"
                }
            }

            camera.getExposureMode {mmeExposureMode, eError ->
                CoroutineScope(Dispatchers.Main).launch {
                    // S, A and M map to the three named modes. Any other value, null included,
                    // shows "Auto".
                    exposureModeTextView.text =
                        if (mmeExposureMode == MMEExposureMode.SHUTTER_PRIORITY)
                            "S"
                        else if (mmeExposureMode == MMEExposureMode.APERTURE_PRIORITY)
                            "A"
                        else if (mmeExposureMode == MMEExposureMode.MANUAL)
                            "M"
                        else
                            "Auto"

                    // A null mode stops here after the label already reads "Auto", so the enabled
                    // and greyed state of the value labels stays as it was.
                    resetForMode(mmeExposureMode ?: return@launch)
                }
            }
        }

    }

    fun animateClosed(){

        // Animates from 0 to the slide distance in pixels, which is the reverse of animateOpen's
        // range; Animator applies the values to this view.
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0F, Animator.getPxFromDp(changeDistance, this))
        val moveViewAnimator = Animator()
        moveViewAnimator.animate(valueAnimator, this, true)
    }

    fun animateOpen(){
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0F)
        val moveViewAnimator = Animator()
        moveViewAnimator.animate(valueAnimator, this, true)
    }

    /**
     * Observer callback from the camera; only shutter, ISO and aperture are refreshed here, while
     * the mode label and enabled states change only through adjustToCurrentState.
     */
    override fun cameraGeneratedExposureSettings(exposureSettings: MMEExposureSettings) {
        updateLabels(exposureSettings)
    }

    // Consumes every touch event on the panel.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Because the event is reported as handled, touches on the panel's background are not
        // passed on to the views behind it.
        return true
    }



}
