/*
 * A side-panel view that shows or hides fly-zone overlays on the map by category, and loads those
 * overlays when an aircraft connects. Each category checkbox calls the overlay presenter's show or
 * remove method for its category. The master switch shows or hides all zone overlays and enables
 * or dims the five checkboxes. aircraftCameOnline asks the drone's fly-zone handler for zones
 * around the aircraft, sorts the returned polygons and circles into five category lists, and
 * passes each pair of lists to the presenter; aircraftWentOffline resets foundNFZs so the next
 * connection runs the lookup again.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.SwitchCompat
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneCategory
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Implements GestureControlDelegate so the gesture callbacks at the bottom of the class can open
 * or close the owning panel.
 */
class ZoneControlSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), GestureControlDelegate {

    lateinit var altitudeLimitButton: CheckBox
    lateinit var restrictedButton: CheckBox
    lateinit var authorizationButton: CheckBox
    lateinit var warningButton: CheckBox
    lateinit var enhancedWarningButton: CheckBox
    lateinit var geoZonesToggle: SwitchCompat

    /**
     * The layout must be inflated into this view before the findViewById calls, because the
     * checkboxes and switch only exist once it is attached. The view starts out GONE.
     */
    init {
        View.inflate(context, R.layout.view_info_control_zone, this)

        altitudeLimitButton = findViewById(R.id.altitudeLimitButton)
        altitudeLimitButton.setOnClickListener { onAltitudeLimitButton() }

        restrictedButton = findViewById(R.id.restrictedButton)
        restrictedButton.setOnClickListener { onRestrictedButton() }

        authorizationButton = findViewById(R.id.authorizationButton)
        authorizationButton.setOnClickListener { onAuthorizationButton() }

        warningButton = findViewById((R.id.warningButton))
        warningButton.setOnClickListener { onWarningButton() }

        enhancedWarningButton = findViewById((R.id.enhancedWarningButton))
        enhancedWarningButton.setOnClickListener { onEnhancedWarningButton() }

        geoZonesToggle = findViewById(R.id.geoZonesToggle)
        geoZonesToggle.setOnClickListener { onGeoZonesToggle() }

        changeDistance = -195f
        horizontalSlide = true
        // The view is passed to GestureControl in all three positions, so it both receives the
        // gestures and handles them through its own delegate methods.
        GestureControl().initialize(this, this, this)
        this.visibility = View.GONE
    }

    /**
     * A CheckBox toggles its checked state before its click listener runs, so isChecked here is
     * the state the user just chose. If panel, activity, map view or presenter is null, the tap
     * changes the box but not the map.
     */
    private fun onAltitudeLimitButton() {
        if (altitudeLimitButton.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showAltitudeLimitOverlays()
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.removeAltitudeLimitOverlays()
        }
    }

    private fun onAuthorizationButton() {
        if (authorizationButton.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showAuthorizationOverlays()
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.removeAuthorizationOverlays()
        }
    }

    private fun onEnhancedWarningButton() {
        if (enhancedWarningButton.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showEnhancedWarningOverlays()
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.removeEnhancedWarningOverlays()
        }
    }

    /**
     * The checked states of the five checkboxes are left unchanged when the switch is turned off.
     * They are only made unclickable and drawn at half opacity, so turning the switch on again
     * makes them usable with the choices they had before.
     */
    private fun onGeoZonesToggle() {
        if (geoZonesToggle.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showNFZOverlays()
            altitudeLimitButton.isClickable = true
            altitudeLimitButton.alpha = 1f
            restrictedButton.isClickable = true
            restrictedButton.alpha = 1f
            authorizationButton.isClickable = true
            authorizationButton.alpha = 1f
            warningButton.isClickable = true
            warningButton.alpha = 1f
            enhancedWarningButton.isClickable = true
            enhancedWarningButton.alpha = 1f
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.hideNFZOverlays()
            // Clickability is turned off rather than enabled, so the boxes stay visible but ignore
            // taps while the zones are hidden.
            altitudeLimitButton.isClickable = false
            altitudeLimitButton.alpha = 0.5f
            restrictedButton.isClickable = false
            restrictedButton.alpha = 0.5f
            authorizationButton.isClickable = false
            authorizationButton.alpha = 0.5f
            warningButton.isClickable = false
            warningButton.alpha = 0.5f
            enhancedWarningButton.isClickable = false
            enhancedWarningButton.alpha = 0.5f
        }
    }

