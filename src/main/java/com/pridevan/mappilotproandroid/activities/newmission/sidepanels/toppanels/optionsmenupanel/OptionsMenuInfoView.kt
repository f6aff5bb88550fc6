/*
 * Builds the options bar of the mission screen's top panel, a row of icon-and-label pairs that
 * each open one settings pop-out, or satellite view, on the owning OptionsMenuPanel. Every toggle
 * handler takes the same path: if its own satellite view is showing, hideSatellliteViews closes
 * everything; otherwise it logs a Crashlytics breadcrumb, closes everything, shows its own view,
 * highlights its button and hides the direction indicator. hideSatellliteViews is the single reset
 * point: it clears every highlight and re-highlights the altitude or overlap button while that one
 * is pulsing. It also shows the direction indicator again only when a drone is present and
 * GPS-locked. Pulsing runs on two MMETimer fields shared by all buttons; the animate*Button
 * methods start it, and the stopAnimating* methods or a tap on the pulsing button end it. The
 * panel field must be assigned before any button is tapped, since every handler and the reset read
 * it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * The (Context, AttributeSet) constructor is the one layout inflation uses, so this view is meant
 * to sit in an XML layout. It also implements GestureControlDelegate for itself, so a swipe over
 * the bar reaches swipeBottomToTop below.
 */
class OptionsMenuInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    GestureControlDelegate {
    /**
     * Holds every satellite view, the direction indicator and the activity. It is lateinit, so a
     * click handler or hideSatellliteViews running before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var panel: OptionsMenuPanel

    /**
     * Each option is an icon plus a label, and init wires both to the same handler, so a tap on
     * either behaves the same.
     */
    lateinit var missionTypeImageView: ImageView
    lateinit var missionTypeTitleLabel: TextView

    lateinit var altitudeImageView: ImageView
    lateinit var altitudeTitleLabel: TextView

    lateinit var activeConnectImageView: ImageView
    lateinit var activeConnectTitleLabel: TextView

    lateinit var numberOfPassesImageView: ImageView
    lateinit var numberOfPassesTextView: TextView

    lateinit var safeAltitudeImageView: ImageView
    lateinit var safeAltitudeTextView: TextView

    lateinit var surveyAltitudeImageView: ImageView
    lateinit var surveyAltitudeTitleLabel: TextView

    lateinit var rotationImageView: ImageView
    lateinit var rotationTitleLabel: TextView

    lateinit var overlapImageView: ImageView
    lateinit var overlapTitleLabel: TextView

    lateinit var overlapRateImageView: ImageView
    lateinit var overlapRateTitleLabel: TextView

    lateinit var maxSpeedImageView: ImageView
    lateinit var maxSpeedTitleView: TextView

    lateinit var maxTimeImageView: ImageView
    lateinit var maxTimeTitleLabel: TextView

    lateinit var offsetImageView: ImageView
    lateinit var offsetTitleView: TextView

    var rotationRadians = 0.0

    /**
     * Pulse flags. hideSatellliteViews re-applies the highlight for altitude and overlap while
     * their flags are true, and the timer callbacks in startAnimatedHighlighted keep fading only
     * while animatingAltitude or animatingOverlap is true.
     */
    var animatingAltitude = false
    var animatingOverlap =false
    var animatingRateOverlap = false
    var animatingSurveyHeight = false

    /**
     * The two timers driving the current pulse. Because these are single fields, at most one icon
     * pulses at a time: startAnimatedHighlighted calls endAnimatedHighlighting first, which stops
     * whatever timers these held.
     */
    var hideTimer: MMETimer? = null
    var showTimer: MMETimer? = null

