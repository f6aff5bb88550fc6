/*
 * Lets the user set the mission rotation with a seek bar or plus/minus buttons, writing it to the
 * mission planner's rotationSP in radians and showing whole degrees in the label. Progress is
 * degrees shifted by offset, and the active flag marks programmatic progress changes so
 * onProgressChanged skips them. systemChangeValues mirrors rotations set elsewhere without writing
 * back.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class RotationSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    var panel: OptionsMenuPanel? = null
    /**
     * With max set to twice this, progress 0..360 maps to -180..180 degrees, e.g. progress 225 is
     * 45 degrees.
     */
    val offset = 180
    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView

    // When set, the next onProgressChanged call is ignored (progress was set programmatically)
    var active = false

    init {
        View.inflate(context, R.layout.view_satellite_rotation, this)
        seekBar = findViewById(R.id.rotationSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.rotationPlusImageView).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.rotationMinusImageView).setOnClickListener { onMinusButton() }
        infoLabel = findViewById(R.id.rotationSatelliteInfoLabel)
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, 0)
        setChangeDistance(-151.0f)
        setHorizontalSlide(false)

        // Raising the flag before moving the bar to offset (zero degrees) swallows that callback
        // instead of pushing zero into rotationSP.
        active = true
        seekBar.max = (offset + offset)
        active = true
        seekBar.progress = offset

    }

    /**
     * Converts a user-driven progress into radians for rotationSP; when the flag is raised it is
     * only cleared, and fromUser is never checked.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            active = false
            return
        }
        val degs = progress - offset
        panel?.activity?.missionPlanner?.rotationSP?.set(GeoUtilities.radianFrom(degs.toDouble()), true)

        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, degs)

        active = false
    }

    override fun onStartTrackingTouch(bar: SeekBar?) { }
    override fun onStopTrackingTouch(bar: SeekBar?) { }

    /**
     * Steps from the mission's stored rotation, not the bar, so fractions survive: 44.6 becomes
     * 45.6, the label shows 45 and the bar moves to 225.
     */
    private fun onPlusButton() {
        if (panel != null) {
            val currentRotRads = panel!!.activity!!.missionPlanner!!.mission.rotationRadians
            val currentRotDegs = GeoUtilities.degreeFrom(currentRotRads)
            val newRotDegs = currentRotDegs + 1
            Log.d("TESTINGROT", "PLUS 1! current rotation Rads = $currentRotRads, degs = $currentRotDegs, so newDegs = $newRotDegs")
            infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newRotDegs.toInt())
            active = true
            // The flag keeps this move from setting rotationSP to the truncated value; the next
            // line sets the exact one.
            seekBar.progress = newRotDegs.toInt() + offset

            panel!!.activity!!.missionPlanner!!.rotationSP?.set(GeoUtilities.radianFrom(newRotDegs), true)
        }
    }
    /**
     * Same as onPlusButton but one degree down; toInt truncates toward zero, so -0.4 shows 0 and
     * the bar sits at 180.
     */
    private fun onMinusButton() {
        if (panel != null) {
            val currentRotRads = panel!!.activity!!.missionPlanner!!.mission.rotationRadians
            val currentRotDegs = GeoUtilities.degreeFrom(currentRotRads)
            val newRotDegs = currentRotDegs - 1
            Log.d("TESTINGROT", "MINUS 1! current rotation Rads = $currentRotRads, degs = $currentRotDegs, so newDegs = $newRotDegs")
            infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newRotDegs.toInt())
            active = true
            seekBar.progress = newRotDegs.toInt() + offset

            panel!!.activity!!.missionPlanner!!.rotationSP?.set(GeoUtilities.radianFrom(newRotDegs), true)
        }
    }
    fun systemChangeValues(newRotDegs: Double) {
        infoLabel.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newRotDegs.toInt())
        panel?.infoView?.rotationButton?.textView?.text = resources.getString(R.string.options_menu_info_view_rotation_title_label, newRotDegs.toInt())
        // setProgress fires no callback for an unchanged value, so the flag is raised only when
        // one will come; otherwise it would linger and swallow the next user drag.
        active = seekBar.progress != newRotDegs.toInt() + offset
        seekBar.progress = newRotDegs.toInt() + offset
    }
}
