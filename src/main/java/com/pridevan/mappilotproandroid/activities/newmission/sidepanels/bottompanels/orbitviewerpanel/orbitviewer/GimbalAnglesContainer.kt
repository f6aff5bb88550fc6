/*
 * Hosts a vertical list of GimbalAngleSliderView rows, one for each orbit plane that has a stored
 * gimbal angle. addGimbalSliders rebuilds the list from the activity's mission, and the done
 * button hides the activity's gimbal angle view and reopens the orbit panel in a coroutine on the
 * activity's lifecycleScope. newMissionActivity must be assigned before either is used.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import kotlinx.coroutines.launch

class GimbalAnglesContainer(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    lateinit var newMissionActivity: NewMissionActivity
    private lateinit var sliderLinearLayout: LinearLayout

    init {
        inflate(context, R.layout.view_angles_gimbal, this)
        sliderLinearLayout = findViewById(R.id.gimbalAngleSlidersLinearLayout)
        findViewById<TextView>(R.id.gimbalAnglesDoneButton).setOnClickListener {
            newMissionActivity.gimbalAnglesView.visibility = GONE
            newMissionActivity.lifecycleScope.launch {
                newMissionActivity.orbitPanel.animateOpen()
            }
        }
        LayoutInflater.from(context)
    }

    /**
     * An empty altitude list leaves the existing sliders in place. Otherwise all rows are
     * replaced.
     */
    fun addGimbalSliders(planeAltitudeStrs: List<String>){
        if (planeAltitudeStrs.isNotEmpty()) {
            sliderLinearLayout.removeAllViews()
            // Sliders are added from the highest orbit plane down
            for (i in 0 until newMissionActivity.missionPlanner.mission.numOfOrbitPlanes) {
                // Maps the loop counter to a plane index in reverse; with 3 planes, i = 0, 1, 2
                // gives indices 2, 1, 0, so plane 2 becomes the first row.
                val gimbalIndex = newMissionActivity.missionPlanner.mission.numOfOrbitPlanes - 1 - i
                // Planes with no entry in the angle array get no row.
                if (gimbalIndex >= newMissionActivity.missionPlanner.mission.gimbalAngleDegrees.size) continue
                val view = GimbalAngleSliderView(
                    context,
                    null,
                    newMissionActivity.missionPlanner.mission.gimbalAngleDegrees[gimbalIndex].toInt()
                )

                view.newMissionActivity = newMissionActivity
                view.gimbalIndex = gimbalIndex
                // The altitude strings are indexed by plane, so the list needs an entry at every
                // plane index that reaches this line.
                view.altitudeLabel.text = planeAltitudeStrs[gimbalIndex]
                sliderLinearLayout.addView(view)
                // Each row is a fixed 50 pixels tall with 5 pixel margins above and below, because
                // LayoutParams sizes are raw pixels.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 50
                )
                layoutParams.topMargin = 5
                layoutParams.bottomMargin = 5
                view.layoutParams = layoutParams
            }
        }
    }

    fun clear(){
        sliderLinearLayout.removeAllViews()
    }
}
