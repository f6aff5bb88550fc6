/*
 * Lets the user step a gimbal angle in fives with two buttons, between 0 and 45. It shows the
 * angle in a label, saves it under the userGimbalAngle key and copies it into the current mission.
 * After each step, the drone's gimbal, when present, is sent the mission's angle.
 * newMissionActivity must be assigned before firstLoad for a stored value to be read. Without an
 * activity the label still changes, but nothing is stored or sent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator

class GimbalSettingsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    lateinit var upButton: ImageView
    lateinit var downButton: ImageView
    lateinit var angleLabel: TextView

    var newMissionActivity: NewMissionActivity? = null

    init {
        inflate(context, R.layout.view_settings_gimbal, this)

        upButton = findViewById(R.id.plusGimbalImageView)
        upButton.setOnClickListener { onUpButton() }

        downButton = findViewById(R.id.minusGimbalImageView)

        downButton.setOnClickListener { onDownButton() }
        angleLabel = findViewById(R.id.gimbalAngleTextView)
    }

    /**
     * Example: 5 becomes 0. At 0 the press leaves the angle unchanged, but it still saves and
     * sends 0 again.
     */
    private fun onDownButton() {
        if (angle > 0) {
            angle -= 5  // increments of 5
            if (angle < 0) {
                angle = 5
            }
        }

        updateAngleLabel(angle)
        // now update the system
        val activity = newMissionActivity
        if (activity != null) {
            val gimbal = activity.drone.gimbal
            if (gimbal != null) {
                val mission = activity.missionPlanner.mission
                // setDown reads mission.gimbalAngle, which updateAngleLabel has just set, so the
                // label update must come before this call.
                gimbal.setDown(mission.gimbalAngle) {
                    // nothing to see here yet
                }
            }
        }
    }

    /**
     * Starts at 5, the same default that firstLoad saves when no value is stored.
     */
    var angle = 5

    private fun onUpButton() {
        // Example: 40 becomes 45. At 45 the press changes nothing, but it still saves and sends 45
        // again.
        if (angle < 45) {
            angle += 5  // increments of 5
            if (angle > 45) {
                angle = 45
            }
        }

        updateAngleLabel(angle)
        // now update the system
        if (newMissionActivity != null) {
            val activity = newMissionActivity
            if (activity != null) {
                val drone = activity.drone
                if (drone != null) {
                    val gimbal = drone.gimbal
                    if (gimbal != null) {
                        val mission = activity.missionPlanner.mission
                        gimbal.setDown(mission.gimbalAngle) {
                            // nothing to see here yet
                        }
                    }
                }
            }
        }
    }

    private fun updateAngleLabel(newAngle: Int) {
        Log.d("TESTINGGIMBAL", "gimbalsettingsView: updateAngleLabel:  $newAngle")
        angleLabel.text = newAngle.toString() + "°"
        // Every label update also stores the value and writes it to the mission, so the label, the
        // stored value and the mission angle stay equal.
        newMissionActivity?.mmeUserDefaults?.setIntegerValue(newAngle, "userGimbalAngle")
        newMissionActivity?.missionPlanner?.mission?.gimbalAngle = newAngle

    }

    // will be called from our current state on first load
    fun firstLoad() {

        // FIRST, what was the last chosen value
        if (newMissionActivity?.mmeUserDefaults?.objectExists("userGimbalAngle") == true) {
            val userDefaults = newMissionActivity?.mmeUserDefaults
            if (userDefaults != null) {
                angle = userDefaults.getIntegerValue("userGimbalAngle")
            }
        } else {
            // With no stored value, the field keeps its default of 5 and that default is saved, so
            // later loads find the key.
            newMissionActivity?.mmeUserDefaults?.setIntegerValue(5, "userGimbalAngle")
        }

        Log.d("TESTINGGIMBAL", "gimbalsettingsView: firstLoad: from userDefaults: $angle")
        // Runs the label update even when nothing changed, so the mission receives the loaded
        // angle.
        updateAngleLabel(angle)
    }

    /**
     * Returning true consumes every touch on this view, so taps between the buttons don't reach
     * the views beneath it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    fun adjustToCurrentState() {
        // FIXME:...get the current settings for this
    }

    var changeDistance = 200f

    fun animateClosed() {
        // The animated value runs from 0 to changeDistance (200 dp) converted to pixels;
        // animateOpen runs the same range backwards.
        val va = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val newAnimator = Animator()
        newAnimator.animate(va, this, true)
    }

    fun animateOpen() {
        val va = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val newAnimator = Animator()
        newAnimator.animate(va, this, true)
    }


}