    private fun onRestrictedButton() {
        if (restrictedButton.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showRestrictedOverlays()
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.removeRestrictedOverlays()
        }
    }

    private fun onWarningButton() {
        if (warningButton.isChecked) {
            panel?.activity?.mmeMapView?.overlayPresenter?.showWarningOverlays()
        } else {
            panel?.activity?.mmeMapView?.overlayPresenter?.removeWarningOverlays()
        }
    }

    /**
     * Set only when the zone lookup answers without an error, not when it is issued.
     * aircraftWentOffline clears it so the next connection fetches zones again.
     */
    var foundNFZs = false
    /**
     * Called on each connection. The foundNFZs guard means repeated calls after a successful
     * lookup do nothing until aircraftWentOffline clears the flag.
     */
    fun aircraftCameOnline() {
        if (foundNFZs) {
            return
        }

        Log.d("TESTINGFLYZONE", "ZoneControlInfoView: aircraftCameOnline: start finding overlays for NFZs")
        // Setting isChecked in code does not fire the click listeners, so no show method on the
        // presenter runs here. The controls are only brought in line with the overlays that the
        // lookup below creates.
        geoZonesToggle.isChecked = true
        restrictedButton.isChecked = true
        altitudeLimitButton.isChecked = true
        authorizationButton.isChecked = true
        warningButton.isChecked = true
        enhancedWarningButton.isChecked = true

        // Any zone overlays already on the map are hidden before the new lookup starts.
        panel?.activity?.mmeMapView?.overlayPresenter?.hideNFZOverlays()
        // If there is no aircraft location, or no drone or fly-zone handler, no lookup is made and
        // foundNFZs stays false, so the next call tries again.
        panel?.activity?.drone?.flightController?.state?.acLocation?.let { location ->
            panel?.activity?.drone?.flyZoneHandler?.getAllZones(location) { flyZones: List<MMEFlyZoneInformation>?, e: MMEError? ->
                val restrictedNFZPolygons = mutableListOf<MMEPolygon>()
                val authorizationNFZPolygons = mutableListOf<MMEPolygon>()
                val warningNFZPolygons = mutableListOf<MMEPolygon>()
                val enhancedWarningNFZPolygons = mutableListOf<MMEPolygon>()
                val altitudeLimitNFZPolygons = mutableListOf<MMEPolygon>()

                val restrictedNFZCircles = mutableListOf<MMECircle>()
                val authorizationNFZCircles = mutableListOf<MMECircle>()
                val warningNFZCircles = mutableListOf<MMECircle>()
                val enhancedWarningNFZCircles = mutableListOf<MMECircle>()
                val altitudeLimitNFZCircles = mutableListOf<MMECircle>()

                // On error the callback returns before foundNFZs is set. The next
                // aircraftCameOnline therefore repeats the lookup, and no make call runs, so the
                // overlays hidden above stay hidden.
                if (e != null) {
                    Log.d("TESTINGFLYZONE", "ZoneControlInfoView: aircraftCameOnline: zone lookup failed: $e")
                    return@getAllZones
                }

                // A null zone list with no error still counts as found. orEmpty below turns it
                // into an empty loop, and the make calls then receive five pairs of empty lists.
                foundNFZs = true

                // Sort each zone's polygon and circle by kind; height limits take precedence over category
                for (flyZone in flyZones.orEmpty()) {
                    // One zone can add both a polygon and a circle, one to each list of its kind.
                    // Example: a height-limit zone with category WARNING and both shapes adds one
                    // shape to altitudeLimitNFZPolygons and one to altitudeLimitNFZCircles, and
                    // nothing to the warning lists. A zone whose category is none of the four
                    // listed, and that is not a height limit, is dropped.
                    val polygon = flyZone.polygon
                    if (polygon != null) {
                        if (flyZone.isHeightLimit) {
                            altitudeLimitNFZPolygons.add(polygon)
                        } else {
                            if (flyZone.category == MMEFlyZoneCategory.AUTHORIZATION) {
                                authorizationNFZPolygons.add(polygon)
                            } else if (flyZone.category == MMEFlyZoneCategory.WARNING) {
                                warningNFZPolygons.add(polygon)
                            } else if (flyZone.category == MMEFlyZoneCategory.ENHANCED_WARNING) {
                                enhancedWarningNFZPolygons.add(polygon)
                            } else if (flyZone.category == MMEFlyZoneCategory.RESTRICTED) {
                                restrictedNFZPolygons.add(polygon)
                            }
                        }
                    }

                    val circle = flyZone.circle
                    if (circle != null) {
                        if (flyZone.isHeightLimit) {
                            altitudeLimitNFZCircles.add(circle)
                        } else {
                            if (flyZone.category == MMEFlyZoneCategory.AUTHORIZATION) {
                                authorizationNFZCircles.add(circle)
                            } else if (flyZone.category == MMEFlyZoneCategory.WARNING) {
                                warningNFZCircles.add(circle)
                            } else if (flyZone.category == MMEFlyZoneCategory.ENHANCED_WARNING) {
                                enhancedWarningNFZCircles.add(circle)
                            } else if (flyZone.category == MMEFlyZoneCategory.RESTRICTED) {
                                restrictedNFZCircles.add(circle)
                            }
                        }
                    }
                }

                // The presenter is called once per category, and each call gets that category's
                // polygon and circle lists even when they are empty. Each call reaches the
                // presenter through the panel chain at the moment the callback runs.
                panel?.activity?.mmeMapView?.overlayPresenter?.makeRestrictedNFZOverlays(
                        restrictedNFZPolygons,
                        restrictedNFZCircles,
                        true
                )

                panel?.activity?.mmeMapView?.overlayPresenter?.makeAltitudeLimitNFZOverlays(
                        altitudeLimitNFZPolygons,
                        altitudeLimitNFZCircles,
                        true
                )

                panel?.activity?.mmeMapView?.overlayPresenter?.makeAuthorizationNFZOverlays(
                        authorizationNFZPolygons,
                        authorizationNFZCircles,
                        true
                )

                panel?.activity?.mmeMapView?.overlayPresenter?.makeWarningNFZOverlays(
                        warningNFZPolygons,
                        warningNFZCircles,
                        true
                )

                panel?.activity?.mmeMapView?.overlayPresenter?.makeEnhancedWarningNFZOverlays(
                        enhancedWarningNFZPolygons,
                        enhancedWarningNFZCircles,
                        true
                )
            }
        }
    }

    /**
     * Clearing the flag first lets the next aircraftCameOnline fetch zones for the new connection.
     * The checkbox and switch states are left as they are.
     */
    fun aircraftWentOffline() {
        foundNFZs = false
        panel?.activity?.mmeMapView?.overlayPresenter?.hideNFZOverlays()
    }

    /**
     * All map and drone access in this class goes through this field. Until it is set, every
     * handler and the zone lookup do nothing.
     */
    var panel: ChangeMapTypePanel? = null

    /**
     * A single tap closes the panel, as does a right-to-left swipe. A left-to-right swipe opens
     * it.
     */
    override fun onSingleTap() {
        panel?.animateClosed()
    }

    override fun swipeLeftToRight() {
        panel?.animateOpen()
    }

    override fun swipeRightToLeft() {
        panel?.animateClosed()
    }
}
