/*
 * Shows a sliding panel with satellite, streets and third-party buttons that switch the map view
 * of the panel's activity and mark the chosen button by recoloring its label. The constructor
 * inflates the layout, wires the click listeners, registers this view for gestures and starts it
 * hidden. The owning ChangeMapTypePanel is assigned to panel afterwards, and until then taps,
 * swipes and map switches find no target. The third-party choice is gated by the activity's
 * subscription tier, and an alert is shown instead when the tier does not allow it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MapTypeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), GestureControlDelegate {


    // convenience pointer to panel
    var panel: ChangeMapTypePanel? = null;

    // views
    lateinit var satImageView : ImageView
    lateinit var streetsImageView : ImageView
    lateinit var thirdPartyImageView: ImageView
    lateinit var satTextView: TextView
    lateinit var streetTextView: TextView
    lateinit var thirdPartyTextView: TextView


    init {
        inflate(context, R.layout.view_satellite_type_map, this)

        // Inherited slide settings from SatelliteView, set before gesture handling is attached
        // below.
        changeDistance = -195f
        horizontalSlide = true

        satImageView = findViewById(R.id.satImageView) as ImageView
        satImageView.setOnClickListener { onSatButton() }

        streetsImageView = findViewById(R.id.streetsImageView) as ImageView
        streetsImageView.setOnClickListener { onStreetsButton() }

        thirdPartyImageView = findViewById(R.id.thirdParthImageView) as ImageView
        thirdPartyImageView.setOnClickListener { onThirdPartyButton() }

        satTextView = findViewById(R.id.satTextView) as TextView
        streetTextView = findViewById(R.id.streetTextView) as TextView
        thirdPartyTextView = findViewById(R.id.thirdPartyTextView) as TextView



        // This view is passed for all three arguments, making it the delegate whose overrides
        // below receive the taps and swipes.
        GestureControl().initialize(this, this, this)

        // hidden until the panel is opened
        visibility = View.GONE
    }


    /**
     * A tap or a right-to-left swipe closes the panel, and a left-to-right swipe opens it.
     */
    override fun onSingleTap() { panel?.animateClosed() }
    override fun swipeRightToLeft() { panel?.animateClosed() }
    override fun swipeLeftToRight() { panel?.animateOpen() }

    /**
     * Each button handler leaves one label in #F89E00 and the other two in #FFFFFF, so the colored
     * label tracks the last map type that was applied.
     */
    private fun onStreetsButton() {
        panel?.activity?.mmeMapView?.goToStreetsMapType()

        // Set the text color
        streetTextView.setTextColor(Color.parseColor("#F89E00"))
        satTextView.setTextColor(Color.parseColor("#FFFFFF"))
        thirdPartyTextView.setTextColor(Color.parseColor("#FFFFFF"))
    }
    fun onSatButton() {
        panel?.activity?.mmeMapView?.goToSatMapType()

        // Set the text color
        satTextView.setTextColor(Color.parseColor("#F89E00"))
        streetTextView.setTextColor(Color.parseColor("#FFFFFF"))
        thirdPartyTextView.setTextColor(Color.parseColor("#FFFFFF"))
    }

    fun onThirdPartyButton() {
        // Returns without any feedback when there is no panel or activity yet.
        val activity = panel?.activity ?: return;
        // Only a tier that allows BASEMAP_SAVING_FEATURE_TYPE may switch to third-party maps;
        // otherwise the current map type and the label colors stay as they are.
        if (activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE)) {
            activity.mmeMapView.goToThirdPartyMapType()

            // Set the text color
            thirdPartyTextView.setTextColor(Color.parseColor("#F89E00"))
            satTextView.setTextColor(Color.parseColor("#FFFFFF"))
            streetTextView.setTextColor(Color.parseColor("#FFFFFF"))
        } else
        {
            // The alert is built from string resources, and its OK button runs no code of its own.
            val messagePackage = MMEAlertMessagePackage(activity)
            val title = activity.getResources().getString(R.string.map_type_satellite_view_third_party_maps_title)
            messagePackage.title = title
            val message = activity.getResources().getString(R.string.map_type_satellite_view_third_party_maps_error_message)
            messagePackage.message = message
            messagePackage.addOKButton({ })
            activity.messageManager.present(messagePackage, true)
        }
    }
}
