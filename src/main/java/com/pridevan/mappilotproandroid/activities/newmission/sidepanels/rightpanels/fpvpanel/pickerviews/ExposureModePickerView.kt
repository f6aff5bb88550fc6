/*
 * Shows a picker for the drone camera's exposure mode. setCapabilities asks the camera for its
 * capabilities and stores them. It fills the NumberPicker with labels for the supported modes,
 * then reads the current mode and selects its row. Both steps run on the activity's UI thread
 * before completionHandler is called. When the user moves the picker, the value listener turns the
 * row back into a mode through the stored capabilities, sends it to the camera, and then asks the
 * activity's exposure settings view to refresh. newMissionActivity must be set before
 * setCapabilities can do anything.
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
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ExposureModePickerView : ConstraintLayout, AdapterView.OnItemSelectedListener, MMECameraObserver, NumberPicker.OnScrollListener {

    var newMissionActivity : NewMissionActivity? = null

    /**
     * Distance in dp, converted to pixels by Animator.getPxFromDp when sliding the view open or
     * closed.
     */
    var changeDistance = 200f

    private lateinit var myPicker : NumberPicker
    /**
     * Null until setCapabilities stores it on the UI thread. While it is null, picker changes send
     * nothing to the camera, and row and mode lookups fall back to 0 and AUTO.
     */
    var capabilities : MMECameraCapabilities? = null

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        Log.d("TESTING", "item selected")
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }


    // Consume all touch events
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true marks every touch that reaches this layout as handled, so it does not
        // pass through to views behind the panel.
        return true
    }



    /**
     * Returns without calling completionHandler if there is no camera or the capabilities come
     * back null. The handler is also skipped when the list setup throws.
     */
    fun setCapabilities(completionHandler: () -> Unit) {

        Firebase.crashlytics.log("ExposureModePickerView: setCapabilities")

        val camera = newMissionActivity?.drone?.camera ?: return

        camera.getCapabilities { capabilities: MMECameraCapabilities?, error: String? ->

            if (capabilities == null) return@getCapabilities

            Firebase.crashlytics.log("ExposureModePickerView: got capabilities: ")

            // Runs on the activity's UI thread because the NumberPicker and the stored
            // capabilities are changed there.
            newMissionActivity?.runOnUiThread {

                this.capabilities = capabilities

                // With one mode or none, the picker is reduced to a single row instead of listing
                // modes.
                if(capabilities.exposureModeRange.size > 1) {

                    Firebase.crashlytics.log("ExposureModePickerView: capabilities.exposureModeRange.count (${capabilities.exposureModeRange.size}) > 1")

                    try {

                        val displayedValues = makeExposureModeData()


                        // NumberPicker throws when its displayedValues array is shorter than the
                        // new min-to-max range, so the old labels are cleared before the range
                        // changes.
                        myPicker.displayedValues = null
                        myPicker.minValue = 0
                        // For example, a range holding AUTO, SHUTTER_PRIORITY and MANUAL gives
                        // labels Auto, S, M and maxValue 2.
                        myPicker.maxValue = displayedValues.size - 1
                        myPicker.displayedValues = displayedValues.toTypedArray()



                        camera.getExposureMode { mode, error ->

                            newMissionActivity?.runOnUiThread {

                                val row = getRowForMode(mode)


                                // getRowForMode counts positions in exposureModeRange, which can
                                // exceed the number of labels, so the row is only applied when it
                                // fits.
                                if (row < myPicker.displayedValues.size) {
                                    myPicker.value = row
                                }
                                completionHandler()
                            }
                        }


                    } catch(e:Exception )
                    {
                        // Records the mode count and the picker bounds at the time of failure for
                        // diagnosis.
                        val failure = Exception("ExposureModePickerView: failure (${newMissionActivity?.drone?.productName}) ${capabilities.exposureModeRange.size} max:${myPicker.maxValue} min:${myPicker.minValue}" )
                        Firebase.crashlytics.recordException(failure)
                    }
                }
                else
                {
                    Firebase.crashlytics.log("ExposureModePickerView: capabilities.exposureModeRange.count (${capabilities.exposureModeRange.size}) < 1")

                    try {

                        // Clears labels first for the same reason as above, then collapses the
                        // picker to row 0.
                        myPicker.displayedValues = null
                        myPicker.minValue = 0
                        myPicker.maxValue = 0
                    }
                    catch (e:Exception) {
                        val failure = Exception("ExposureModePickerView: failure on zero (${newMissionActivity?.drone?.productName}) " )
                        Firebase.crashlytics.recordException(failure)
                    }

                    completionHandler()

                }
            }
        }
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {


        View.inflate(context, R.layout.view_picker_number_mode_exposure, this)

        myPicker = findViewById(R.id.myNumberPicker)

        myPicker.setOnScrollListener(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            myPicker.setTextColor(Color.WHITE);
        }

        myPicker.setOnValueChangedListener { numberPicker, old, new ->

            Log.d("TESTINGEXPOSUSREMODE", "ExposureModePickerView:selected new $new and old $old")
            Firebase.crashlytics.log("ExposureModePickerView: selected new $new and old $old")

            var rc = capabilities
            if (rc != null) {

                // The picker row is read as a position in exposureModeRange.
                val mode = getModeForRow(new)

                newMissionActivity?.drone?.camera?.setTheExposureMode(mode) { error ->

                    Log.d("TESTINGEXPOSUSREMODE", "ExposureModePickerView:completed exposure mode setting")
                    // Refreshes the exposure settings view when the camera's callback returns,
                    // whether or not an error is reported.
                    newMissionActivity?.exposureSettingsView?.adjustToCurrentState()

                }
            }
        }
    }

    /**
     * Walks exposureModeRange counting positions and returns the mode at the matching one. For
     * example, with AUTO, SHUTTER_PRIORITY, MANUAL, row 2 gives MANUAL. A row past the end, or no
     * capabilities, gives AUTO.
     */
    private fun getModeForRow(row: Int) : MMEExposureMode {

        var rc = MMEExposureMode.AUTO
        var count = 0

        if(this.capabilities != null) {

            this.capabilities?.exposureModeRange?.let {

                for(mode in it) {

                    if(row == count) {
                        rc = it[count]
                        Log.d("TESTINGEXPOSUSREMODE", "getModeForRow $row -> $rc")
                        return rc
                    }
                    count++
                }
            }
        }

        Log.d("TESTINGEXPOSUSREMODE", "ExposureModePickerView: getModeForRow $row -> return default AUTO")

        return rc
    }




    /**
     * Returns the first index of mode in exposureModeRange, so getModeForRow of that index gives
     * the mode back. It returns 0 when the mode is absent or capabilities are null.
     */
    internal fun getRowForMode(mode: MMEExposureMode?): Int {

        this.capabilities?.let {


            it.exposureModeRange?.let {
                var count = 0
                for (it in it) {
                    if (it == mode) {
                        Log.d("TESTINGEXPOSUSREMODE", "ExposureModePickerView: getRowForMode $mode -> $count")
                        return count
                    }
                    count++
                }
            }
        }

        Log.d("TESTINGEXPOSUSREMODE", "ExposureModePickerView: getRowForMode $mode -> default 0")

        return 0
    }

    /**
     * Adds "Auto" whenever the range exists, even if AUTO is not in it, then S, Ap and M in that
     * fixed order for the modes present. Returns an empty list without capabilities.
     */
    private fun makeExposureModeData(): List<String> {

        var dv = ArrayList<String>()

        capabilities?.exposureModeRange?.let {
            dv.add("Auto")

            if (it.contains(MMEExposureMode.SHUTTER_PRIORITY)) {
                dv.add("S")
            }
            if (it.contains(MMEExposureMode.APERTURE_PRIORITY)) {
                dv.add("Ap")
            }
            if (it.contains(MMEExposureMode.MANUAL)) {
                dv.add("M")
            }
        }


        return dv

    }

    fun animateClosed() {

        // Closing slides from 0 to changeDistance in pixels, and animateOpen runs the same span in
        // reverse.
        val slideIt = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))

        val animator = Animator()
        animator.animate(slideIt, this, true)
    }

    fun animateOpen() {

        val slideIt = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)

        val animator = Animator()
        animator.animate(slideIt, this, true)

    }

    override fun onScrollStateChange(p0: NumberPicker?, p1: Int) {
    }


}
