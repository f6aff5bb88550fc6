/*
 * A focus panel with an AF/MF toggle image, a seek bar bound to the camera's focus ring, and a
 * label showing the ring position. adjustToCurrentState reads the camera's focus mode, ring upper
 * limit and ring value, then pushes them into the widgets. isNowAutoFocus and isNowManualFocus set
 * the slider and both buttons for each mode, then re-read the ring value. The toggle asks the
 * camera to change mode and, on error, shows the other mode instead. Slider moves go to the camera
 * unless the active flag marks them as coming from a camera read, and every camera result is
 * passed back to the main thread before it touches a widget.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This view listens to its own seek bar, and since the only constructor takes an AttributeSet, it
 * must be inflated from XML.
 */
class FocusSliderSettingsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MMECameraSettingsView, SeekBar.OnSeekBarChangeListener {

    var autoFocusImageView: ImageView
    /**
     * mainButton is not set here, so it must be assigned from outside before adjustToCurrentState,
     * isNowAutoFocus or isNowManualFocus run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainButton: ImageView
    var focusSlider: SeekBar
    var focusRingValueTextView: TextView
    /**
     * Holds the mode last shown, not a value read back from the camera, and onAutoFocusButton uses
     * it to pick which mode to request next.
     */
    var isManualFocus = false

    init {
        // Inflates the layout with this view as parent, so the findViewById calls below search the
        // inflated children.
        View.inflate(context, R.layout.view_settings_slider_focus, this)

        autoFocusImageView = findViewById(R.id.autoFocusImageView)
        autoFocusImageView.setOnClickListener { onAutoFocusButton() }

        focusSlider = findViewById(R.id.focusSliderBar)
        focusRingValueTextView = findViewById(R.id.focusRingValueLabel)

        focusSlider.setOnSeekBarChangeListener(this)
    }

    /**
     * Shows auto focus by locking the slider at half alpha and giving both the panel icon and
     * mainButton the AF image, then fetches the ring value so the slider still reflects the lens
     * position; does nothing if newMissionActivity is null.
     */
    fun isNowAutoFocus() {
        newMissionActivity?.runOnUiThread {
            isManualFocus = false

            focusSlider.isEnabled = false
            focusSlider.alpha = 0.5f

            autoFocusImageView.setImageResource(R.drawable.auto_focus_af_green)
            mainButton.setImageResource(R.drawable.auto_focus_af_green)

            newMissionActivity?.drone?.camera?.getTheFocusRingValue { value, errorDescription ->
                if (errorDescription == null) {
                    newMissionActivity?.runOnUiThread {
                        Log.d("focusSetting", "isNowAutoFocus - focusRingValue = $value")
                        // Raised before setting progress so the onProgressChanged this triggers is
                        // swallowed rather than written back; for example, the camera reports 340,
                        // progress becomes 340, and the listener sees active true, clears it and
                        // sends nothing.
                        active = true
                        // A null value with no error throws here.
                        focusSlider.progress = value!!
                        focusRingValueTextView.text = value.toString()
                    }
                }
            }
        }
    }

    /**
     * Mirrors isNowAutoFocus for manual mode: the slider is enabled at full alpha so the user can
     * drive the focus ring, and both buttons take the MF image.
     */
    fun isNowManualFocus() {
        newMissionActivity?.runOnUiThread {
            isManualFocus = true

            autoFocusImageView.setImageResource(R.drawable.auto_focus_mf_green)
            mainButton.setImageResource(R.drawable.auto_focus_mf_green)

            focusSlider.isEnabled = true
            focusSlider.alpha = 1.0f

            newMissionActivity?.drone?.camera?.getTheFocusRingValue { value, errorDescription ->
                newMissionActivity?.runOnUiThread {
                    if (errorDescription == null) {
                        Log.d("focusSetting", "isNowManual - focusRingValue = $value")
                        active = true
                        focusSlider.progress = value!!
                        focusRingValueTextView.text = value.toString()
                    }
                }
            }
        }
    }

