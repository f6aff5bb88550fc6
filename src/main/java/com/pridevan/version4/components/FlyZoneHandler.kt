/*
 * Adapts the DJI SDK's fly-zone manager to the MMEFlyZoneHandler contract by turning DJI zone
 * records and enums into their MME counterparts. getAllZones asks the SDK for zones in the
 * surrounding area and hands the converted list to the caller on the main dispatcher.
 * setUpDelegate registers a fly-safe notification callback. handleFlySafeNotifications then splits
 * each notification into tip, warning, return-to-home and serious-warning parts, and each part is
 * converted and passed to every entry in the inherited observers collection.
 * convertDJIFlyZonesToMME is the shared conversion path for both the query result and the
 * notification payloads.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneCategory
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandler
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZonePolygonType
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneReason
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeReturnHomeEvent
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeReturnHomeEventType
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeSeriousWarningEvent
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeTip
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeTipEvent
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeWarning
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeWarningEvent

import dji.common.error.DJIError
import dji.common.flightcontroller.flyzone.FlyZoneCategory
import dji.common.flightcontroller.flyzone.FlyZoneInformation
import dji.common.flightcontroller.flyzone.FlyZoneReason
import dji.common.flightcontroller.flyzone.SubFlyZoneShape
import dji.common.flysafe.notification.FlySafeNotification
import dji.common.flysafe.notification.FlySafeReturnToHomeEvent
import dji.common.flysafe.notification.FlySafeReturnToHomeInformation
import dji.common.flysafe.notification.FlySafeSeriousWarningEvent
import dji.common.flysafe.notification.FlySafeSeriousWarningInformation
import dji.common.flysafe.notification.FlySafeTipEvent
import dji.common.flysafe.notification.FlySafeTipInformation
import dji.common.flysafe.notification.FlySafeWarningEvent
import dji.common.flysafe.notification.FlySafeWarningInformation
import dji.common.util.CommonCallbacks
import dji.sdk.sdkmanager.DJISDKManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state of its own beyond the descriptive properties below. Observers, the activity and
 * the removal helpers come from MMEFlyZoneHandler.
 */
class FlyZoneHandler: MMEFlyZoneHandler {

    override var name: String? = "FlyzoneHandler"
    override var friendlyName: String? = "Flyzone Handler"
    /**
     * Nothing in this class assigns firmwareVersionStr, serialNumber or associatedFeature, so they
     * keep these initial values unless a caller sets them.
     */
    override var firmwareVersionStr: String? = null
    override var serialNumber: String? = null
    override var associatedFeature: SubscriptionFeature? = null

    /**
     * Passes the activity straight to the superclass, and the body does nothing further.
     */
    constructor(activityInit: MMEActivity) : super(activityInit) {

    }

    /**
     * One-to-one mapping with no else branch. Kotlin therefore requires every FlyZoneReason
     * constant to appear, and a constant the mapping lacks fails compilation or throws
     * NoWhenBranchMatchedException at runtime. A null reason from Java code fails the parameter's
     * non-null check.
     */
    fun convertZoneType(reason: FlyZoneReason): MMEFlyZoneReason {

        return when(reason) {

            FlyZoneReason.AIRPORT -> MMEFlyZoneReason.AIRPORT
            FlyZoneReason.SPECIAL -> MMEFlyZoneReason.SPECIAL
            FlyZoneReason.MILITARY -> MMEFlyZoneReason.MILITARY
            FlyZoneReason.COMMERCIAL_AIRPORTS -> MMEFlyZoneReason.COMMERCIAL_AIRPORTS
            FlyZoneReason.PRIVATE_COMMERCIAL_AIRPORTS -> MMEFlyZoneReason.PRIVATE_COMMERCIAL_AIRPORTS
            FlyZoneReason.RECREATIONAL_AIRPORTS -> MMEFlyZoneReason.RECREATIONAL_AIRPORTS
            FlyZoneReason.CLASS_B_AIR_SPACE -> MMEFlyZoneReason.CLASS_B_AIR_SPACE
            FlyZoneReason.CLASS_C_AIR_SPACE -> MMEFlyZoneReason.CLASS_C_AIR_SPACE
            FlyZoneReason.CLASS_D_AIR_SPACE -> MMEFlyZoneReason.CLASS_D_AIR_SPACE
            FlyZoneReason.CLASS_E_AIR_SPACE -> MMEFlyZoneReason.CLASS_E_AIR_SPACE
            FlyZoneReason.HELIPORT -> MMEFlyZoneReason.HELIPORT
            FlyZoneReason.NATIONAL_PARKS -> MMEFlyZoneReason.NATIONAL_PARKS
            FlyZoneReason.NOAA -> MMEFlyZoneReason.NOAA
            FlyZoneReason.PARCEL -> MMEFlyZoneReason.PARCEL
            FlyZoneReason.POWER_PLANT -> MMEFlyZoneReason.POWER_PLANT
            FlyZoneReason.PRISON -> MMEFlyZoneReason.PRISON
            FlyZoneReason.SCHOOL -> MMEFlyZoneReason.SCHOOL
            FlyZoneReason.STADIUM -> MMEFlyZoneReason.STADIUM
            FlyZoneReason.PROHIBITED_SPECIAL_USE -> MMEFlyZoneReason.PROHIBITED_SPECIAL_USE
            FlyZoneReason.RESTRICTED_SPECIAL_USE -> MMEFlyZoneReason.RESTRICTED_SPECIAL_USE
            FlyZoneReason.TEMPORARY_FLIGHT_RESTRICTIONS -> MMEFlyZoneReason.TEMPORARY_FLIGHT_RESTRICTIONS
            FlyZoneReason.UNPAVED_AIRPORT -> MMEFlyZoneReason.UNPAVED_AIRPORT
            FlyZoneReason.UNKNOWN -> MMEFlyZoneReason.UNKNOWN
        }
    }

