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

/**
 * Retrofit answers on the main thread, as on a device: call from the @BeforeClass of a class run
 * with @Config(instrumentedPackages = ["retrofit2"]) (the application, made next, loads it so; OkHttp
 * keeps the JVM's platform). Returns the JVM's name, which the test's init puts back.
 */
fun retrofitOnTheMainThread(): String = System.getProperty("java.vm.name").also {
    okhttp3.OkHttpClient()
    System.setProperty("java.vm.name", "Dalvik")
}

/**
 * Starts the app as the start command does: the web services' stand-in first (with fresh user
 * defaults and a device id), the content providers, then MainActivity.
 */
fun startApp(): MainActivity {
    val app = (org.robolectric.RuntimeEnvironment.getApplication() as com.pridevan.dronekitlibrary.MMEApplication)
        .apply { mmeUserDefaults = com.pridevan.dronekitlibrary.freshUserDefaults(this) }
    // a user who has planned before: the planner's first-run values stored (a new user's missing
    // altitude makes the planner's "can't fly slow enough" alert, which can push start-up's alert off)
    app.mmeUserDefaults.run {
        setIntegerValue(60, "defaultAltitude"); setIntegerValue(75, "alongTrackOverlapSetting"); setIntegerValue(75, "acrossTrackOverlapSetting")
        listOf("safeHeightSetting", "spotSurveyHeightSetting", "samplingSurveyHeightSetting").forEach { setDoubleValue(60.0, it) }
    }
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
    servicestandin.ServiceStandIn.start(app)
    for (provider in app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty()) {
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
    }
    return org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Presses New Mission, as a user does, and opens the screen it starts; waits for its map. */
fun MainActivity.openNewMission(): org.robolectric.android.controller.ActivityController<com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity> {
    newMissionButton.performClick()
    val screen = org.robolectric.Robolectric.buildActivity(com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity::class.java,
        shadowOf(this).nextStartedActivity).setup()
    val mapView = screen.get().mmeMapView as com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
    idleUntil { mapView.aGoogleMap != null }
    return screen
}

/**
 * Lets the screen run (the main looper's clock in 100 ms steps, the stand-in drone with it, and
 * real time for the app's timers) until [done] holds, for at most 20 s, answering each alert it puts
 * up with the alert's last button (Later, OK) as a user going on does; returns the titles answered.
 */
fun MMEActivity.answerAlertsUntil(done: () -> Boolean): List<String> {
    val answered = mutableListOf<String>()
    val until = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(5)
        val alert = messageManager.currentPackage ?: continue
        // a pressed alert's view is gone at once; its action follows 10 ms later
        val view = (alert.alertView as? android.view.View)?.takeIf { it.visibility == android.view.View.VISIBLE } ?: continue
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3)
            .mapNotNull { view.findViewById<android.widget.Button>(it) }.filter { it.visibility == android.view.View.VISIBLE }
        if (buttons.isEmpty()) continue
        answered.add(alert.title)
        buttons.last().performClick()
    }
    return answered
}
