/*
 * Adapts the DJI SDK's fly-zone manager to the library's MMEFlyZoneHandler contract by turning DJI
 * fly-zone data and fly-safe notifications into MME types. setUpDelegate registers a notification
 * callback. Each incoming notification is split into its tip, warning, return-home and
 * serious-warning parts, and each part is converted and handed to the observers. getAllZones asks
 * the SDK for zones around the aircraft, converts them, and returns the result on the main
 * dispatcher. convertDJIFlyZonesToMME is shared by both paths and flattens every DJI zone into one
 * MME entry per circle or polygon, while the enum converters map constants name for name.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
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
import dji.common.flightcontroller.flyzone.FlyZoneType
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

class DJI4FlyZoneHandler():MMEFlyZoneHandler()  {

    /**
     * name and friendlyName are fixed strings. The firmware version, serial number and
     * subscription feature start as null, and nothing in this class assigns them.
     */
    override var name: String? = "FlyzoneHandler"
    override var friendlyName: String? = "Flyzone Handler"
    override var firmwareVersionStr: String? = null
    override var serialNumber: String? = null
    override var associatedFeature: SubscriptionFeature? = null

    /**
     * No notification reaches the handlers below until this has run, because the callback is
     * registered only here. The completion handler is called with null right after registration
     * and runs synchronously on the caller's thread; there is no error path.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        // Notifications are handled on whatever thread the SDK invokes this callback on, so
        // observer calls from the handle methods are not moved to the main dispatcher, unlike
        // getAllZones.
        DJISDKManager.getInstance().flyZoneManager.setFlySafeNotificationCallback {
            handleFlySafeNotifications(it)
        }
        completionHandler(null)
    }

    /**
     * Reports success at once without contacting the SDK, so zones are always fetched fresh
     * through getAllZones.
     */
    override fun reloadFlyZones(completionHandler: (MMEError?) -> Unit) {
        completionHandler(null)
    }

    /**
     * The zone set comes from the SDK's surrounding-area query. The result reaches the caller
     * asynchronously, on the main dispatcher, after the SDK callback has returned.
     */
    override fun getAllZones(loc: MMELocation, completionHandler: (List<MMEFlyZoneInformation>, MMEError?) -> Unit) {
        DJISDKManager.getInstance().flyZoneManager.getFlyZonesInSurroundingArea(object: CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>>{
            override fun onSuccess(zones: ArrayList<FlyZoneInformation>?) {
                zones?.let {
                    // Conversion runs on the SDK callback thread, and only the finished list is
                    // handed to the main dispatcher.
                    val convertedZones = convertDJIFlyZonesToMME(it)
                    CoroutineScope(Dispatchers.Main).launch { completionHandler(convertedZones,null)  }
                }
            }

            override fun onFailure(error: DJIError?) {
                // On failure the caller still gets a non-null, empty list, paired with the
                // BUILD_ERROR code rather than the DJI error's details.
                CoroutineScope(Dispatchers.Main).launch { completionHandler(arrayListOf(), MMEError(MMEErrorCode.BUILD_ERROR))  }
            }
        })
    }


