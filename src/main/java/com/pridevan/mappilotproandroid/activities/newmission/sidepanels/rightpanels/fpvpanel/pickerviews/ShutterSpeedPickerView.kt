/*
 * Provides a panel that wraps a NumberPicker so the user can choose the drone camera's shutter
 * speed. setCapabilities has to run first. It asks the camera for its capabilities, stores them,
 * fills the picker rows with formatted shutter speed strings, selects the row that matches the
 * camera's current speed, and then calls the completion handler. When the user picks a new value,
 * the row index is mapped back through the stored shutter speed range and sent to the camera,
 * after which the activity's exposure settings view is refreshed on the UI thread. The stored
 * capabilities and activity reference are shared by all of these paths.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.NumberPicker
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ShutterSpeedPickerView: ConstraintLayout, AdapterView.OnItemSelectedListener, MMECameraObserver,
    NumberPicker.OnScrollListener {

    /**
     * Distance in dp, converted to pixels by Animator.getPxFromDp when animating open or closed.
     */
    var changeDistance: Float = 200f

    private val myPicker: NumberPicker
    /**
     * Must be set before setCapabilities; while it is null, setCapabilities does nothing and never
     * calls its completion handler.
     */
    var newMissionActivity: NewMissionActivity? = null

    /**
     * Assigned only on the UI thread inside setCapabilities; while it is null, picker changes send
     * nothing to the camera.
     */
    var capabilities: MMECameraCapabilities? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_picker_number_mode_exposure, this)

        myPicker = findViewById(R.id.myNumberPicker)
        myPicker.setOnScrollListener(this)

        // The textColor setter exists only from API 29, so older devices keep the layout's text
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            myPicker.textColor = Color.WHITE
        }

        // Picker rows map one to one onto indices of shutterSpeedRange, because
        // makeShutterSpeedData builds the displayed strings in the same order.
        myPicker.setOnValueChangedListener { _, oldVal, newVal ->

            Log.d(
                "TESTINGEXPOSUSREMODE",
                "ShutterSpeedPickerView: selected new $newVal and old $oldVal")

            Firebase.crashlytics
                .log(
                    "ShutterSpeedPickerView: selected new $newVal and old $oldVal")


            capabilities?.let { capabilities ->

                getExposureTimeFromRow(newVal)?.let { timeSetting ->
                    newMissionActivity?.drone?.camera?.setTheShutterSpeed(timeSetting) { error ->

                        if (error != null) {
                            Log.d(
                                "TESTINGEXPOSUSREMODE",
                                "ShutterSpeedPickerView: completed shutter speed setting error: $error")
                        } else {
                            Log.d(
                                "TESTINGEXPOSUSREMODE",
                                "ShutterSpeedPickerView: completed shutter speed setting")
                        }

                        // The camera callback may arrive off the main thread, so the exposure view
                        // refresh is posted to the UI thread, and it runs whether or not the
                        // camera reported an error.
                        this.newMissionActivity?.runOnUiThread {
                            newMissionActivity
                                ?.exposureSettingsView
                                ?.adjustToCurrentState()
                        }


                    }

                }


            }

        }

    }


    /**
     * Scans the range for the index equal to row; for example, row 3 with five entries returns
     * shutterSpeedRange[3]. A row outside 0 until size, or missing capabilities, gives null, so no
     * setting is sent.
     */
    private fun getExposureTimeFromRow(row: Int): MMEShutterSpeed? {

        capabilities?.let { capabilities ->


            capabilities.shutterSpeedRange.size.let { rows ->

                for (r in 0 until  rows)  {

                    if (row == r) {
                        Log.d(
                            "TESTINGEXPOSUREMODE",
                            "ShutterSpeedPicker getTimeFromRow as: ${MMECameraUtilities.getShutterSpeedString(
                                capabilities.shutterSpeedRange[r])
                            }"
                        )
                        return capabilities.shutterSpeedRange[r]
                    }
                }


            }


        }

        return null

    }
    
    /**
     * Reverse lookup by equality; an unknown or null speed, or missing capabilities, falls back to
     * row 0.
     */
    private fun getRowIndexFromExposureTime(exposureTime: MMEShutterSpeed?): Int {
        capabilities?.shutterSpeedRange?.let { rows ->
            rows.size.let { numberOfRows ->
                for (r in 0 until numberOfRows) {
                    if (exposureTime == rows[r]) {
                        return r
                    }
                }
            }
        }
        return 0
    }

    /**
     * Returns an empty list when capabilities is null; otherwise one string per range entry, in
     * range order.
     */
    private fun makeShutterSpeedData(): List<String> {

        val data = mutableListOf<String>()

        capabilities?.let {

            it.shutterSpeedRange?.forEach { shutterSpeed ->
                data.add(MMECameraUtilities.getShutterSpeedString(shutterSpeed))
            }

        }

        return data

    }


    /**
     * Animates from 0 to the full pixel distance; animateOpen runs the same range in reverse.
     */
    fun animateClosed() {
        val collapseAnimator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        Animator().animate(collapseAnimator, this, true)
    }


    fun animateOpen() {
        val collapseAnimator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        Animator().animate(collapseAnimator, this, true)
    }

    /**
     * Only logs; the picker's selection is handled by the value change listener set in the
     * constructor.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d("TESTING", "item selected")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {

    }

    fun setCapabilities(completionHandler: () -> Unit) {
        Firebase.crashlytics.log("ShutterSpeedPickerView: setCapabilities")

        newMissionActivity?.drone?.camera?.let { camera ->

            camera.getCapabilities { capabilities, error ->

                if (capabilities == null) {
                    // Nothing is stored and completionHandler is not called when the camera
                    // returns no capabilities; the error value is not inspected.
                    return@getCapabilities
                }

                Firebase.crashlytics
                    .log(
                        "ShutterSpeedPickerView: got capabilities: ")



                newMissionActivity?.let { activity ->

                    activity.runOnUiThread {

                        this.capabilities = capabilities

                        // Only a range with more than one entry is shown as a scrollable list
                        (capabilities.shutterSpeedRange.size > 1).let { isNot ->

                            if (isNot) {

                                Firebase.crashlytics
                                    .log("ShutterSpeedPickerView: capabilities.shutterSpeedRange.count (${capabilities.shutterSpeedRange.size}) > 1")


                                try {


                                    this.makeShutterSpeedData().let { shutterSpeedData ->
                                        myPicker.displayedValues = null
                                        myPicker.minValue = 0
                                        // Ten speeds give rows 0 to 9.
                                        myPicker.maxValue = shutterSpeedData.size - 1
                                        myPicker.displayedValues = shutterSpeedData.toTypedArray()

                                        // Reads the camera's current speed so the picker opens on
                                        // it; a null speed or an error leads to row 0.
                                        camera.getShutterSpeed { shutterSpeed, error ->
                                            newMissionActivity?.runOnUiThread {
                                                val rowIndex = getRowIndexFromExposureTime(shutterSpeed)
                                                val displayedValues = myPicker.displayedValues

                                                // Guards against a row index beyond the displayed
                                                // values before assigning it.
                                                if (rowIndex < displayedValues.size) {
                                                    myPicker.value = rowIndex
                                                }
                                                // Along this path, the completion handler runs only
                                                // after the row has been chosen, on the UI thread.
                                                completionHandler()
                                            }
                                        }
                                    }



                                } catch (exception: Exception) {

                                    // If setting up the picker throws, the failure is recorded
                                    // with the product name, range size and current bounds, and
                                    // completionHandler is not called from this branch.
                                    val crashlyticsException = Exception(
                                        "ShutterSpeedPickerView: failure (${newMissionActivity?.drone?.productName}) ${capabilities.shutterSpeedRange.size } max:${myPicker.maxValue} min:${myPicker.minValue}")

                                    Firebase.crashlytics
                                        .recordException(
                                            crashlyticsException)


                                }




                            } else {

                                // Reached for a range of zero or one entries; the picker is
                                // reduced to a single row 0 with no displayed strings.
                                Firebase.crashlytics
                                    .log("ShutterSpeedPickerView: capabilities.shutterSpeedRange.count (${capabilities.shutterSpeedRange.size}) < 1")

                                try {
                                    myPicker.displayedValues = null
                                    myPicker.minValue = 0
                                    myPicker.maxValue = 0
                                } catch (e: Exception) {
                                    val crashlyticsException = Exception("ShutterSpeedPickerView: failure on zero (${newMissionActivity?.drone?.productName}) ")

                                    Firebase.crashlytics
                                        .recordException(
                                            crashlyticsException)
                                }

                                // Called here even if the reset above threw, so callers continue
                                // in the zero or single entry case.
                                completionHandler()


                            }


                        }



                    }



                }

            }

        }

    }


    /**
     * Consumes every touch that reaches this container, so touches on the panel outside the picker
     * do not pass through to views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