    /**
     * Observers are removed first, so none receive events during teardown. The activity is then
     * swapped for a fresh MMEActivity, so this handler stops referring to the one it was built
     * with. The superclass teardown runs last.
     */
    override fun disassemble() {

        /// Disconnect Observers
        removeAllObservers()

        activity = MMEActivity()

        super.disassemble()
    }

    /**
     * Asynchronous: the completion handler runs later on the main dispatcher, not on the caller's
     * thread. A failure still delivers an empty list together with an MMEError, and the DJIError
     * details are not passed on.
     */
    override fun getAllZones(
        loc: MMELocation,
        completionHandler: (List<MMEFlyZoneInformation>?, MMEError?) -> Unit
    ) {



        // The result type is java.util.ArrayList because the SDK callback interface is
        // parameterised with that exact type.
        DJISDKManager.getInstance().flyZoneManager.getFlyZonesInSurroundingArea(object:
            CommonCallbacks.CompletionCallbackWith<java.util.ArrayList<FlyZoneInformation>> {
            override fun onSuccess(flyZones: java.util.ArrayList<FlyZoneInformation>?) {
                if(flyZones != null) {

                    // Conversion happens on whatever thread the SDK uses for its callback. Only
                    // the handler call is moved to Dispatchers.Main.
                    val mmeInfos = convertDJIFlyZonesToMME(flyZones)
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(mmeInfos, null)
                    }

                }
            }

            override fun onFailure(error: DJIError?) {
                    // A new CoroutineScope is created on each call, so the launched job is not
                    // tied to any lifecycle this class manages.
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(ArrayList<MMEFlyZoneInformation>(),
                            MMEError(MMEErrorCode.BUILD_ERROR, activity.resources ))
                    }
            }

        })
    }

    /**
     * Flattens DJI zones into MME entries. A zone without sub zones gives exactly one cylinder
     * entry. A zone with sub zones gives one entry per POLYGON or CYLINDER sub zone, and all of
     * them copy the parent's name, ID, reason and category. For example, a zone with two polygon
     * sub zones and one cylinder sub zone gives three entries sharing one ID string, so IDs are
     * not unique in the output. The result keeps the input's order.
     */
    fun convertDJIFlyZonesToMME(flyZones: List<FlyZoneInformation>): List<MMEFlyZoneInformation> {

        // A fresh list on every call. Callers receive a new list and never see shared state.
        var mmeFlyzones = java.util.ArrayList<MMEFlyZoneInformation>()

        for (zone in flyZones) {

            // Built from the parent zone's coordinate with altitude fixed at 0.0. It becomes the
            // location of every entry from this zone, including the polygon and cylinder sub zone
            // entries.
            val mmeLocation = MMELocation(zone.coordinate.latitude, zone.coordinate.longitude, 0.0)

            // Only a null sub zone list takes this single-cylinder branch.
            if(zone.subFlyZones == null) {

                // The final constructor flag is always false here, unlike the sub zone branches,
                // which derive it from maxFlightHeight. No heightLimit is set on this entry.
                val mmeFlyZone = MMEFlyZoneInformation(mmeLocation, zone.name,
                    zone.flyZoneID.toString(), convertZoneType(zone.reason),
                    convertDJIZoneCategory(zone.category), false)
                mmeFlyZone.polygonType = MMEFlyZonePolygonType.CYLINDER
                // Example: a zone radius of 500 gives radius 500.0, and the circle is 500 around
                // the zone's own coordinate. MMECircle takes the unconverted zone.radius.
                mmeFlyZone.radius = zone.radius.toDouble()
                mmeFlyZone.circle = MMECircle(mmeLocation, zone.radius)
                mmeFlyzones.add(mmeFlyZone)

            } else {

                // A non-null but empty subFlyZones list adds nothing for that zone. Sub zones
                // whose own shape is neither POLYGON nor CYLINDER are dropped.
                for(flyZone in zone.subFlyZones) {

                    // Shape is compared by equality, so any other SubFlyZoneShape value falls
                    // through both branches.
                    if(flyZone.shape == SubFlyZoneShape.POLYGON) {

                        // The flag is true only for a strictly positive maxFlightHeight. For
                        // example, 120 gives true with heightLimit 120.0, and 0 gives false with
                        // heightLimit 0.0.
                        val mmeFlyZone = MMEFlyZoneInformation(mmeLocation, zone.name,
                            zone.flyZoneID.toString(), convertZoneType(zone.reason),
                            convertDJIZoneCategory(zone.category), flyZone.maxFlightHeight > 0)
                        // Vertices keep their SDK order and get altitude 0.0. The list is copied
                        // to a mutable list because MMEPolygon is given a MutableList.
                        val polyPoints = flyZone.vertices.map { x -> MMELocation(x.latitude, x.longitude, 0.0) }
                        mmeFlyZone.polygon = MMEPolygon(polyPoints.toMutableList())
                        mmeFlyZone.heightLimit = flyZone.maxFlightHeight.toDouble()
                        mmeFlyZone.polygonType = MMEFlyZonePolygonType.POLYGON
                        mmeFlyzones.add(mmeFlyZone)

                    } else if(flyZone.shape == SubFlyZoneShape.CYLINDER) {

                        // Same constructor arguments and flag rule as the polygon branch. The
                        // cylinder differs only in storing a radius and a circle instead of a
                        // vertex list.
                        val mmeFlyZone = MMEFlyZoneInformation(mmeLocation, zone.name,
                            zone.flyZoneID.toString(), convertZoneType(zone.reason),
                            convertDJIZoneCategory(zone.category), flyZone.maxFlightHeight > 0)
                        mmeFlyZone.polygonType = MMEFlyZonePolygonType.CYLINDER
                        mmeFlyZone.radius = flyZone.radius.toDouble()
                        mmeFlyZone.heightLimit = flyZone.maxFlightHeight.toDouble()
                        // The circle uses the sub zone's own radius and centre, with altitude 0.0.
                        val subCentre = MMELocation(flyZone.center.latitude, flyZone.center.longitude, 0.0)
                        mmeFlyZone.circle = MMECircle(subCentre, flyZone.radius)
                        mmeFlyzones.add(mmeFlyZone)
                    }
                }
            }
        }

        return mmeFlyzones
    }

    /**
     * One-to-one category mapping under the same exhaustiveness rule as convertZoneType.
     */
    fun convertDJIZoneCategory(category: FlyZoneCategory): MMEFlyZoneCategory {

        return when(category) {
            FlyZoneCategory.WARNING -> MMEFlyZoneCategory.WARNING
            FlyZoneCategory.AUTHORIZATION -> MMEFlyZoneCategory.AUTHORIZATION
            FlyZoneCategory.RESTRICTED -> MMEFlyZoneCategory.RESTRICTED
            FlyZoneCategory.ENHANCED_WARNING -> MMEFlyZoneCategory.ENHANCED_WARNING
            FlyZoneCategory.UNKNOWN -> MMEFlyZoneCategory.UNKNOWN
        }
    }

    /**
     * Calls the handler at once on the caller's thread with a null error and makes no SDK request.
     * It does not move to the main dispatcher the way getAllZones does.
     */
    override fun reloadFlyZones(completionHandler: (MMEError?) -> Unit) {

        completionHandler(null)
    }

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {

        // Every later fly-safe notification is routed to handleFlySafeNotifications on the thread
        // the SDK uses for this callback. Observers are therefore also called on that thread, not
        // on the main dispatcher.
        DJISDKManager.getInstance().flyZoneManager.setFlySafeNotificationCallback { notification ->

                    handleFlySafeNotifications(notification)

        }


                // Called synchronously right after registration, with a null argument, and without
                // waiting for any notification.
                completionHandler(null)

    }

    /**
     * Each of the four sections is checked on its own, so one notification can reach observers up
     * to four times. The fixed order is tip, warning, return-to-home, then serious warning. Absent
     * sections are skipped.
     */
    fun handleFlySafeNotifications(notification: FlySafeNotification) {

        Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification:")

        if(notification.getNoticeInformation() != null) {
            handleNotification(notification.getNoticeInformation())
        }

        if (notification.getWarningInformation() != null) {
            handleWarningInformation(notification.getWarningInformation())
        }

        if (notification.getReturnToHomeInformation() != null) {
            handleReturnToHomeEvent(notification.getReturnToHomeInformation())
        }

        if (notification.getSeriousWarningInformation() != null) {
            handleSeriousWarningInformation(notification.getSeriousWarningInformation())
        }

    }


    /**
     * Turns a tip section into an MMEFlySafeTip and hands it to every observer in the order the
     * collection iterates. The height limit is only logged and is not carried into the tip.
     */
    fun handleNotification(noticeInfo: FlySafeTipInformation) {

           Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: notification type = " + noticeInfo.getEvent().toString() +
                ", notice description: " + noticeInfo.getDescription() + ", heightLimit : " + noticeInfo.getHeightLimit() +
                ", event name: " + noticeInfo.getEvent().name)

            // This loop only logs. The zones are converted separately below, where sub zones may
            // expand one DJI zone into several MME entries.
            for (f in noticeInfo.getFlyZoneInformation()) {

                Log.d("TESTINGFLYZONE", "handleFlySafeNotification: notice: zone id: " +
                     f.flyZoneID + ", type: " + f.flyZoneType.toString() + ", name:" + f.name + ", category: " + f.category.toString())
            }


            val event = convertTipEvent(noticeInfo.event)
            val description = noticeInfo.getDescription()

            // Uses the same flattening as getAllZones, so observers get polygon and cylinder
            // entries shaped exactly like query results.
            val flyZoneInfo = convertDJIFlyZonesToMME(noticeInfo.getFlyZoneInformation())

            val tip = MMEFlySafeTip(event, description, flyZoneInfo)

            for (observer in observers) {
                observer.flySafeTipRecorded(tip)
            }

    }

    /**
     * One-to-one tip event mapping. The no-else rule from convertZoneType applies here too.
     */
    fun convertTipEvent(event: FlySafeTipEvent): MMEFlySafeTipEvent {

        return when (event) {
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE
            FlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA -> MMEFlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA
            FlySafeTipEvent.TOUCH_NO_FLY_ZONE -> MMEFlySafeTipEvent.TOUCH_NO_FLY_ZONE
            FlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE -> MMEFlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE
            FlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT -> MMEFlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT
            FlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE -> MMEFlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE
            FlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE -> MMEFlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE
            FlySafeTipEvent.UNKNOWN -> MMEFlySafeTipEvent.UNKNOWN
        }
    }

    /**
     * Same flow as handleNotification: log, convert the event and zones, wrap them in an
     * MMEFlySafeWarning, then notify every observer in iteration order. The height limit is logged
     * but not forwarded.
     */
    fun handleWarningInformation(warningInfo: FlySafeWarningInformation) {

            Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: warning event name " + warningInfo.getEvent().name +
                    ", description " + warningInfo.getDescription() + ", height limit " + warningInfo.getHeightLimit())


        for (f in warningInfo.getFlyZoneInformation()) {

            Log.d("TESTINGFLYZONE", "handleFlySafeNotification: warning: zone id: " +
                 f.flyZoneID + ", type: " + f.flyZoneType.toString() + ", name:" + f.name + ", category: " + f.category.toString())
        }


                val event = convertWarningEvent(warningInfo.event)
                val description = warningInfo.getDescription()
                // The zone list is flattened by convertDJIFlyZonesToMME, so its size can exceed
                // the SDK's list when zones have sub zones.
                val flyZoneInfo = convertDJIFlyZonesToMME(warningInfo.getFlyZoneInformation())

                val warning = MMEFlySafeWarning(event, description, flyZoneInfo)

                for (observer in observers) {
                    observer.flySafeWarningRecorded(warning)
                }

    }

    /**
     * One-to-one warning event mapping with no else branch.
     */
    fun convertWarningEvent(event: FlySafeWarningEvent): MMEFlySafeWarningEvent {

        return when (event) {

            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS
            FlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE
            FlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE
            FlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE
            FlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY -> MMEFlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY
            FlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY
            FlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY
            FlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY -> MMEFlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY
            FlySafeWarningEvent.IN_AUTHORIZATION_ZONE -> MMEFlySafeWarningEvent.IN_AUTHORIZATION_ZONE
            FlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE
            FlySafeWarningEvent.UNKNOWN -> MMEFlySafeWarningEvent.UNKNOWN

        }
    }

    /**
     * Unlike the other handlers, this one never reads zone information from the SDK object.
     * Observers always get an empty zone list alongside the converted event and description.
     */
    fun handleReturnToHomeEvent(rthInfo: FlySafeReturnToHomeInformation) {

            Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: returnToHomeInfo: description: " +
                    rthInfo.getDescription() + ", event: " + rthInfo.getEvent().toString())


        val event = convertDJIFlySafeReturnHomeEventType(rthInfo.event)
        val description = rthInfo.getDescription()
        // A new empty list per event, so observers never share one list between return-to-home
        // events.
        val flyZoneInfo = ArrayList<MMEFlyZoneInformation>()
        val warning = MMEFlySafeReturnHomeEvent(event, description, flyZoneInfo)


        for (observer in observers) {
            observer.flySafeReturnHomeEventRecorded(warning)
        }

    }

    /**
     * Maps the three return-to-home event constants one-to-one.
     */
    fun convertDJIFlySafeReturnHomeEventType(event: FlySafeReturnToHomeEvent): MMEFlySafeReturnHomeEventType {

        return  when (event) {
            FlySafeReturnToHomeEvent.NEAR_NO_FLY_ZONE -> MMEFlySafeReturnHomeEventType.NEAR_NO_FLY_ZONE
            FlySafeReturnToHomeEvent.CROSS_NO_FLY_ZONE -> MMEFlySafeReturnHomeEventType.CROSS_NO_FLY_ZONE
            FlySafeReturnToHomeEvent.UNKNOWN -> MMEFlySafeReturnHomeEventType.UNKNOWN
        }
    }


    /**
     * Follows the same path as the tip and warning handlers: log, convert the event and zones,
     * build an MMEFlySafeSeriousWarning and send it to every observer. The height limit is only
     * logged.
     */
    fun handleSeriousWarningInformation(seriousWarningInfo: FlySafeSeriousWarningInformation) {

            Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: seriousWarningInfo: description: " +
                    seriousWarningInfo.getDescription() +
                    ", event: " + seriousWarningInfo.getEvent().toString() + ", heightLimit: " + seriousWarningInfo.getHeightLimit())


            for (f in seriousWarningInfo.getFlyZoneInformation()) {

                Log.d("TESTINGFLYZONE", "handleFlySafeNotification: serious warning: zone id: " +
                         f.flyZoneID + ", type: " + f.flyZoneType.toString() + ", name:" + f.name + ", category: " + f.category.toString())
            }


        val event = convertDJIFlySafeSeriousWarningEvent(seriousWarningInfo.event)
        val description = seriousWarningInfo.getDescription()
        // Serious warnings carry flattened zone entries just like tips and warnings.
        val flyZoneInfo = convertDJIFlyZonesToMME(seriousWarningInfo.getFlyZoneInformation())
        val warning = MMEFlySafeSeriousWarning(event, description, flyZoneInfo)


            for (observer in observers) {
                observer.flySafeSeriousWarningRecorded(warning)
            }

    }

    /**
     * One-to-one serious warning event mapping. The exhaustiveness and null rules match the other
     * converters.
     */
    fun convertDJIFlySafeSeriousWarningEvent(event: FlySafeSeriousWarningEvent): MMEFlySafeSeriousWarningEvent {

       return when (event) {

            FlySafeSeriousWarningEvent.IN_NO_FLY_ZONE -> MMEFlySafeSeriousWarningEvent.IN_NO_FLY_ZONE
            FlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA -> MMEFlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA
            FlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING -> MMEFlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING
            FlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE -> MMEFlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE
            FlySafeSeriousWarningEvent.UNKNOWN -> MMEFlySafeSeriousWarningEvent.UNKNOWN


        }
    }

}