//  --------------------- Helpers ---------------------


    fun handleFlySafeNotifications(notification:FlySafeNotification) {
        // All logging in this class uses the TESTINGFLYZONE tag, so one logcat filter shows the
        // whole notification flow.
        Log.d("TESTINGFLYZONE","FlyZoneHandler: handleFlySafeNotification:")

        notification?.let {
            // Each non-null part is dispatched in the order tip, warning, return-home, serious
            // warning. One notification can therefore produce up to four observer calls, and a
            // part that is null produces none.
            it.noticeInformation?.let { noticeInformation -> handleNotification(noticeInformation) }
            it.warningInformation?.let { warningInformation -> handleWarningInformation(warningInformation) }
            it.returnToHomeInformation?.let { returnToHomeInformation -> handleReturnToHomeEvent(returnToHomeInformation) }
            it.seriousWarningInformation?.let { seriousWarningInfo -> handleSeriousWarningInformation(seriousWarningInfo) }
        }

    }

    /**
     * Converts a tip and notifies observers. The height limit is only logged here; the
     * MMEFlySafeTip is built from the event, the description and the converted zones alone.
     */
    fun handleNotification(information: FlySafeTipInformation){
        val eventType = information.event
        val description = information.description
        val heightLimit = information.heightLimit
        val eventName = information.event.name

        Log.d("TESTINGFLYZONE","FlyZoneHandler: handleFlySafeNotification: "
                +"notification type = "+eventType+", notice description: "+description+", heightLimit : "+heightLimit
                +", event name: "+eventName)

        // This loop only logs and has no effect on what observers receive.
        for(flyzone in information.flyZoneInformation){
            //log the flyzone information
            val zoneID = flyzone.flyZoneID
            val zoneType = flyzone.flyZoneType
            val zoneName = flyzone.name
            val zoneCategory = flyzone.category
            Log.d("TESTINGFLYZONE","handleFlySafeNotification: notice: zone id: "+zoneID
                    +", type: "+zoneType+", name:"+zoneName+", category: "+zoneCategory)
        }


        //generate object
        val convertedTipEvent = MMEFlySafeTip(
              convertTipEvent(information.event),
              information.description,
              convertDJIFlyZonesToMME(information.flyZoneInformation)
        )

        // Every observer gets the same converted instance, in the iteration order of observers, on
        // the SDK callback thread.
        observers.forEach { it.flySafeTipRecorded(convertedTipEvent) }
    }

    /**
     * Works like handleNotification but for serious warnings. The height limit is again logged
     * only and is not carried into the MMEFlySafeSeriousWarning.
     */
    fun handleSeriousWarningInformation(information: FlySafeSeriousWarningInformation){
        val description = information.description
        val eventName = information.event
        val heightLimit = information.heightLimit
        Log.d("TESTINGFLYZONE","FlyZoneHandler: handleFlySafeNotification: seriousWarningInfo: "+
            "description: "+description+", event: "+eventName+", heightLimit: "+heightLimit)

        // Logging only; the zones are converted separately below.
        for(flyzone in information.flyZoneInformation){
            //log the flyzone information
            val zoneID = flyzone.flyZoneID
            val zoneType = flyzone.flyZoneType
            val zoneName = flyzone.name
            val zoneCategory = flyzone.category
            Log.d("TESTINGFLYZONE","handleFlySafeNotification: serious warning: zone id: "+zoneID
                    +", type: "+zoneType+", name:"+zoneName+", category: "+zoneCategory)
        }


        //generate object
        val convertedTipEvent = MMEFlySafeSeriousWarning(
            convertDJIFlySafeSeriousWarningEvent(information.event),
            information.description,
            convertDJIFlyZonesToMME(information.flyZoneInformation)
        )

        // Observers are called through flySafeSeriousWarningRecorded with the same converted
        // instance.
        observers.forEach { it.flySafeSeriousWarningRecorded(convertedTipEvent) }
    }

    /**
     * Unlike the other handlers, this never reads any zone data from the DJI information.
     */
    fun handleReturnToHomeEvent(information: FlySafeReturnToHomeInformation){
        Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: returnToHomeInfo: "+
            "description: "+information.description+", event: "+information.event.toString())

        // The zone list is always empty for return-home events, so observers get only the event
        // type and description.
        val convertedRTHEvent = MMEFlySafeReturnHomeEvent(
            convertDJIFlySafeReturnHomeEventType(information.event),
            information.description,
            arrayListOf()
        )

        observers.forEach { it.flySafeReturnHomeEventRecorded(convertedRTHEvent) }
    }

    /**
     * Converts a warning with the same steps as the tip and serious-warning handlers, then
     * notifies through flySafeWarningRecorded.
     */
    fun handleWarningInformation(information: FlySafeWarningInformation){

        Log.d("TESTINGFLYZONE", "FlyZoneHandler: handleFlySafeNotification: warning event name "+information.event.name
            +", description "+information.description+", height limit "+information.heightLimit)

        // Logging only; it does not change the converted zones.
        for(flyzone in information.flyZoneInformation){
            //log the flyzone information
            val zoneID = flyzone.flyZoneID
            val zoneType = flyzone.flyZoneType
            val zoneName = flyzone.name
            val zoneCategory = flyzone.category
            Log.d("TESTINGFLYZONE","handleFlySafeNotification: warning: zone id: "+zoneID
                    +", type: "+zoneType+", name:"+zoneName+", category: "+zoneCategory)
        }

        //generate object
        val convertedWarningEvent = MMEFlySafeWarning(
            convertWarningEvent(information.event),
            information.description,
            convertDJIFlyZonesToMME(information.flyZoneInformation)
        )

        observers.forEach { it.flySafeWarningRecorded(convertedWarningEvent) }
    }

    /**
     * Take a list of the flyzones that the DJI sdk gives you and turn them into MMEFlyZones,
     *      one per polygon or circle subzone where subzones exist
     */
    fun convertDJIFlyZonesToMME(list:List<FlyZoneInformation>):List<MMEFlyZoneInformation>{

        // Output order follows input order. Each input zone adds zero, one or several entries, so
        // the result can be longer or shorter than the input list.
        val returnList = arrayListOf<MMEFlyZoneInformation>()

        list.forEach { zone ->
            //get loc
            val centerLatitude = zone.coordinate.latitude
            val centerLongitude = zone.coordinate.longitude
            // Every location built here has altitude 0.0; only latitude and longitude come from
            // the SDK.
            val location = MMELocation(centerLatitude,centerLongitude,0.0)

            //  ----------- handle subzones ------------
            if(zone.subFlyZones == null) {
                //handle it as a normal circle
                val mmeFlyZone = MMEFlyZoneInformation(
                    location,
                    zone.name, zone.flyZoneID.toString(),
                    convertZoneType(zone.reason),
                    convertDJIZoneCategory(zone.category),
                    false
                )
                // The parent zone's coordinate and radius define both radius and circle, so the
                // two always agree.
                mmeFlyZone.polygonType = MMEFlyZonePolygonType.CYLINDER
                mmeFlyZone.radius = zone.radius
                mmeFlyZone.circle = MMECircle(location,zone.radius)
                returnList.add(mmeFlyZone)
            } else { //handling subzones
                // Every subzone becomes its own entry carrying the parent's name, ID, reason and
                // category. For example, a zone with two polygon subzones and one subzone of
                // another shape yields two entries with the same flyZoneID.
                zone.subFlyZones.forEach {

                    // The branch is chosen by each subzone's own shape.
                    when(it.shape) {
                        SubFlyZoneShape.POLYGON -> {
                            // A polygon entry's location is the parent zone's center, not a point
                            // derived from its vertices.
                            val mmeFlyZone = MMEFlyZoneInformation(
                                location,
                                zone.name,
                                zone.flyZoneID.toString(),
                                convertZoneType(zone.reason),
                                convertDJIZoneCategory(zone.category),
                                it.maxFlightHeight > 0
                            )
                            val locations = arrayListOf<MMELocation>()
                            // This inner it shadows the subzone it. Vertices are copied in their
                            // given order, because the polygon's edges depend on that order.
                            it.vertices.forEach {
                                val lat = it.latitude
                                val long = it.longitude
                                locations.add(MMELocation(lat, long, 0.0))
                            }
                            mmeFlyZone.polygon = MMEPolygon(locations)
                            // The height is copied even when it is zero or negative, so check the
                            // constructor flag above rather than this value alone.
                            mmeFlyZone.heightLimit = it.maxFlightHeight
                            mmeFlyZone.polygonType = MMEFlyZonePolygonType.POLYGON
                            returnList.add(mmeFlyZone)
                        }
                        SubFlyZoneShape.CYLINDER -> {
                            // Unlike polygon entries, cylinder subzones use their own center, so
                            // location and circle both sit at the subzone and not at the parent
                            // zone.
                            val subLocation = MMELocation(it.center.latitude, it.center.longitude, 0.0)
                            val mmeFlyZone = MMEFlyZoneInformation(
                                subLocation,
                                zone.name,
                                zone.flyZoneID.toString(),
                                convertZoneType(zone.reason),
                                convertDJIZoneCategory(zone.category),
                                it.maxFlightHeight > 0
                            )
                            mmeFlyZone.polygonType = MMEFlyZonePolygonType.CYLINDER
                            mmeFlyZone.radius = it.radius
                            // heightLimit is copied as is, like in the polygon branch.
                            mmeFlyZone.heightLimit = it.maxFlightHeight
                            // The circle is centered on the subzone's own coordinate, with the
                            // subzone's own radius.
                            mmeFlyZone.circle = MMECircle(subLocation,it.radius)
                            returnList.add(mmeFlyZone)
                        }
                        //otherwise ignore the zone
                        else -> {}
                    }
                }
            }

        }
        return returnList
    }

    /**
     * The when lists each FlyZoneReason constant and has no else branch, so it compiles only while
     * it is exhaustive. A new constant in the SDK enum then causes a compile error instead of a
     * silent default. Each constant maps to the MME constant of the same name.
     */
    fun convertZoneType(reason: FlyZoneReason):MMEFlyZoneReason {
        return when(reason){
            FlyZoneReason.AIRPORT -> MMEFlyZoneReason.AIRPORT
            FlyZoneReason.SPECIAL -> MMEFlyZoneReason.SPECIAL
            FlyZoneReason.MILITARY -> MMEFlyZoneReason.MILITARY
            FlyZoneReason.COMMERCIAL_AIRPORTS ->  MMEFlyZoneReason.COMMERCIAL_AIRPORTS
            FlyZoneReason.PRIVATE_COMMERCIAL_AIRPORTS ->  MMEFlyZoneReason.PRIVATE_COMMERCIAL_AIRPORTS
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
            FlyZoneReason.PROHIBITED_SPECIAL_USE ->   MMEFlyZoneReason.PROHIBITED_SPECIAL_USE
            FlyZoneReason.RESTRICTED_SPECIAL_USE ->   MMEFlyZoneReason.RESTRICTED_SPECIAL_USE
            FlyZoneReason.TEMPORARY_FLIGHT_RESTRICTIONS ->  MMEFlyZoneReason.TEMPORARY_FLIGHT_RESTRICTIONS
            FlyZoneReason.UNPAVED_AIRPORT ->  MMEFlyZoneReason.UNPAVED_AIRPORT
            // UNKNOWN is mapped explicitly like every other constant; no other reason falls back
            // to it.
            FlyZoneReason.UNKNOWN ->  MMEFlyZoneReason.UNKNOWN
        }
    }

    /**
     * Maps categories name for name. Because the when has no else branch, every FlyZoneCategory
     * constant must appear here.
     */
    fun convertDJIZoneCategory(djiZonecategory:FlyZoneCategory):MMEFlyZoneCategory{

        return when(djiZonecategory){
            FlyZoneCategory.WARNING ->  MMEFlyZoneCategory.WARNING
            FlyZoneCategory.AUTHORIZATION ->  MMEFlyZoneCategory.AUTHORIZATION
            FlyZoneCategory.RESTRICTED ->  MMEFlyZoneCategory.RESTRICTED
            FlyZoneCategory.ENHANCED_WARNING ->  MMEFlyZoneCategory.ENHANCED_WARNING
            // UNKNOWN passes through as UNKNOWN; no other category is mapped to it.
            FlyZoneCategory.UNKNOWN ->  MMEFlyZoneCategory.UNKNOWN
        }
    }

    /**
     * Written as an expression body but with the same exhaustive name-for-name mapping as the
     * other converters. handleWarningInformation uses it for the event of every warning part.
     */
    fun convertWarningEvent(djiWarningEvent: FlySafeWarningEvent):MMEFlySafeWarningEvent = when(djiWarningEvent){
        FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE ->  MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE
        FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS
        FlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING ->  MMEFlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING
        FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING ->  MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING
        FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING ->  MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING
        FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE ->  MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE
        FlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE ->  MMEFlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE
        FlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE ->  MMEFlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE
        FlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY ->  MMEFlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY
        FlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY
        FlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY
        FlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY -> MMEFlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY
        FlySafeWarningEvent.IN_AUTHORIZATION_ZONE -> MMEFlySafeWarningEvent.IN_AUTHORIZATION_ZONE
        FlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE
        // UNKNOWN is the last case and maps only from the SDK's own UNKNOWN.
        FlySafeWarningEvent.UNKNOWN -> MMEFlySafeWarningEvent.UNKNOWN
    }

    /**
     * The three return-home event types map one to one. handleReturnToHomeEvent relies on this for
     * the only typed field it forwards.
     */
    fun convertDJIFlySafeReturnHomeEventType(moveEvent:FlySafeReturnToHomeEvent):MMEFlySafeReturnHomeEventType{
        return when(moveEvent){
            FlySafeReturnToHomeEvent.NEAR_NO_FLY_ZONE ->    MMEFlySafeReturnHomeEventType.NEAR_NO_FLY_ZONE
            FlySafeReturnToHomeEvent.CROSS_NO_FLY_ZONE -> MMEFlySafeReturnHomeEventType.CROSS_NO_FLY_ZONE
            // UNKNOWN maps only from the SDK's own UNKNOWN; no other event type falls back to it.
            FlySafeReturnToHomeEvent.UNKNOWN -> MMEFlySafeReturnHomeEventType.UNKNOWN
        }
    }

    /**
     * The serious-warning events map one to one; the when lists every constant and has no else
     * branch.
     */
    fun convertDJIFlySafeSeriousWarningEvent(djiEvent: FlySafeSeriousWarningEvent):MMEFlySafeSeriousWarningEvent{
        return when(djiEvent){
            FlySafeSeriousWarningEvent.IN_NO_FLY_ZONE -> MMEFlySafeSeriousWarningEvent.IN_NO_FLY_ZONE
            FlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA -> MMEFlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA
            FlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING -> MMEFlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING
            FlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE -> MMEFlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE
            // UNKNOWN maps only from the SDK's own UNKNOWN.
            FlySafeSeriousWarningEvent.UNKNOWN -> MMEFlySafeSeriousWarningEvent.UNKNOWN
        }
    }

    /**
     * The tip events map one to one. handleNotification calls this before building the
     * MMEFlySafeTip, so any new tip constant in the SDK has to be added here first.
     */
    fun convertTipEvent(djiEvent: FlySafeTipEvent):MMEFlySafeTipEvent{
        return when(djiEvent){
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE
            FlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA -> MMEFlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA
            FlySafeTipEvent.TOUCH_NO_FLY_ZONE -> MMEFlySafeTipEvent.TOUCH_NO_FLY_ZONE
            FlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE -> MMEFlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE
            FlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT -> MMEFlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT
            FlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE -> MMEFlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE
            FlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE -> MMEFlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE
            // UNKNOWN maps only from the SDK's own UNKNOWN.
            FlySafeTipEvent.UNKNOWN -> MMEFlySafeTipEvent.UNKNOWN
        }
    }

}
