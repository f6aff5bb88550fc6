/*
 * An options-menu info button shows the chosen mission type as an icon and a label, drawn orange
 * when highlighted and white otherwise. setForMissionType records the type, so a later highlight
 * call can redraw the same type in the new highlight state before updating the base highlight flag
 * and stopping any running highlight animation. A press runs the base button's press handling and
 * then passes false to the panel's mission type satellite view through handleStopToImageToggle.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

open class MissionTypeButton(optionsMenuInfoViewInit: OptionsMenuInfoView, view: SatelliteView? = null, imageViewInit: ImageView, textViewInit: TextView)
    : OptionsMenuInfoButton(optionsMenuInfoViewInit, view, imageViewInit, textViewInit)
{
    /**
     * Starts as NORMAL, so a highlight call made before any setForMissionType draws the normal
     * mission icon and label.
     */
    private var currentMissionType = MMEMissionType.NORMAL

    // Handling various types of On Press Functions
    override fun onButtonPress() {
        super.onButtonPress()
        // Runs on every press after the base handling, always with false.
        infoView.panel.missionTypeSatelliteView.handleStopToImageToggle(false)
    }

    override fun highlight(highlighted: Boolean) {
        // The icon, label and colour are redrawn first, and only then is the base highlight state
        // updated.
        setForMissionType(currentMissionType, highlighted)
        setHighlighted(highlighted)

        // The animation is ended only when one is running, so calling highlight when nothing is
        // animating leaves the animation state alone.
        if (isAnimating)
            endAnimatedHighlighting()
    }

    fun setForMissionType(missionType: MMEMissionType, highlighted: Boolean) {
        currentMissionType = missionType
        // Types that have no branch below fall through to the empty else, so they get this default
        // icon while the label keeps its previous text.
        var imageId = R.drawable.normal_mission_icon
        when (missionType) {
            MMEMissionType.NORMAL -> {
                // NORMAL changes only the highlighted icon and leaves the default for the plain
                // state, while every other branch picks both icons itself.
                if (highlighted)
                    imageId = R.drawable.normal_mission_icon_orange
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_normal_mission)
            }
            MMEMissionType.GRID -> {
                imageId = if (highlighted) R.drawable.grid_mission_icon_orange else R.drawable.grid_mission_icon
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_grid_mission)
            }
            MMEMissionType.LINEAR -> {
                imageId = if (highlighted)
                    R.drawable.linear_mission_icon_orange
                else
                    R.drawable.glyphicons_98_vector_path_line
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_linear_mission)
            }
            MMEMissionType.SAMPLING -> {
                imageId = if (highlighted)
                    R.drawable.sampling_mission_icon_orange
                else
                    R.drawable.sampling_mission
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_sampling_mission)
            }
            MMEMissionType.SPOT -> {
                imageId = if (highlighted)
                    R.drawable.spot_check_mission_orange
                else
                    R.drawable.spot_check_mission
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_spot_mission)
            }
            MMEMissionType.VERTICAL -> {
                imageId = if (highlighted)
                    R.drawable.vertical_mission_type_orange
                else
                    R.drawable.vertical_mission_type
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_vertical_mission)
            }
            MMEMissionType.ORBIT -> {
                imageId = if (highlighted)
                    R.drawable.circle_arrows_orange
                else
                    R.drawable.circle_arrows
                textView.text = infoView.panel.activity.getString(R.string.options_menu_info_view_orbit_mission)
            }
            else -> {}
        }

        imageView.setImageResource(imageId)
        // The highlighted text colour is the orange that goes with the orange icon set, and the
        // plain state always resets it to white.
        if (highlighted) {
            textView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            textView.setTextColor(Color.WHITE)
        }
    }
}