    // The auto focus button needs to set the camera to AUTO if it is currently MANUAL. If the camera is currently AUTO then
    // set the mode to Manual and then change the slider to the value of FocusRingValue returned.

    private fun onAutoFocusButton() {
        // Disabling and dimming the button while a mode change is pending stops a second tap from
        // sending a competing request; every branch below, including a missing activity, drone or
        // camera, re-enables it.
        autoFocusImageView.isEnabled = false
        autoFocusImageView.alpha = 0.5f

        newMissionActivity?.let { activity ->
            activity.drone?.let { drone ->
                drone.camera?.let { camera ->
                    if (!isManualFocus) {
                        // A camera without an adjustable focal point cannot go manual, so the tap
                        // just re-applies the auto display and stores 0 under focusModeSetting.
                        if (!camera.isAdjustableFocalPointSupported()) {
                            newMissionActivity?.mmeUserDefaults?.setIntegerValue(0, "focusModeSetting")
                            isNowAutoFocus()
                            autoFocusImageView.isEnabled = true
                            autoFocusImageView.alpha = 1.0f
                        } else { // The camera is in AUTO focus mode, so switch it to MANUAL.
                            camera.setTheFocusMode(MMEFocusMode.MANUAL) { errorDescription ->
                                CoroutineScope(Dispatchers.Main).launch {
                                    // If we can't change the focus mode, set the slider to auto and move on with life.
                                    if (errorDescription != null) {
                                        isNowAutoFocus()

                                    } else {
                                        isNowManualFocus()
                                        // 1 under focusModeSetting records manual, and 0 records
                                        // auto in the other branches.
                                        newMissionActivity?.mmeUserDefaults?.setIntegerValue(1, "focusModeSetting")
                                    }
                                    autoFocusImageView.isEnabled = true
                                    autoFocusImageView.alpha = 1.0f
                                }
                            }
                        }

                    } else { // The camera was in Manual mode when the AF button was pressed so set it to Auto
                        camera.setTheFocusMode(MMEFocusMode.AUTO) { errorDescription ->
                            newMissionActivity?.runOnUiThread {
                                // if we can't change the focus mode, set the slider to manual and move on with life.
                                if (errorDescription != null) {
                                    // The mode change failed, so the display stays on manual
                                    // rather than showing a mode the camera did not accept.
                                    isNowManualFocus()

                                } else {
                                    isNowAutoFocus()
                                    newMissionActivity?.mmeUserDefaults?.setIntegerValue(0, "focusModeSetting")
                                }
                                autoFocusImageView.isEnabled = true
                                autoFocusImageView.alpha = 1.0f
                            }
                        }
                    }
                } ?: run {
                    autoFocusImageView.isEnabled = true
                    autoFocusImageView.alpha = 1.0f
                }
            } ?: run {
                autoFocusImageView.isEnabled = true
                autoFocusImageView.alpha = 1.0f
            }
        } ?: run {
            autoFocusImageView.isEnabled = true
            autoFocusImageView.alpha = 1.0f
        }
    }

