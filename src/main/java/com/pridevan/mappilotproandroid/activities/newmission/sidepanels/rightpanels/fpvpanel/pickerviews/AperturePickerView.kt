/*
 * Shows a drone camera's aperture choices in a NumberPicker and sends the chosen aperture to the
 * camera. setCapabilities fetches the camera's capabilities and stores them. It then fills the
 * picker with one label per apertureRange entry, reads the current aperture to select its row, and
 * calls the completion handler. Turning the picker maps the new row back to an aperture and sends
 * it to the camera, then refreshes the activity's exposure settings view on the UI thread.
 * newMissionActivity must be assigned and setCapabilities must finish before picker changes reach
 * the camera.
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
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class AperturePickerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    AdapterView.OnItemSelectedListener, MMECameraObserver, NumberPicker.OnScrollListener {

    /**
     * Assigned in init from the inflated layout, so it is set before any other member can use it.
     */
    private lateinit var myPicker: NumberPicker

    init {
        View.inflate(context, R.layout.view_picker_number_mode_exposure, this)
        val mySpinner = findViewById<NumberPicker>(R.id.myNumberPicker)
        myPicker = mySpinner
        myPicker.setOnScrollListener(this)
        // NumberPicker.setTextColor exists only from API 29 (Q), so older devices keep the theme's
        // text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intColor: Int = Color.WHITE
            myPicker.setTextColor(intColor)
        }
        mySpinner.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("TESTINGEXPOSUSREMODE", "AperturePickerView: selected new $newVal and old $oldVal")
            Firebase.crashlytics.log("AperturePickerView: selected new $newVal and old $oldVal")
            // Rows picked before capabilities are loaded are dropped, because there is nothing yet
            // to map a row to an aperture.
            capabilities ?: return@setOnValueChangedListener
            getApertureForRow(newVal)?.let {
                newMissionActivity?.drone?.camera?.let { mycam ->
                    mycam.setTheAperture(
                        it, { status ->
                            Log.d("TESTINGEXPOSUSREMODE", "AperturePickerView: completed aperture setting")
                            // The camera's completion callback is not assumed to run on the main
                            // thread, so the view refresh is posted to the UI thread.
                            newMissionActivity?.let {
                                it.runOnUiThread {
                                    newMissionActivity?.exposureSettingsView?.adjustToCurrentState()
                                }
                            }
                        }
                    )
                }
            }
        }


    }


    var capabilities: MMECameraCapabilities? = null
    var newMissionActivity: NewMissionActivity? = null

    /**
     * The completion handler runs on the UI thread after the picker has been reconfigured. Nothing
     * happens if there is no activity or camera, or if the camera returns null capabilities.
     */
    fun setCapabilities(completionHandler: () -> Unit) {
        Firebase.crashlytics.log("AperturePickerView: setCapabilities")
        this.newMissionActivity?.drone?.camera?.let { camera ->
            camera.getCapabilities { capabilities: MMECameraCapabilities?, completionStatus ->
                if (capabilities == null) return@getCapabilities
                Firebase.crashlytics.log("AperturePickerView: got capabilities: ")
                this.newMissionActivity?.let {
                    it.runOnUiThread {
                        this.capabilities = capabilities
                        // Only a range with two or more entries gets labels. A single aperture, or
                        // none, collapses the picker to one unlabeled row 0.
                        if (capabilities.apertureRange.size > 1) {
                            Firebase.crashlytics.log("AperturePickerView: capabilities.apertureRange.count (${capabilities.apertureRange.size}) > 1")
                            try {
                                // displayedValues is cleared before the bounds change so the
                                // picker never reads an old label array that is shorter than the
                                // new range. setDisplayedValues also rejects arrays shorter than
                                // maxValue - minValue + 1.
                                this.myPicker.displayedValues = null
                                this.myPicker.minValue = 0
                                // For example, 8 apertures give rows 0 to 7, matching the 8 labels
                                // set next.
                                this.myPicker.maxValue = capabilities.apertureRange.size-1
                                this.myPicker.displayedValues = makeApertureData().toTypedArray()
                                camera.getAperture { aperture, completionStatus ->
                                    this.newMissionActivity?.let {
                                        it.runOnUiThread {
                                            val curAperture = getRowForAperture(aperture)
                                            // getRowForAperture returns 0 for an unknown aperture,
                                            // so the picker falls back to the first row. The size
                                            // check keeps the value within the label array.
                                            if ((curAperture) < myPicker.displayedValues.size) {
                                                myPicker.value = curAperture
                                            }
                                            completionHandler()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // The product name and the picker bounds are recorded so that
                                // failures can be grouped by drone.
                                val myDroneStr = "AperturePickerView: failure (${this.newMissionActivity?.drone?.productName}) ${capabilities.apertureRange.size} max:${this.myPicker.maxValue} min:${this.myPicker.minValue}"
                                val crashException = Exception(myDroneStr)
                                Firebase.crashlytics.recordException(crashException)
                            }
                        } else {
                            Firebase.crashlytics.log("AperturePickerView: capabilities.apertureRange.count (${capabilities.apertureRange.size}) < 1")
                            try {
                                this.myPicker.displayedValues = null
                                this.myPicker.minValue = 0
                                this.myPicker.maxValue = 0
                            } catch (e: Exception) {
                                val myDroneStr = "AperturePickerView: failure on zero (${this.newMissionActivity?.drone?.productName}) "
                                val crashException = Exception(myDroneStr)
                                Firebase.crashlytics.recordException(crashException)
                            }
                            completionHandler()
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like a bounds-checked index. Row 3 returns apertureRange[3], while a negative row, a
     * row past the end, or missing capabilities gives null.
     */
    private fun getApertureForRow(rowIndex: Int): MMEAperture? {
        val cams = capabilities ?: return null
        for (i in 0 until cams.apertureRange.size) {
            if (rowIndex == i) {
                return cams.apertureRange[i]
            }
        }
        return null
    }

    /**
     * Returns the first index equal to the aperture. A missing aperture or missing capabilities
     * also gives 0, so these cases look the same as the first row.
     */
    internal fun  getRowForAperture(aperture: MMEAperture?): Int {
        val cams = capabilities ?: return 0
        for (i in 0 until cams.apertureRange.size) {
            if (cams.apertureRange[i] == aperture) {
                return i
            }
        }
        return 0
    }

    /**
     * Labels follow apertureRange order, so the label at row i describes the aperture that
     * getApertureForRow(i) returns.
     */
    private fun makeApertureData(): MutableList<String> {
        val data: MutableList<String> = mutableListOf()
        val cams = capabilities ?: return data
        val ranges = cams.apertureRange ?: return data
        for (aperture in ranges) {
            data.add(MMECameraUtilities.getApertureStr(aperture))
        }
        return data
    }

    /**
     * Only logs the selection. Picking a value goes through the NumberPicker value-change listener
     * set in init.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d("TESTING", "item selected")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing.
    }

    /**
     * Given in dp and converted to pixels by Animator.getPxFromDp at animation time.
     */
    var changeDistance: Float = 200.0f

    fun animateClosed() {
        // Runs from 0 to the full pixel distance. animateOpen runs the same span in reverse, back
        // to 0.
        val animation = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val animator = Animator()
        animator.animate(animation, this, true)
    }

    fun animateOpen() {
        val animation = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val animator = Animator()
        animator.animate(animation, this, true)
    }

    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
        // pass
    }

    /**
     * Touches that reach this layout, such as ones on its background, stop here and do not reach
     * the views behind the panel.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Consumes every touch event.
        return true
    }
}
