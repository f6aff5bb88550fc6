/*
 * Lets the user set the mission's rotation angle with a seek bar and plus and minus buttons. Seek
 * bar progress is the angle in degrees shifted by offset, so progress 0 to 360 stands for -180 to
 * 180 degrees. Each button reads the current rotation from the mission planner, steps it by one
 * degree, moves the seek bar and writes the result back. The active flag makes the progress
 * callback skip the change caused by that code-driven move. Until panel is set, the buttons do
 * nothing and slider moves only update the label.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class RotationSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {
    var panel: OptionsMenuPanel? = null
    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView
    /**
     * Progress equals offset plus degrees, so progress 180 means 0 degrees.
     */
    val offset = 180
    /**
     * Set just before code changes seekBar.progress, so the next onProgressChanged call returns
     * without writing the rotation again.
     */
    var active = false

    init {
        View.inflate(context, R.layout.view_satellite_rotation, this)
        seekBar = findViewById(R.id.rotationSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.rotationPlusImageView).setOnClickListener { _: View? -> onPlusButton() }
        findViewById<ImageView>(R.id.rotationMinusImageView).setOnClickListener { _: View? -> onMinusButton() }
        infoLabel = findViewById(R.id.rotationSatelliteInfoLabel)
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label,0)

        this.changeDistance = -151.0f
        this.horizontalSlide = false
        active = true
        seekBar.max = offset + offset
        active = true
        // Starts at 0 degrees; active swallows the callback this move triggers.
        seekBar.progress = offset
    }

    private fun onMinusButton() {
        val panel = panel ?: return
        val currentRotation = panel.activity.missionPlanner.mission.rotationRadians
        val currentRotationDegrees = GeoUtilities.degreeFrom(currentRotation)
        // The step keeps fractions: a rotation of 27.65 degrees becomes 26.65, and only the label
        // and seek bar truncate it to 26.
        val newDegs = currentRotationDegrees - 1
        Log.d("TESTINGROT","MINUS 1! current rotation Rads = $currentRotation, " +
                "degs = $currentRotationDegrees, so newDegs = $newDegs")
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newDegs.toInt())
        active = true
        // Without the active flag, this move would make onProgressChanged overwrite the exact
        // 26.65 with the whole value 26.
        seekBar.progress = offset + newDegs.toInt()
        panel.activity.missionPlanner.setRotation(GeoUtilities.radianFrom(newDegs), shouldUpdate = true)
    }

    private fun onPlusButton() {
        val panel = panel ?: return
        val currentRotation = panel.activity.missionPlanner.mission.rotationRadians
        val currentRotationDegrees = GeoUtilities.degreeFrom(currentRotation)
        val newDegs = currentRotationDegrees + 1
        Log.d("TESTINGROT","PLUS 1! current rotation Rads = $currentRotation, " +
                "degs = $currentRotationDegrees, so newDegs = $newDegs")
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newDegs.toInt())
        active = true
        seekBar.progress = offset + newDegs.toInt()
        panel.activity.missionPlanner.setRotation(GeoUtilities.radianFrom(newDegs), shouldUpdate = true)
    }

//--------------------------------------------------------------------------------------------------
/* Setting up changing the rotation angle
 *------------------------------------------------------------------------------------------------*/

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Consumes a single callback that followed a move made in code, then resets the flag so
        // later user moves go through.
        if(active) { active = false; return }

        // For example, progress 90 gives -90 degrees.
        val newDegrees = progress - offset
        val newRadians = GeoUtilities.radianFrom(newDegrees.toDouble())
        // If panel is null, the rotation is not changed, but the label below still shows the new
        // angle.
        panel?.activity?.missionPlanner?.setRotation(newRadians, shouldUpdate = true)
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newDegrees)
        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
