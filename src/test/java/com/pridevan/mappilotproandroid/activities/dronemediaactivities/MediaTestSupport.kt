package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.content.Context
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.answerAlertsUntil
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.withSharedObjects
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.product.Model
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tests' application, emptied defaults, and Firebase with Crashlytics off: it asks no server. */
fun startMediaApp(): TestMMEApplication {
    val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
    app.mmeUserDefaults = freshUserDefaults(app)
    app.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
        .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    return app
}

/** The field the media tests fly: home, and a five-corner field of about 220 x 160 m beside it. */
val FIELD_HOME = LatLng(-33.80, 151.10)
val FIELD_CORNERS = listOf(LatLng(-33.7993, 151.1000), LatLng(-33.7993, 151.1020), LatLng(-33.7998, 151.1024),
    LatLng(-33.80075, 151.1018), LatLng(-33.80075, 151.1000))

/** What a flight from New Mission left: its mission's UUID and the photos on the drone's SD card, in order. */
data class FlownField(val missionUUID: String, val photos: List<String>)

/**
 * Flies a field from New Mission as a user does, on the DJI stand-in (a Phantom 4 Pro at [home], at
 * time scale 20): opens New Mission from the main screen, answers start-up, long presses [corners]
 * on the map, presses Upload (logging in as [user] with [password] at the login alert), answers the
 * pre-flight checks, presses Take Off and lets the mission fly until the aircraft has landed and the
 * flight's record has reached the service; then leaves New Mission with its Back button (the exit
 * panel opened, Back pressed: the screen finishes and is destroyed, as Android does).
 */
fun MainActivity.flyAFieldFromNewMission(user: String, password: String, home: LatLng = FIELD_HOME, corners: List<LatLng> = FIELD_CORNERS): FlownField {
    DJISDKManager.setModel(Model.PHANTOM_4_PRO)
    DJISDKManager.setHomeLocation(home.latitude, home.longitude)
    DJISDKManager.setBatteryPercent(100)
    DJISDKManager.setTimeScale(20.0)
    val screen = openNewMissionScreen()
    val activity = screen.get()
    activity.answerAlertsUntil { activity.startUpStateMachine.state is RemoteIDControllerSUState && activity.drone.flightController?.state?.acLocation != null }
    val map = (activity.mmeMapView as MMEGoogleMapView).aGoogleMap!!
    corners.forEach { map.performMapLongClick(it) }
    idleUntil { map.polylines.any { it.points.size > corners.size } }

    activity.findViewById<View>(R.id.UploadImageView).performClick()
    val login = activity.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
    logInThrough(login, user, password)
    idleUntil { !login.isShown }
    val takeOff = activity.findViewById<View>(R.id.TakeOffImageView)
    repeat(3) { activity.answerAlertsUntil { takeOff.isShown && activity.messageManager.currentPackage == null } }
    assertTrue("ready to take off", takeOff.isShown)

    val standIn = servicestandin.ServiceStandIn.start()
    val operator = DJISDKManager.getInstance().missionControl.waypointMissionOperator
    takeOff.performClick()
    repeat(3) {
        activity.answerAlertsUntil {
            operator.currentState == WaypointMissionState.READY_TO_UPLOAD && activity.drone.flightController?.state?.isFlying == false
                && standIn.flightRecords(user).isNotEmpty()
        }
    }
    assertTrue("the flight's record reached the service", standIn.flightRecords(user).isNotEmpty())
    val photos = (DJISDKManager.getInstance().product as Aircraft).camera.mediaManager.files.map { it.fileName }

    // Back, as the user leaves New Mission for the main screen
    val exit = activity.findViewById<ExitPanel>(R.id.exitPanel)
    exit.pullView.onSingleTap()
    exit.infoView.textView.performClick()
    assertTrue(activity.isFinishing)
    screen.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idle()
    // closing New Mission dropped the drone's connection: the media screens connect anew
    assertTrue("New Mission's drone is disconnected", DJISDKManager.getInstance().product == null)
    // the flight's mission, as the app logged it
    var logs: List<com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog>? = null
    missionDataLogger.getMissionDataLogs(true) { logs = it }
    idleUntil { logs != null }
    val log = logs!!.single { it.missionUUID != "SAMPLE_MISSION_UUID" }
    return FlownField(log.missionUUID, photos)
}
