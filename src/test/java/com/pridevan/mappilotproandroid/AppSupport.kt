package com.pridevan.mappilotproandroid

import android.os.Looper
import com.pridevan.dronekitlibrary.TestMMEApplication
import org.robolectric.Shadows.shadowOf
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.basemapoverlays.ImportedFileController
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundariesHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBook
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger.MissionDataLogger
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSCredentialManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSync
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManager
import com.pridevan.dronekitlibrary.tracking.deniedfeatures.DeniedFeatureRequestTracker
import com.pridevan.dronekitlibrary.tracking.featureuse.AppStoreReviewManager

/** Gives the tests' application every shared object, as the app's application class does. */
fun TestMMEApplication.withSharedObjects(): TestMMEApplication {
    accountManager = MMEAccountManager(this)
    mmeUserDefaults = MMEUserDefaults(this)
    awsManager = AWSManager(this)
    flightSync = FlightSync(this, awsManager)
    airData = AirData(this)
    droneLogBook = DroneLogBook(this)
    missionDataLogger = MissionDataLogger(this)
    subscriptionTierManager = SubscriptionTierManager(this)
    deniedFeatureRequestTracker = DeniedFeatureRequestTracker(this)
    awsCredentialManager = AWSCredentialManager(this)
    appStoreReviewManager = AppStoreReviewManager(this)
    mmeBoundariesHandler = MMEBoundariesHandler(this)
    missionPlanSync = MissionPlanSync(this)
    terrainDataSourceManager = TerrainDataSourceManager(null, accountManager)
    terrainDB = TerrainDB(context = this)
    importedFileController = ImportedFileController(null, this)
    return this
}

/** Keeps the alerts presented to it, the latest last. */
class PresentedAlerts(override var activity: MMEActivity) : MMEAlertMessageManager {
    override var packages = mutableListOf<MMEAlertPackage>()
    override var currentPackage: MMEAlertPackage? = null
    override fun showBlur() {}
    override fun hideBlur() {}
    override fun updateCurrentAlert(message: String) {}
    override fun updateCurrentAlert(title: String, message: String) {}
    override fun updateCurrentAlertTitle(title: String) {}
    override fun present(alertPackage: MMEAlertPackage, overrides: Boolean) {
        packages.add(alertPackage)
        currentPackage = alertPackage
    }
    override fun completed(alertPackage: MMEAlertPackage) {
        packages.remove(alertPackage)
    }
    override fun disableLoginButtons() {}
    override fun reEnableLoginButtons() {}
}

/** Runs the main looper until [done] holds, for at most five seconds. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

private val jvmName = System.getProperty("java.vm.name")

/**
 * For @BeforeClass (with retrofit2 instrumented): Retrofit answers on the main thread, as on a
 * device, in the app made next; OkHttp is loaded first under the JVM's own name.
 */
fun retrofitAnswersOnTheMainThreadInTheNextApp() {
    okhttp3.OkHttpClient()
    System.setProperty("java.vm.name", "Dalvik")
}

/**
 * Starts the app as the start command does, once the test's app is made: the stand-in first
 * (with the JVM's name back), then the manifest's providers; the device has an ANDROID_ID.
 */
fun startedWithTheStandIn(): Pair<com.pridevan.dronekitlibrary.MMEApplication, servicestandin.ServiceStandIn> {
    System.setProperty("java.vm.name", jvmName)
    val app = org.robolectric.RuntimeEnvironment.getApplication() as com.pridevan.dronekitlibrary.MMEApplication
    app.mmeUserDefaults = com.pridevan.dronekitlibrary.freshUserDefaults(app)
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
    val standIn = servicestandin.ServiceStandIn.start(app)
    for (provider in app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty()) {
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
    }
    return app to standIn
}

/** Signs in through the login alert [login] as a user does. */
fun logInThrough(login: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView, username: String, password: String) {
    idleUntil { login.isShown }
    login.findViewById<android.widget.TextView>(R.id.loginTextInputField).text = username
    login.findViewById<android.widget.TextView>(R.id.passwordTextInputField).text = password
    login.actionButton3.performClick()
}

/** Presses the shown button titled [title] (an alert's) on [activity] once it is there. */
fun pressOnAlert(activity: android.app.Activity, title: String) {
    fun find(view: android.view.View): android.widget.Button? = when {
        view is android.widget.Button && view.isShown && view.text == title -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    idleUntil { find(activity.window.decorView) != null }
    find(activity.window.decorView)!!.performClick()
}

/** Waits for [mission]'s map, then answers its start-up alerts (each's last button) until [done] holds for the map. */
fun answerStartUpUntil(mission: com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity, done: (com.google.android.gms.maps.GoogleMap) -> Boolean): com.google.android.gms.maps.GoogleMap {
    val mapView = mission.mmeMapView as com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
    idleUntil { mapView.aGoogleMap != null }
    val map = mapView.aGoogleMap!!
    repeat(8) {
        idleUntil { mission.messageManager.currentPackage != null || done(map) }
        val alert = mission.messageManager.currentPackage ?: return map
        pressOnAlert(mission, alert.buttonNames.last())
        idleUntil { mission.messageManager.currentPackage !== alert }
    }
    return map
}
