/*
 * Inflates a side-panel info view with search, basemap, follow and zone-control buttons and sends
 * their taps to the owning ChangeMapTypePanel. Basemap, follow and zone control form a toggle
 * group: selectedTag records which one is open, and each handler hides the other two panel views
 * and clears their highlights before toggling its own. Search shows an alert that either only
 * informs or geocodes typed text and zooms the map there. Gesture callbacks open or close the
 * panel, and panel must be assigned before any tap or gesture arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.graphics.Color
import android.location.Geocoder
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate

/**
 * attrs is non-nullable, so this view can only be built with an AttributeSet, for example through
 * layout inflation.
 */
class ChangeMapTypeInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs), GestureControlDelegate {

    /**
     * Every handler and gesture callback goes through panel, so reaching one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var panel: ChangeMapTypePanel
    var serachLabel: TextView
    var baseMapLabel:TextView
    var followLabel:TextView
    var zoneControlLabel:TextView
    var searchImageView:ImageView
    var baseMapImageView:ImageView
    var followImageView:ImageView
    var zoneControlImageView:ImageView
    /**
     * 1 means basemap, 2 means follow and 3 means zone control is open; -1 means none is.
     */
    var selectedTag = -1

    /**
     * A single tap anywhere on the view closes the panel.
     */
    override fun onSingleTap() {
        panel.animateClosed()
    }

    // Consumes every touch so it does not reach the views below
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
    /**
     * Right-to-left swipes close the panel, left-to-right swipes open it.
     */
    override fun swipeRightToLeft() {
        panel.animateClosed()
    }

    override fun swipeLeftToRight() {
        panel.animateOpen()
    }

    /**
     * The layout must be inflated into this view first, because every findViewById below looks
     * only among the children it adds.
     */
    init {
        inflate(context, R.layout.view_info_type_map_change, this)
        serachLabel = findViewById<View>(R.id.searchTextView) as TextView
        baseMapLabel = findViewById<View>(R.id.basemapTextView) as TextView
        followLabel = findViewById<View>(R.id.followTextView) as TextView
        zoneControlLabel = findViewById<View>(R.id.zoneControlTextView) as TextView
        searchImageView = findViewById<View>(R.id.searchImageView) as ImageView
        searchImageView.setOnClickListener {onSearchButton()}
        baseMapImageView = findViewById<View>(R.id.baseMapImageView) as ImageView
        baseMapImageView.setOnClickListener {onBasemapButton()}
        followImageView = findViewById<View>(R.id.followImageView) as ImageView
        followImageView.setOnClickListener {onFollowButton()}
        zoneControlImageView = findViewById<View>(R.id.zoneControlImageView) as ImageView
        zoneControlImageView.setOnClickListener {onZoneControlImageView()}

        val gestureControl = GestureControl()
        gestureControl.initialize(this,this,this)
    }


    /**
     * Orange marks the open button and white the closed one; the follow and zone-control helpers
     * use the same two colours.
     */
    private fun highlightBasemapButton(highlight: Boolean) {
        if (highlight) {
            baseMapImageView.setImageResource(R.drawable.basemap_overlap_stack_icon_orange)
            baseMapLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            baseMapImageView.setImageResource(R.drawable.basemap_overlay_stack_icon)
            baseMapLabel.setTextColor(Color.parseColor("#ffffff"))
        }
    }
    private fun highlightFollowButton(highlight: Boolean) {
        if (highlight) {
            followImageView.setImageResource(R.drawable.direction_indicator_icon_orange)
            followLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            followImageView.setImageResource(R.drawable.direction_indicator_icon)
            followLabel.setTextColor(Color.parseColor("#ffffff"))
        }
    }


    /**
     * For example, with follow open (tag 2), a tap hides the follow view, clears its highlight,
     * takes the else branch, shows the basemap view and sets tag 1; a second tap takes branch 1
     * and resets to -1.
     */
    private fun onBasemapButton() {
        panel.followModeSatelliteView.visibility = View.GONE
        panel.zoneControlSatelliteView.visibility = View.GONE
        highlightFollowButton(false)
        highlightZoneControlButton(false)
        when (selectedTag) {
            1 -> {
                panel.mapTypeSatellite.visibility = View.GONE
                highlightBasemapButton(false)
                selectedTag = -1
            }
            else -> {
                panel.mapTypeSatellite.visibility = View.VISIBLE
                highlightBasemapButton(true)
                selectedTag = 1
            }
        }
    }

