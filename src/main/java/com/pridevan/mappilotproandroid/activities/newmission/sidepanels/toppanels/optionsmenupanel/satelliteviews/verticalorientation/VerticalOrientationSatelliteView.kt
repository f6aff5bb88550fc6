/*
 * Provides a slide-out panel with two pairs of choices: vertical versus horizontal image passes,
 * and left-hand versus right-hand camera facing. Tapping a choice writes the matching boolean
 * through the mission planner's setting objects, but only when the mission's current value differs
 * from that choice. The showXSelected methods change only images and label colours and never touch
 * the mission, so on-screen state and mission state stay in step only if the showXSelected methods
 * are called whenever those settings change. No tap does anything until panel is assigned.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class VerticalOrientationSatelliteView(context: Context, attrs: AttributeSet):
        SatelliteView(context, attrs) {

    /**
     * Stays null until assigned from outside; while it is null, every click handler below silently
     * ignores taps.
     */
    var  panel: OptionsMenuPanel? = null

    private val verticalOrientationButton: ImageView
    private val verticalOrientationLabel: TextView
    private val horizontalOrientationButton: ImageView
    private val horizontalOrientationLabel: TextView

    private val leftHandImageView: ImageView
    private val rightHandImageView: ImageView
    private val leftHandLabel: TextView
    private val rightHandLabel: TextView

    init {
        inflate(context, R.layout.view_satellite_orientation_vertical, this)
        // Both values are inherited from SatelliteView and set after inflating, so they are in
        // place before any slide runs.
        changeDistance = -151f
        horizontalSlide = false

        verticalOrientationButton = findViewById<ImageView>(R.id.verticalOrientationImageView)
        verticalOrientationButton.setOnClickListener { onVerticalOrientationButton() }
        verticalOrientationLabel = findViewById<TextView>(R.id.verticalOrientationLabel)

        horizontalOrientationButton = findViewById<ImageView>(R.id.horizontalOrientationImageView)
        horizontalOrientationButton.setOnClickListener { onHorizontalOrientationButton() }
        horizontalOrientationLabel = findViewById<TextView>(R.id.horizontalOrientationLabel)

        leftHandImageView = findViewById<ImageView>(R.id.lhrImageView)
        leftHandImageView.setOnClickListener { onLeftHandButton() }
        rightHandImageView = findViewById<ImageView>(R.id.rhrImageView)
        rightHandImageView.setOnClickListener { onRightHandButton() }

        leftHandLabel = findViewById<TextView>(R.id.lhrOrientationLabel)
        rightHandLabel = findViewById<TextView>(R.id.rhrOrientationLabel)
    }


    /**
     * Each pair of show methods paints one side orange and resets the other to white, so calling
     * one always fully overrides the other.
     */
    fun showHorizontalSelected() {
        verticalOrientationButton.setImageResource(R.drawable.vertical)
        verticalOrientationLabel.setTextColor(Color.WHITE)
        horizontalOrientationButton.setImageResource(R.drawable.horizontal_orange)
        horizontalOrientationLabel.setTextColor(Color.parseColor("#F89E00"))
    }

    fun showVerticalSelected() {
        verticalOrientationButton.setImageResource(R.drawable.vertical_orange)
        verticalOrientationLabel.setTextColor(Color.parseColor("#F89E00"))
        horizontalOrientationButton.setImageResource(R.drawable.horizontal)
        horizontalOrientationLabel.setTextColor(Color.WHITE)
    }

    /**
     * Vertical corresponds to verticalHorizontalImagePasses being false. If the flag is true, a
     * tap calls set(false, true); if it is already false, the tap changes nothing, so repeated
     * taps are harmless. The handler does not repaint the buttons itself.
     */
    private fun onVerticalOrientationButton() {
        panel?.let{ it->
            if (it.activity.missionPlanner.mission.verticalHorizontalImagePasses) {
                val verticalHorizontalImagePassesSP = it.activity.missionPlanner.verticalHorizontalImagePassesSP
                // The safe call skips the write when the planner has no setting object yet.
                verticalHorizontalImagePassesSP?.set(false,true)
            }
        }
    }

    /**
     * Mirror of the vertical handler: it writes true only when the flag is currently false.
     */
    private fun onHorizontalOrientationButton() {
        panel?.let{
            if (!it.activity.missionPlanner.mission.verticalHorizontalImagePasses) {
                val verticalHorizontalImagePassesSP = it.activity.missionPlanner.verticalHorizontalImagePassesSP
                verticalHorizontalImagePassesSP?.set(true, true)
            }
        }
    }


    /**
     * The left-hand choice shows the orange left image and label, while the right-hand controls
     * return to their plain image and white text.
     */
    fun showLeftHandSelected() {
        leftHandImageView.setImageResource(R.drawable.rhr_left_orange)
        leftHandLabel.setTextColor(Color.parseColor("#F89E00"))
        rightHandImageView.setImageResource(R.drawable.rhr_right)
        rightHandLabel.setTextColor(Color.WHITE)
    }

    fun showRightHandSelected() {
        leftHandImageView.setImageResource(R.drawable.rhr_left)
        leftHandLabel.setTextColor(Color.WHITE)
        rightHandImageView.setImageResource(R.drawable.rhr_right_orange)
        rightHandLabel.setTextColor(Color.parseColor("#F89E00"))
    }

    /**
     * Left hand corresponds to cameraFacingAzimuthRHR being false, so the write goes through
     * surfacePointingSP only when the flag is currently true.
     */
    private fun onLeftHandButton() {
        panel?.let{
            if (it.activity.missionPlanner.mission.cameraFacingAzimuthRHR) {
                val surfacePointingSP = it.activity.missionPlanner.surfacePointingSP
                surfacePointingSP?.set(false,true)
            }
        }
    }

    /**
     * Writes true only when the flag is currently false, so tapping an already selected right-hand
     * option is a no-op.
     */
    private fun onRightHandButton() {
        panel?.let{
            if (!it.activity.missionPlanner.mission.cameraFacingAzimuthRHR) {
                val surfacePointingSP = it.activity.missionPlanner.surfacePointingSP
                surfacePointingSP?.set(true,true)
            }
        }
    }
}