    /**
     * Chooses the wording and wifi icon from isActive and dims both to half opacity when isEnabled
     * is false. For example, (false, false) gives the connectionless text and the slashed icon,
     * both at alpha 0.5.
     */
    fun setActiveButton(isActive: Boolean, isEnabled: Boolean) {

        if (isActive) {
            activeConnectTitleLabel.text = resources.getString(R.string.options_menu_info_view_active_connect)
            activeConnectImageView.setImageResource(R.drawable.glyphicons_33_wifi_alt)
        } else {
            activeConnectTitleLabel.text = resources.getString(R.string.options_menu_info_view_connectionless)
            activeConnectImageView.setImageResource(R.drawable.glyphicons_33_wifi_alt_slash)
        }

        activeConnectImageView.alpha = if (isEnabled) {
            1.0F
        } else {
            0.5F
        }
        activeConnectTitleLabel.alpha = if (isEnabled) {
            1.0F
        } else {
            0.5F
        }
        activeConnectImageView.isEnabled = isEnabled
    }

    init {

        // Inflates the option rows directly into this LinearLayout, so the findViewById lookups
        // below search this view's own children.
        inflate(context, R.layout.view_info_menu_options, this)

        missionTypeImageView = findViewById(R.id.MissionTypeImageView)
        missionTypeImageView.setOnClickListener {
            onMissionTypeButton()
        }

        missionTypeTitleLabel = findViewById(R.id.MissionTypeTitleLabel)
        missionTypeTitleLabel.setOnClickListener {
            onMissionTypeButton()
        }


        altitudeImageView = findViewById(R.id.AltitudeImageView)
        altitudeImageView.setOnClickListener {
            onAltitudeButton()
        }
        altitudeTitleLabel = findViewById(R.id.AltitudeTitleLabel)
        altitudeTitleLabel.setOnClickListener { onAltitudeButton() }


        activeConnectImageView = findViewById(R.id.ActiveConnectImageView)
        activeConnectImageView.setOnClickListener { onActiveConnectButton() }
        activeConnectTitleLabel = findViewById(R.id.ActiveConnectTitleLabel)
        activeConnectTitleLabel.setOnClickListener { onActiveConnectButton() }


        // Number of passes, safe height, survey altitude and overlap rate start hidden. The first
        // three are shown later through their add* methods.
        numberOfPassesImageView = findViewById(R.id.NumberOfPassesImageView)
        numberOfPassesImageView.setOnClickListener { onNumberOfPassesButton() }
        numberOfPassesImageView.visibility = GONE
        numberOfPassesTextView = findViewById(R.id.numberOfPassesTextView)
        numberOfPassesTextView.visibility = GONE
        numberOfPassesTextView.setOnClickListener { onNumberOfPassesButton() }

        safeAltitudeImageView = findViewById(R.id.SafeHeightImageView)
        safeAltitudeImageView.setOnClickListener { onSafeHeightButton() }
        safeAltitudeImageView.visibility = GONE
        safeAltitudeTextView = findViewById(R.id.safeHeightTextView)
        safeAltitudeTextView.setOnClickListener { onSafeHeightButton() }
        safeAltitudeTextView.visibility = View.GONE

        surveyAltitudeImageView = findViewById(R.id.surveyAltitudeImageView)
        surveyAltitudeImageView.setOnClickListener { onSurveyAltitudeButton() }
        surveyAltitudeImageView.visibility = View.GONE

        surveyAltitudeTitleLabel = findViewById(R.id.surveyAltitudeTitleLabel)
        surveyAltitudeTitleLabel.setOnClickListener { onSurveyAltitudeButton() }
        surveyAltitudeTitleLabel.visibility = View.GONE

        rotationImageView = findViewById(R.id.RotationImageView)
        rotationImageView.setOnClickListener { onRotationButton() }
        rotationTitleLabel = findViewById(R.id.RotationTitleLabel)
        rotationTitleLabel.setOnClickListener { onRotationButton() }


        overlapImageView = findViewById(R.id.OverlapImageView)
        overlapImageView.setOnClickListener { onOverlapButton() }
        overlapTitleLabel = findViewById(R.id.OverlapTitleLabel)
        overlapTitleLabel.setOnClickListener { onOverlapButton() }

        overlapRateImageView = findViewById(R.id.overlapRateImageView)
        overlapRateImageView.setOnClickListener { onOverlapRateButton() }
        overlapRateImageView.visibility = View.GONE
        overlapRateTitleLabel = findViewById(R.id.overlapRateTitleLabel)
        overlapRateTitleLabel.setOnClickListener { onOverlapRateButton() }
        overlapRateTitleLabel.visibility = View.GONE

        maxSpeedImageView = findViewById(R.id.SpeedImageView)
        maxSpeedImageView.setOnClickListener { onMaxSpeedButton() }
        maxSpeedTitleView = findViewById(R.id.SpeedTitleLabel)
        maxSpeedTitleView.setOnClickListener { onMaxSpeedButton() }

        maxTimeImageView = findViewById(R.id.MaxTimeImageView)
        maxTimeImageView.setOnClickListener { onMaxTimeButton() }
        maxTimeTitleLabel = findViewById(R.id.MaxTimeTitleLabel)
        maxTimeTitleLabel.setOnClickListener { onMaxTimeButton() }

        offsetImageView = findViewById(R.id.OffsetImageView)
        offsetImageView.setOnClickListener { onOffsetButton() }
        offsetTitleView = findViewById(R.id.OffsetTitleLabel)
        offsetTitleView.setOnClickListener { onOffsetButton() }

        // ===== gesture control =====
        val gestureControl = GestureControl()
        // Registers this view with a GestureControl. This view supplies the GestureControlDelegate
        // callback swipeBottomToTop.
        gestureControl.initialize(this, this, this)
    }