    /**
     * Syncs the widgets with the camera, and does nothing when the activity, drone or camera is
     * missing.
     */
    override fun adjustToCurrentState() {
        newMissionActivity?.drone?.camera?.let { camera ->

        // Determine if the proper values are being returned by grabbing and logging them here
            if (!camera.isAdjustableFocalPointSupported()) {
                Log.d("TESTINGFOCUS", "FocusSliderSettingsView: camera is NOT focal point adjustable")
                // Without an adjustable focal point, the main button is disabled and dimmed, the
                // panel shows auto, and none of the queries below are made.
                mainButton.isEnabled = false
                mainButton.alpha = 0.5f
                isNowAutoFocus()
            } else {
                Log.d("TESTINGFOCUS", "FocusSliderSettingsView: camera is focal point adjustable")

            // Make sure the FPV button matches the camera's focus mode.
            camera.getTheFocusMode { errorDescription, focusModeReturnedFromTheCamera ->
                if (errorDescription != null && newMissionActivity != null) {
                    // A failed mode query falls back to the auto display.
                    newMissionActivity?.runOnUiThread {
                        isNowAutoFocus()
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        // A returned mode other than MANUAL or AUTO leaves the widgets unchanged.
                        if (focusModeReturnedFromTheCamera == MMEFocusMode.MANUAL) {
                            isNowManualFocus()
                        } else if (focusModeReturnedFromTheCamera == MMEFocusMode.AUTO) {
                            isNowAutoFocus()
                        }
                    }
                }
            }

            // Now get the upper limit value for the focus ring (aka slider).
            camera.getTheFocusRingUpperValue { upperValue, errorDescription ->
                if (errorDescription == null) {
                    newMissionActivity?.runOnUiThread {
                        // Takes the slider maximum from the camera so progress spans the ring's
                        // range, while an error keeps the previous max; a null upperValue without
                        // an error throws.
                        focusSlider.max = upperValue!!
                        Log.d("focusSetting", "gotFocusRingUpperValue -> $upperValue")
                    }
               }
            }

            // Get the focus ring value.
            camera.getTheFocusRingValue { focusRingValueReturnedFromCamera, errorDescription ->
                if (errorDescription == null) {
                    newMissionActivity?.runOnUiThread {
                        // Uses the same guard as isNowAutoFocus so the value just read is not
                        // echoed back to the camera.
                        active = true
                        focusSlider.progress = focusRingValueReturnedFromCamera!!
                        focusRingValueTextView.text = focusRingValueReturnedFromCamera.toString()
                        Log.d("focusSetting", "adjustToCurrentState gotFocusRingValue -> $focusRingValueReturnedFromCamera")
                    }
                }
            }
            }
        }
    }

    /**
     * Set true just before each programmatic progress change, then consumed and cleared once by
     * onProgressChanged.
     */
    var active = false
    var newMissionActivity: NewMissionActivity? = null
    /**
     * A distance in dp that animateOpen and animateClosed convert to pixels with
     * Animator.getPxFromDp.
     */
    var changeDistance = 200.0f

    fun animateClosed() {
        // Closing runs values from 0 up to the pixel distance, and animateOpen runs the same range
        // in reverse.
        val valueAnimator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val animator = Animator()
        animator.animate(valueAnimator, this, true)
    }

    fun animateOpen() {
        val valueAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val animator = Animator()
        animator.animate(valueAnimator, this, true)
    }


    override fun cameraFocused(errorMessage: String?) {
        // errorMessage is ignored, and after MMETimer's 2000 delay the whole camera state is
        // re-read whether or not focusing succeeded.
        MMETimer().startDelay(2000) {
            adjustToCurrentState()
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, so touches do not fall through
     * to views behind the panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    //#pragma mark SeekBarDelegate
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so any change not flagged by active goes to the camera; the label
        // and stored focusRingValueSetting change only once the camera confirms, so after a
        // failure the slider and label can disagree.
        if (!active) {
            val camera = newMissionActivity?.drone?.camera
            camera?.setTheFocusRingValue(progress) { errorDescription ->
                newMissionActivity?.runOnUiThread {
                    // If we are unable to set the focus ring value, log it.
                    if (errorDescription != null) {
                        Log.d("TESTING", "Focus Slider unable to complete setting focus ring value")
                    } else {
                        Log.d("focusSetting", "onProgressChanged - focusRingValue = $progress")
                        focusRingValueTextView.text = progress.toString()
                        newMissionActivity?.mmeUserDefaults?.setIntegerValue(progress, "focusRingValueSetting")
                    }
                }
            }
        } else {
            // Clearing the flag lets the next change, from the user, reach the camera.
            active = false
        }
    }


    /**
     * No action is taken at drag start or end because each progress step is sent as it happens.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