    /**
     * Same toggle pattern as the basemap handler, using tag 2 and the follow-mode view.
     */
    private fun onFollowButton() {
        panel.mapTypeSatellite.visibility = View.GONE
        panel.zoneControlSatelliteView.visibility = View.GONE
        highlightBasemapButton(false)
        highlightZoneControlButton(false)
        when (selectedTag) {
            2 -> {
                highlightFollowButton(false)
                panel.followModeSatelliteView.visibility = View.GONE
                selectedTag = -1
            }
            else -> {
                highlightFollowButton(true)
                panel.followModeSatelliteView.visibility = View.VISIBLE
                selectedTag = 2
            }
        }
    }

    private fun onSearchButton(){
        val defaultAlert: MMEAlertPackage
        val versionAPK = "apk"
        val packageName = panel.activity.application.applicationContext.packageName
        // When the package name contains "apk" and the stored baseMapTypeSelection is "1", only an
        // OK message is shown and no search happens.
        if (packageName.contains(versionAPK) && panel.activity.mmeUserDefaults .getStringValue( "baseMapTypeSelection") == "1") {
            val mbgAlert = MMEAlertMessagePackage(panel.activity)
            mbgAlert.title = panel.activity.resources.getString(R.string.change_map_location_search_title)
            mbgAlert.message = panel.activity.resources.getString(R.string.change_map_location_search_mapbox_broken_message)
            mbgAlert.addOKButton { }
            defaultAlert = mbgAlert
        } else {
            val mtia = MMEAlertTextInputPackage(panel.activity)
            mtia.title = panel.activity.resources.getString(R.string.change_map_location_search_title)
            mtia.message = panel.activity.resources.getString(R.string.change_map_location_search_message)
            mtia.addCancelButton { }
            val okButtonText = panel.activity.resources.getString(R.string.change_map_info_view_search)
            mtia.addCustomButton(okButtonText) {
                try {
                    val geocoder = Geocoder(panel.activity)
                    // At most one match is requested; a null or empty result list falls through to
                    // the zero-results toast.
                    val addresses = geocoder.getFromLocationName(mtia.textInputText, 1)
                    addresses?.takeIf { it.isNotEmpty() }?.let { it ->
                        val newLatLng = MMELocation(it.first().latitude, it.first().longitude, 0.0)
                        panel.activity.mmeMapView.zoomTo(newLatLng, 16.0)
                    } ?: panel.activity.showToast(panel.activity.resources.getString(R.string.toast_zero_results_found))
                } catch (exception: Exception) {
                    // Any exception from geocoding or zooming is caught here, logged and reported
                    // with a toast instead of crashing the button handler.
                    Log.d("TESTING","ERROR On geo serach")
                    panel.activity.showToast(panel.activity.resources.getString(R.string.toast_geo_search_failed))
                }
            }
            defaultAlert = mtia
        }

        // Both alert kinds are shown through the same message manager call, so the branch above
        // only decides which alert is built.
        panel.activity.messageManager.present(defaultAlert, true)
    }

    private fun onZoneControlImageView() {
        // Without a connected drone this returns before changing any view or selectedTag, so the
        // current selection stays as it was.
        if (panel.activity.droneHandler?.myDrone == null) {
            val alertMessage = MMEAlertMessagePackage(panel.activity)
            alertMessage.title = "No Fly Zones"
            alertMessage.message = "No Fly Zones require a connected drone to show overlays."
            alertMessage.addOKButton { }
            panel.activity.messageManager.present(alertMessage, true)
            return
        }
        panel.followModeSatelliteView.visibility = View.GONE
        panel.mapTypeSatellite.visibility = View.GONE
        highlightBasemapButton(false)
        highlightFollowButton(false)
        when (selectedTag) {
            3 -> {
                highlightZoneControlButton(false)
                panel.zoneControlSatelliteView.visibility = View.GONE
                selectedTag = -1
            }
            else -> {
                highlightZoneControlButton(true)
                panel.zoneControlSatelliteView.visibility = View.VISIBLE
                selectedTag = 3
                // The zone view is told the aircraft is online only when it opens, not when it
                // closes.
                panel.zoneControlSatelliteView.aircraftCameOnline()
            }
        }
    }
    /**
     * Unlike the other highlight helpers this one is public, and it changes only the icon and
     * label colour, never selectedTag or panel visibility.
     */
    fun highlightZoneControlButton(highlight: Boolean) {
        if (highlight) {
            zoneControlImageView.setImageResource(R.drawable.glyphicons_735_nearby_circle_orange)
            zoneControlLabel.setTextColor(Color.parseColor("#F89E00"))
        } else {
            zoneControlImageView.setImageResource(R.drawable.glyphicons_735_nearby_circle)
            zoneControlLabel.setTextColor(Color.parseColor("#ffffff"))
        }
    }

}