    /**
     * Toggle for the offset pop-out: a second tap on the same button closes it. Calling
     * hideSatellliteViews before showing is what keeps a single pop-out open and clears the
     * previous button's highlight.
     */
    private fun onOffsetButton() {
        if (panel.offsetSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            // Breadcrumb in the Crashlytics log, so a later crash report shows which pop-out was
            // opened last.
            Firebase.crashlytics.log("show offset view")
            hideSatellliteViews()
            panel.offsetSatelliteView.visibility = View.VISIBLE
            highlightOffsetImageView(true)
            // hideSatellliteViews may have just made the direction indicator visible, so it is
            // hidden again after this pop-out appears.
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }

    }

    /**
     * Resets to the plain icon first and then swaps in the highlighted one, so passing false
     * always restores the default. The label colour follows the same flag and is white when the
     * flag is off.
     */
    private fun highlightOffsetImageView(highlight: Boolean) {
        offsetImageView.setImageResource(R.drawable.offset_icon)

        if (highlight) {
            offsetImageView.setImageResource(R.drawable.offset_icon_orange)
        }

        offsetTitleView.setTextColor(
                if (highlight) {
                    Color.parseColor("#F89E00")
                } else {
                    Color.WHITE
                }
        )
    }

    /**
     * Same open/close toggle for the maximum-time pop-out.
     */
    private fun onMaxTimeButton() {
        if (panel.maxTimeSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show max time view")
            hideSatellliteViews()
            panel.maxTimeSatelliteView.visibility = View.VISIBLE
            highlightMaxTimeImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }
    }

    private fun highlightMaxTimeImageView(highlight: Boolean) {
        maxTimeImageView.setImageResource(R.drawable.maximum_time_icon)

        if (highlight) {
            maxTimeImageView.setImageResource(R.drawable.maximum_time_icon_orange)
        }

        maxTimeTitleLabel.setTextColor(
                if (highlight) {
                    Color.parseColor("#F89E00")
                } else {
                    Color.WHITE
                }
        )

    }

    /**
     * Same open/close toggle for the maximum-speed pop-out.
     */
    private fun onMaxSpeedButton() {
        if (panel.maxSpeedStatelliteview.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show max speed view")
            hideSatellliteViews()
            panel.maxSpeedStatelliteview.visibility = View.VISIBLE
            highlightMaxSpeedImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }

    }

