/*
 * A camera settings panel that lets the user pick auto, sunny or cloudy white balance, shows which
 * one is chosen and sends it to the drone camera. Each button click first redraws the options
 * through setWhiteBalanceButton, which also saves the preset, and then asks the camera to apply
 * it. adjustToCurrentState reads the camera's current setting and redraws from that. The owner
 * must assign newMissionActivity and mainButton before any click or refresh, because every redraw
 * writes to mainButton.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator

class WhiteBalanceSettingsView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), MMECameraSettingsView {
    var newMissionActivity: NewMissionActivity? = null
    /**
     * Assigned from outside this class; a redraw before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainButton: ImageView

    /**
     * Starts at AUTO and changes only inside setWhiteBalanceButton.
     */
    var whiteBalanceState: MMEWhiteBalance = MMEWhiteBalance.AUTO

    /**
     * These are lateinit without initializers and are declared before init, which assigns them.
     */
    lateinit var autoWBButton: ImageView
    lateinit var autoWBLabel: TextView
    lateinit var sunnyWBButton: ImageView
    lateinit var sunnyWBLabel: TextView
    lateinit var cloudyWBButton: ImageView
    lateinit var cloudyWBLabel: TextView

    init {
        // Attaches the layout's children to this view, so it must run before the findViewById
        // lookups below.
        inflate(context, R.layout.view_settings_balance_white, this)

        val wbButton = findViewById<ImageView>(R.id.autoWhiteBalanceImageView)
        wbButton.setOnClickListener { onAutoWBButton() }
        autoWBButton = wbButton

        val autoButtonLabel = findViewById<TextView>(R.id.autoWhiteBalanceTextView)
        autoWBLabel = autoButtonLabel

        val sunnyButton = findViewById<ImageView>(R.id.sunnyWhiteBalanceImageView)
        sunnyButton.setOnClickListener { onSunnyWBButton() }
        sunnyWBButton = sunnyButton

        val sunnyButtonLabel = findViewById<TextView>(R.id.sunnyWhiteBalanceTextView)
        sunnyWBLabel = sunnyButtonLabel

        val cloudyButton = findViewById<ImageView>(R.id.cloudyWhiteBalanceImageView)
        cloudyButton.setOnClickListener { onCloudyWBButton() }
        cloudyWBButton = cloudyButton

        val cloudyButtonLabel = findViewById<TextView>(R.id.cloudyWhiteBalanceTextView)
        cloudyWBLabel = cloudyButtonLabel
    }

    /**
     * The highlight is updated before the camera call, so it changes even when no activity or
     * camera is set.
     */
    private fun onAutoWBButton() {
        setWhiteBalanceButton(MMEWhiteBalance.AUTO)
        setCameraWB(MMEWhiteBalance.AUTO)

    }

    /**
     * Does nothing while newMissionActivity is null. When the callback receives a non-null string,
     * that string is written to the debug log.
     */
    private fun setCameraWB(preset: MMEWhiteBalance) {
        if (newMissionActivity != null) {
            newMissionActivity?.drone?.camera?.setTheWhiteBalance(preset) {
                    it?.let {
                        Log.d("TESTINGPREMIUM", it)
                    }
            }
        }
    }

    private fun onCloudyWBButton() {
        setWhiteBalanceButton(MMEWhiteBalance.CLOUDY)
        setCameraWB(MMEWhiteBalance.CLOUDY)

    }

    private fun onSunnyWBButton() {
        setWhiteBalanceButton(MMEWhiteBalance.SUNNY)
        setCameraWB(MMEWhiteBalance.SUNNY)
    }

    /**
     * Resets all three icons and labels to the plain white look, then highlights one of them. Any
     * preset other than SUNNY or CLOUDY takes the auto branch. For example, CLOUDY gives the
     * orange cloudy icon, a label in rgb(227, 137, 54), and the plain cloudy icon on mainButton.
     */
    private fun setWhiteBalanceButton(newWhiteBalanceState: MMEWhiteBalance) {
        whiteBalanceState = newWhiteBalanceState
        sunnyWBButton.setImageResource(R.drawable.sunny_white_balance)
        sunnyWBLabel.setTextColor(Color.WHITE)
        cloudyWBButton.setImageResource(R.drawable.cloudy_white_balance)
        cloudyWBLabel.setTextColor(Color.WHITE)
        autoWBButton.setImageResource(R.drawable.auto_white_balance)
        autoWBLabel.setTextColor(Color.WHITE)

        when(newWhiteBalanceState) {
            MMEWhiteBalance.SUNNY -> {
                sunnyWBButton.setImageResource(R.drawable.sunny_white_balance_orange)
                sunnyWBLabel.setTextColor(Color.rgb(227, 137, 54))
                mainButton.setImageResource(R.drawable.sunny_white_balance)
            }
            MMEWhiteBalance.CLOUDY -> {
                cloudyWBButton.setImageResource(R.drawable.cloudy_white_balance_orange)
                cloudyWBLabel.setTextColor(Color.rgb(227, 137, 54))
                mainButton.setImageResource(R.drawable.cloudy_white_balance)
            }
            else -> {
                autoWBButton.setImageResource(R.drawable.auto_white_balance_orange)
                autoWBLabel.setTextColor(Color.rgb(227, 137, 54))
                mainButton.setImageResource(R.drawable.auto_white_balance)
            }
        }

        // Stored as the preset's integer rawValue under the key "whiteBalanceSetting", so a
        // refresh from the camera also overwrites the saved value.
        newMissionActivity?.mmeUserDefaults?.setIntegerValue(newWhiteBalanceState.rawValue, "whiteBalanceSetting")

    }

    /**
     * The redraw happens inside the camera callback, after the read completes. Nothing happens if
     * the activity, drone or camera is null.
     */
    override fun adjustToCurrentState() {
        // Only update the buttons when the camera reported no error
        newMissionActivity?.drone?.camera?.getTheWhiteBalance { wbSetting, error ->
            error?.let {

            } ?: setWhiteBalanceButton(wbSetting!!)

        }
    }



    /**
     * Slide distance in dp, converted to pixels by Animator.getPxFromDp.
     */
    var changeDistance = 200f

    fun animateClosed() {
        // Animates from 0 up to the pixel distance, and animateOpen runs the same range in
        // reverse.
        val animator = ValueAnimator.ofFloat(0f, Animator.getPxFromDp(changeDistance, this))
        val animatorHelper = Animator()
        animatorHelper.animate(animator, this, true)
    }

    fun animateOpen() {
        val animator = ValueAnimator.ofFloat(Animator.getPxFromDp(changeDistance, this), 0f)
        val animatorHelper = Animator()
        animatorHelper.animate(animator, this, true)
    }

    // Consume touch events so they don't reach the views behind this panel
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
