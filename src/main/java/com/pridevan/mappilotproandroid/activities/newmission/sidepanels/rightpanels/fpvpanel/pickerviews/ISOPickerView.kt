/*
 * Presents the drone camera's supported ISO values in a NumberPicker and sends the chosen one to
 * the camera. setCapabilities fetches the camera capabilities and stores them in capabilities. It
 * fills the picker with one label per isoRange entry, reads the current ISO and selects its row,
 * then runs the caller's callback on the UI thread. When the picker value changes, the row is
 * mapped back to an isoRange entry through the same stored capabilities, so row numbers only make
 * sense while those capabilities match the displayed labels. animateOpen and animateClosed run an
 * Animator between zero and changeDistance converted to pixels.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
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
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ISOPickerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), AdapterView.OnItemSelectedListener, MMECameraObserver, NumberPicker.OnScrollListener {

    private lateinit var myPicker : NumberPicker
    /**
     * Distance in dp, converted to pixels by Animator.getPxFromDp each time the view animates.
     */
    public var changeDistance = 200f

    var newMissionActivity: NewMissionActivity? = null
    /**
     * Null until setCapabilities gets a result, and while null, picker changes are ignored.
     */
    var capabilities: MMECameraCapabilities? = null

    init {
        inflate(context, R.layout.view_picker_number_mode_exposure, this)
        myPicker = findViewById(R.id.myNumberPicker)
        myPicker.setOnScrollListener(this)
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the layout's
        // text colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            myPicker.setTextColor(Color.WHITE)
        }

        myPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("TESTINGEXPOSUSREMODE", "isoPickerView selected new $newVal and old $oldVal")
            Firebase.crashlytics.log("isoPickerView selected new $newVal and old $oldVal")
            if (capabilities == null) return@setOnValueChangedListener

            val iso = getISOFromRow(newVal)
            if (iso == null) return@setOnValueChangedListener

            // The error passed to the completion is not checked, so the exposure settings view
            // refreshes after every attempt, on the UI thread.
            this.newMissionActivity?.drone?.camera?.setTheISO(iso) { err ->
                Log.d("TESTINGEXPOSUSREMODE", "isoPickerView completed iso setting")
                this.newMissionActivity?.runOnUiThread {
                    this.newMissionActivity?.exposureSettingsView?.adjustToCurrentState()
                }
            }
        }
    }

    /**
     * Returns isoRange[row] only when 0 <= row < size, otherwise null; with three entries, row 3
     * gives null.
     */
    private fun getISOFromRow(row: Int): MMEIsoMode? {
        val capabilities = this.capabilities
        if (capabilities != null) {
            for (i in 0 until  capabilities.isoRange.size) {
                if (row == i) {
                    return capabilities.isoRange[i]
                }
            }
        }

        return null
    }

    /**
     * Returns the index of the first entry equal to iso, and 0 when iso is null, absent or
     * capabilities are unset, so an unknown ISO shows as the first row.
     */
    internal fun getRowIndexFromISO(iso: MMEIsoMode?): Int {
        var isoIndex = 0
        this.capabilities?.isoRange?.let {
            for (i in 0 until it.size) {
                if (it[i] == iso) {
                    isoIndex = i
                    break
                }
            }
        }

        return isoIndex
    }

    /**
     * Labels keep isoRange order, so label i matches getISOFromRow(i); the list is empty without
     * capabilities.
     */
    private fun makeISOData(): List<String> {
        val isoStrings = mutableListOf<String>()

        this.capabilities?.isoRange?.let {
            for (row in it) {
                val isoStr = MMECameraUtilities.getISOStr(row)
                isoStrings.add(isoStr)
            }
        }

        return isoStrings
    }

    /**
     * Selection events are only logged, and the other listener callbacks do nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d("TESTING", "item selected")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {

    }

    /**
     * Animates from 0 to the pixel distance, and animateOpen runs the same range backwards.
     */
    fun animateClosed() {
        val destination = Animator.getPxFromDp(changeDistance, this)
        val source = 0f

        val timeline = ValueAnimator.ofFloat(source, destination)
        Animator().animate(timeline, this, true)
    }

    fun animateOpen() {
        val destination = 0f
        val source = Animator.getPxFromDp(changeDistance, this)

        val timeline = ValueAnimator.ofFloat(source, destination)
        Animator().animate(timeline, this, true)
    }

    /**
     * scope runs only after the picker is configured on the UI thread; it is skipped when there is
     * no camera, no capabilities, or an exception in the multi-value branch.
     */
    public fun setCapabilities(scope: () -> Unit) {
        Firebase.crashlytics.log("isoPickerView setCapabilities")
        val camera = this.newMissionActivity?.drone?.camera ?: return
        camera.getCapabilities { capabilities, error ->
            if (capabilities == null) return@getCapabilities

            Firebase.crashlytics.log("isoPickerView: got capabilities: ")
            this.newMissionActivity?.runOnUiThread {
                this.capabilities = capabilities
                // A picker needs at least two ISO values, and a range of one or zero entries goes
                // to the reset branch.
                if  (capabilities.isoRange.size > 1) {
                    Firebase.crashlytics.log("isoPickerView: capabilities.isoRange.count (${capabilities.isoRange.size}) > 1")

                    try {
                        val isoStrings = makeISOData()
                        // Clearing displayedValues first keeps the old label array from being
                        // paired with the new range while min and max change.
                        this.myPicker.displayedValues = null
                        this.myPicker.minValue = 0
                        // With five labels the rows run 0 to 4.
                        this.myPicker.maxValue = isoStrings.size - 1
                        this.myPicker.displayedValues = isoStrings.toTypedArray()

                        camera.getISO { iso, err ->
                            this.newMissionActivity?.runOnUiThread {
                                val settingValue = getRowIndexFromISO(iso)
                                Firebase.crashlytics.log("isoPickerView : settingValue to $settingValue")

                                // Guards against a row index past the label array before selecting
                                // it.
                                if (settingValue < this.myPicker.displayedValues.size) {
                                    this.myPicker.setValue(settingValue)
                                }
                                scope()
                            }
                        }
                    }
                    catch (ex: Exception) {
                        // Records the product name, the range size and the picker bounds for
                        // diagnosis, and scope is not called.
                        val excpt = Exception("isoPickerView failure (${this.newMissionActivity?.drone?.productName}) ${capabilities.isoRange.size} max:${this.myPicker.maxValue} min:${this.myPicker.minValue}")
                        Firebase.crashlytics.recordException(excpt)
                    }
                }
                else {
                    // Collapses the picker to the single row 0 with no labels, and still calls
                    // scope even if the reset threw.
                    Firebase.crashlytics.log("isoPickerView: capabilities.exposureModeRange.count (${capabilities.isoRange.size}) < 1")
                    try {
                        this.myPicker.displayedValues = null
                        this.myPicker.minValue = 0
                        this.myPicker.maxValue = 0
                    }
                    catch (exe: Exception) {
                        val excpt = Exception("isoPickerView failure on zero (${this.newMissionActivity?.drone?.productName}) ")
                        Firebase.crashlytics.recordException(excpt)
                    }
                    scope()
                }
            }
        }
    }

    /**
     * Consumes every touch that reaches this layout itself, so it does not pass through to views
     * behind the panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