    private fun highlightMaxSpeedImageView(highlight: Boolean) {
        maxSpeedImageView.setImageResource(R.drawable.maximum_speed_icon)

        if (highlight) {
            maxSpeedImageView.setImageResource(R.drawable.maximum_speed_icon_orange)
        }

        maxSpeedTitleView.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * A tap on the pulsing overlap button ends the pulse first. Otherwise hideSatellliteViews,
     * which sees animatingOverlap still true, would put the highlight straight back when the
     * pop-out closes.
     */
    private fun onOverlapButton() {

        if (animatingOverlap) {
            stopAnimatingOverlapButton()
        }

        if (panel.overlapSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show overlap view")
            hideSatellliteViews()
            panel.overlapSatelliteView.visibility = View.VISIBLE
            highlightOverlapImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }

    }

    private fun highlightOverlapImageView(highlight: Boolean) {
        overlapImageView.setImageResource(R.drawable.overlap_icon)
        if (highlight) {
            overlapImageView.setImageResource(R.drawable.overlap_icon_orange)
        }

        overlapTitleLabel.setTextColor(

            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * Open/close toggle for the overlap-rate pop-out, which highlights through
     * highlightOverlapRateImageView.
     */
    private fun onOverlapRateButton() {
            if (panel.overlapRateSatelliteView.visibility == View.VISIBLE) {
                hideSatellliteViews()
            } else {
                Firebase.crashlytics.log("show overlap rate view")
                hideSatellliteViews()
                panel.overlapRateSatelliteView.visibility = View.VISIBLE
                highlightOverlapRateImageView(true)
                panel.directionIndicatorSatelliteView.visibility = View.GONE
            }
    }

    /**
     * hideSatellliteViews calls this to reset the overlap-rate row. It uses the same icons and
     * colours as highlightOverlapRateImageView.
     */
    private fun highlightOverlapRateButton(highlight: Boolean) {
        overlapRateImageView.setImageResource(R.drawable.overlap_icon)
        if (highlight) {
            overlapRateImageView.setImageResource(R.drawable.overlap_icon_orange)
        }

        overlapRateTitleLabel.setTextColor(

            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    private fun highlightOverlapRateImageView(highlight: Boolean) {
        overlapRateImageView.setImageResource(R.drawable.overlap_icon)
        if (highlight) {
            overlapRateImageView.setImageResource(R.drawable.overlap_icon_orange)
        }

        overlapRateTitleLabel.setTextColor(

            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * Makes imageView blink by fading it out and back in on two repeating timers. It first ends
     * any earlier pulse, because both timers live in the shared fields. The fade-out timer is
     * started with the interval alone; the fade-in timer also gets a quarter of it as its first
     * argument, for example 250 with 1000 for the one-second pulses used in this class.
     */
    private fun startAnimatedHighlighted(imageView: ImageView, inervalmilliSeconds: Int) {

        endAnimatedHighlighting(imageView)

        hideTimer = MMETimer()
        hideTimer?.startRepeating(inervalmilliSeconds) {
            // Each tick reads the flags afresh rather than capturing them. Once animatingAltitude
            // and animatingOverlap are both false, it sets the icon to full opacity and cancels
            // any fade still running.
            if (!animatingAltitude && !animatingOverlap) {
                imageView.alpha = 1f
                imageView
                    .animate()
                    .cancel()
            } else {
                // ViewPropertyAnimator.alpha fades the icon gradually instead of jumping, using
                // the platform's default duration.
                imageView
                    .animate()
                    .alpha(0f)
            }
        }

        showTimer = MMETimer()
        // Mirror of the fade-out timer: under the same flag check it fades the icon back to full
        // opacity, giving the visible blink.
        showTimer?.startRepeating((inervalmilliSeconds * .25).toInt(), inervalmilliSeconds) {
            if (!animatingAltitude && !animatingOverlap) {
                imageView.alpha = 1f
                imageView
                    .animate()
                    .cancel()
            } else {
                imageView
                    .animate()
                    .alpha(1f)
            }
        }

    }

    /**
     * Stops and drops both timers, whichever icon they were driving, but cancels the running fade
     * only on the imageView passed in. The stopAnimating* callers then set that icon's alpha back
     * to 1 themselves.
     */
    fun endAnimatedHighlighting(imageView: ImageView ) {
        hideTimer?.stop()
        hideTimer = null

        showTimer?.stop()
        showTimer = null

        imageView
            .animate()
            .cancel()
    }

    /**
     * Same open/close toggle for the rotation pop-out.
     */
    private fun onRotationButton() {

        if (panel.rotationSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show rotation view")
            hideSatellliteViews()
            panel.rotationSatelliteView.visibility = View.VISIBLE
            highlightRotationImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }

    }

    private fun highlightRotationImageView(highlight: Boolean) {

        rotationImageView.setImageResource(R.drawable.rotation_icon)

        if (highlight) {
            rotationImageView.setImageResource(R.drawable.rotation_icon_orange)
        }

        rotationTitleLabel.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )

    }

    /**
     * Same open/close toggle for the survey altitude pop-out, highlighted through
     * highlightSurveyAltitudeButton.
     */
    private fun onSurveyAltitudeButton() {
        if (panel.surveyAltitudeSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show rotation view")
            hideSatellliteViews()
            panel.surveyAltitudeSatelliteView.visibility = View.VISIBLE
            highlightSurveyAltitudeButton(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }
    }

    private fun highlightSurveyAltitudeButton(highlight: Boolean) {
        surveyAltitudeImageView.setImageResource(R.drawable.gsd_icon)
        if (highlight) {
            surveyAltitudeImageView.setImageResource(R.drawable.gsd_icon_orange)
        }

        surveyAltitudeTitleLabel.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * Clears the flag, stops the timers and restores full opacity, because a cancelled fade can
     * leave the icon partly transparent.
     */
    private fun stopAnimatingOverlapButton(){
        Log.d("TESTINGAN", "Stop animating overlap button")
        animatingOverlap = false
        endAnimatedHighlighting(overlapImageView)
        overlapImageView.alpha = 1F
    }

    /**
     * Same reset for the overlap-rate icon, clearing animatingRateOverlap.
     */
    private fun stopAnimatingOverlapRateButton(){
        Log.d("TESTINGAN", "Stop animating overlap button")
        animatingRateOverlap = false
        endAnimatedHighlighting(overlapRateImageView)
        overlapRateImageView.alpha = 1F
    }

    /**
     * Same reset for the survey altitude icon. Here the timers are stopped before the flag is
     * cleared.
     */
    private fun stopAnimatingSurveyHeightButton() {
        endAnimatedHighlighting(surveyAltitudeImageView)
        animatingSurveyHeight = false
        surveyAltitudeImageView.alpha = 1F
        Log.d("TESTINGAN", "animatingAltitude is false, and alpha should be 1f")
    }

    /**
     * Returning true claims every touch that lands on this view outside its buttons, so that touch
     * is not handed on to parent views.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consume all touch events
        return true
    }

    /**
     * An upward swipe over the bar closes the whole options panel through the panel's own
     * animation.
     */
    override fun swipeBottomToTop() {
        panel.animateClosed()
    }

    private fun onAltitudeButton() {

        Log.d("TESTINGAN", "onAltitudeButton")

        // Tapping the pulsing altitude button ends the pulse before toggling, for the same reason
        // as in onOverlapButton.
        if (animatingAltitude) {
            Log.d("TESTINGAN", "Stop animating altitude button because we already are")
            stopAnimatingAltitudeButton()
        }

        if (panel.altitudeSatelliteView.visibility == View.VISIBLE){
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show altitude view")
            hideSatellliteViews()
            panel.altitudeSatelliteView.visibility = View.VISIBLE
            highlightAltitudeImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE

        }

    }

    private fun highlightAltitudeImageView(highlight: Boolean) {

        altitudeImageView.setImageResource(R.drawable.gsd_icon)

        if (highlight) {
            altitudeImageView.setImageResource(R.drawable.gsd_icon_orange)
        }

        altitudeTitleLabel.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )

    }

    /**
     * Toggles between active-connect and connectionless mode. Switching away from active connect
     * is refused with an alert when the drone requires virtual control or the
     * forcedVirtualControlSetting user default is true. Turning the mode on, or turning it off
     * when neither condition holds, goes straight to the mission planner.
     */
    private fun onActiveConnectButton() {

        if (panel.activity.missionPlanner.mission.isActiveConnect && (panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue(
                "forcedVirtualControlSetting"))) {
            val messagePackage = MMEAlertMessagePackage(panel.activity)
            messagePackage.title = panel.activity.resources.getString(R.string.connectionless_disabled_alert_title)
            messagePackage.message = panel.activity.resources.getString(R.string.connectionless_disabled_alert_virtual_message)
            // The OK button only closes the alert; the mission is left unchanged on this path.
            messagePackage.addOKButton { }
            panel.activity.messageManager.present(messagePackage, true)
        } else {
            // Passes the negation of the current value, so each accepted tap flips the mode.
            panel.activity.missionPlanner.setActiveConnect(
                !panel.activity.missionPlanner.mission.isActiveConnect,
                true,
                true
            )
        }
    }

    /**
     * Same open/close toggle for the number-of-passes pop-out.
     */
    private fun onNumberOfPassesButton() {

        if (panel.numberOfPassesSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show number of passes view")
            hideSatellliteViews()
            panel.numberOfPassesSatelliteView.visibility = View.VISIBLE
            highlightNumberOfPassesImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }

    }

    private fun highlightNumberOfPassesImageView(highlight: Boolean) {
        numberOfPassesImageView.setImageResource(R.drawable.number_of_passes_icon)
        if (highlight) {
            numberOfPassesImageView.setImageResource(R.drawable.number_of_passes_icon_orange)
        }

        numberOfPassesTextView.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * Same open/close toggle for the safe-height pop-out.
     */
    private fun onSafeHeightButton() {

        if (panel.safeHeightSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
        } else {
            Firebase.crashlytics.log("show safe Height view")
            hideSatellliteViews()
            panel.safeHeightSatelliteView.visibility = View.VISIBLE
            highlightSafeHeightImageView(true)
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }
    }

    private fun highlightSafeHeightImageView(highlight: Boolean) {

        safeAltitudeImageView.setImageResource(R.drawable.safe_height_icon)
        if (highlight) {
            safeAltitudeImageView.setImageResource(R.drawable.safe_height_icon_orange)
        }

        safeAltitudeTextView.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * Besides the usual toggle, this button manages the activity's stop-to-image toggle. It hides
     * that toggle when the pop-out closes, and after the pop-out opens it calls
     * handleStopToImageToggle(false) on it.
     */
    private fun onMissionTypeButton() {



        if (panel.missionTypeSatelliteView.visibility == View.VISIBLE) {
            hideSatellliteViews()
            panel.activity.stopToImageToggleView.visibility = View.GONE
        } else {
            Firebase.crashlytics.log("show Mission Type view")
            hideSatellliteViews()
            panel.missionTypeSatelliteView.visibility = View.VISIBLE
            highlightMissionType(true)
            // Like the other buttons, this one hides the direction indicator by setting its
            // visibility, which `hideSatellliteViews()` restores.
            panel.directionIndicatorSatelliteView.visibility = View.GONE
            panel.missionTypeSatelliteView.handleStopToImageToggle(false)
        }

    }

    /**
     * Picks the icon from the current mission's type at call time, so calling it after the type
     * changes refreshes the icon. NORMAL, GRID, LINEAR, SAMPLING and SPOT each have a plain and a
     * highlighted image; any other type keeps the plain normal-mission icon even when highlighted.
     * For example, GRID with highlight true gives grid_mission_icon_orange.
     */
    private fun highlightMissionType(highlight: Boolean) {

        var missionTypeImage =  R.drawable.normal_mission_icon

        if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.NORMAL) {
            if (highlight) {
                missionTypeImage =  R.drawable.normal_mission_icon_orange
            }
        } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.GRID) {
            missionTypeImage = if(highlight) {
                R.drawable.grid_mission_icon_orange
            } else {
                R.drawable.grid_mission_icon
            }
        } else  if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {
            missionTypeImage = if(highlight) {
                R.drawable.linear_mission_icon_orange
            } else {
                R.drawable.glyphicons_98_vector_path_line
            }
        } else  if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
            missionTypeImage = if(highlight) {
                R.drawable.sampling_mission_icon_orange
            } else {
                R.drawable.sampling_mission
            }
        } else  if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            missionTypeImage = if(highlight) {
                R.drawable.spot_check_mission_orange
            } else {
                R.drawable.spot_check_mission
            }
        }

        missionTypeImageView.setImageResource(missionTypeImage)



        missionTypeTitleLabel.setTextColor(
            if (highlight) {
                Color.parseColor("#F89E00")
            } else {
                Color.WHITE
            }
        )
    }

    /**
     * The add* and remove* methods only change the visibility of an icon-label pair. GONE takes
     * the pair out of the layout, so the remaining options close up in the LinearLayout.
     */
    fun removeActiveConnectButton() {
        activeConnectImageView.visibility = View.GONE
        activeConnectTitleLabel.visibility = View.GONE
    }

    fun addActiveConnectButton() {
        activeConnectImageView.visibility = View.VISIBLE
        activeConnectTitleLabel.visibility = View.VISIBLE
    }

    fun removeAltitudeButton() {
        altitudeImageView.visibility = View.GONE
        altitudeTitleLabel.visibility = View.GONE
    }

    fun addAltitudeButton() {

        altitudeImageView.visibility = View.VISIBLE
        altitudeTitleLabel.visibility = View.VISIBLE

    }

    fun addNumberOfPassesButton() {

        numberOfPassesImageView.visibility = View.VISIBLE
        numberOfPassesTextView.visibility = View.VISIBLE

    }

    fun removeNumberOfPassesButton() {
        numberOfPassesImageView.visibility = View.GONE
        numberOfPassesTextView.visibility = View.GONE
    }

    fun removeOverlapButton() {
        overlapImageView.visibility = View.GONE
        overlapTitleLabel.visibility = View.GONE
    }

    fun addOverlapButton() {
        overlapImageView.visibility = View.VISIBLE
        overlapTitleLabel.visibility = View.VISIBLE
    }

    fun removeSafeHeightButton() {
        safeAltitudeImageView.visibility = View.GONE
        safeAltitudeTextView.visibility = View.GONE
    }

    fun addSafeHeightButton() {
        safeAltitudeImageView.visibility = View.VISIBLE
        safeAltitudeTextView.visibility = View.VISIBLE
    }

    fun removeRotationButton() {
        rotationImageView.visibility = View.GONE
        rotationTitleLabel.visibility = View.GONE
    }

    fun addRotationButton() {
        rotationImageView.visibility = View.VISIBLE
        rotationTitleLabel.visibility = View.VISIBLE
    }

    fun removeSurveyHeightButton() {
        surveyAltitudeImageView.visibility = View.GONE
        surveyAltitudeTitleLabel.visibility = View.GONE
    }

    fun addSurveyHeightButton() {
        surveyAltitudeImageView.visibility = View.VISIBLE
        surveyAltitudeTitleLabel.visibility = View.VISIBLE
    }

    fun removeOverlapRateButton() {
    }

    fun addOverlapRateButton() {
    }

    /**
     * Closes every pop-out, including the activity's stop-to-image toggle, and resets all
     * highlights. Each toggle calls it before opening its own pop-out, and it is public so code
     * outside this view can close everything the same way.
     */
    fun hideSatellliteViews() {

        panel.altitudeSatelliteView.visibility = View.GONE
        panel.rotationSatelliteView.visibility = View.GONE
        panel.missionTypeSatelliteView.visibility = View.GONE
        panel.overlapSatelliteView.visibility = View.GONE
        panel.maxSpeedStatelliteview.visibility = View.GONE
        panel.maxTimeSatelliteView.visibility = View.GONE
        panel.offsetSatelliteView.visibility = View.GONE
        panel.numberOfPassesSatelliteView.visibility = View.GONE
        panel.safeHeightSatelliteView.visibility = View.GONE
        panel.surveyAltitudeSatelliteView.visibility = View.GONE
        panel.overlapRateSatelliteView.visibility = View.GONE

        panel.activity.stopToImageToggleView.visibility = View.GONE

        // Clears every highlight first, then re-highlights the pulsing altitude or overlap icon so
        // its blink keeps the highlighted image.
        highlightMissionType(false)
        highlightAltitudeImageView(false)
        highlightRotationImageView(false)
        highlightNumberOfPassesImageView(false)
        highlightOverlapImageView(false)
        highlightMaxSpeedImageView(false)
        highlightMaxTimeImageView(false)
        highlightOffsetImageView(false)
        highlightSafeHeightImageView(false)
        highlightSurveyAltitudeButton(false)
        highlightOverlapRateButton(false)
        if (animatingAltitude) {
            highlightAltitudeImageView(true)
        }

        if (animatingOverlap) {
            highlightOverlapImageView(true)
        }

        // The direction indicator comes back only when droneHandler and its myDrone are both
        // non-null and the map reports a GPS lock; otherwise it stays hidden.
        if (panel.activity.droneHandler?.myDrone != null && panel.activity.mmeMapView.droneIsGPSLocked) {
            panel.directionIndicatorSatelliteView.visibility = View.VISIBLE
        }else {
            panel.directionIndicatorSatelliteView.visibility = View.GONE
        }
    }

    /**
     * Starts a 1000 ms pulse on the altitude icon, showing the highlighted image. Since the timers
     * are shared, this takes them over from any pulse already running on another icon.
     */
    fun animateAltitudeButton() {
        highlightAltitudeImageView(true)
        startAnimatedHighlighted(altitudeImageView, 1000)
        animatingAltitude = true
    }

    /**
     * Same one-second pulse for the overlap icon; the flag set here keeps the timer callbacks
     * fading it.
     */
    fun animateOverlapButton() {
        Log.d("TESTINGAN", "animate overlap button")
        highlightOverlapImageView(true)
        startAnimatedHighlighted(overlapImageView, 1000)
        animatingOverlap = true
    }

    /**
     * Same one-second pulse for the overlap-rate icon, marked through animatingRateOverlap.
     */
    fun animateOverlapRateButton() {
        Log.d("TESTINGAN", "animate overlap button")
        highlightOverlapRateImageView(true)
        startAnimatedHighlighted(overlapRateImageView, 1000)
        animatingRateOverlap= true
    }

    /**
     * Stops the timers, clears the flag and restores full opacity. Within this class it is called
     * only from onAltitudeButton.
     */
    private fun stopAnimatingAltitudeButton(){
        endAnimatedHighlighting(altitudeImageView)
        animatingAltitude = false
        altitudeImageView.alpha = 1F
        Log.d("TESTINGAN", "animatingAltitude is false, and alpha should be 1f")
    }

    /**
     * Same one-second pulse for the survey altitude icon. animatingSurveyHeight is set here and
     * cleared in stopAnimatingSurveyHeightButton.
     */
    fun animateSurveyAltitudeButton() {
        highlightSurveyAltitudeButton(true)
        startAnimatedHighlighted(surveyAltitudeImageView, 1000)
        animatingSurveyHeight = true
    }
}
