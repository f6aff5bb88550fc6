package com.pridevan.mappilotproandroid

import android.os.Looper
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import android.view.View
import androidx.preference.Preference
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import org.robolectric.Robolectric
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

/** Runs the main looper until [done] holds, for at most twenty seconds. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

private var jvmName: String? = null

/**
 * For a test class's @BeforeClass (the class instruments retrofit2): the application, made next,
 * loads Retrofit under a device's VM name, so Retrofit answers on the main thread as on a device
 * (OkHttp, loaded first, keeps the JVM's). startApp puts the JVM's name back.
 */
fun retrofitAnswersOnTheMainThreadFromNowOn() {
    okhttp3.OkHttpClient()
    jvmName = jvmName ?: System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
}

/**
 * Starts the app as the start command does, against the web services' stand-in: an emptied settings
 * store, a device id (none in Robolectric), the stand-in, the content providers, then MainActivity.
 * [asAPlanner]: a user who has planned before, the planner's first-run values stored (a new user's
 * missing altitude makes the planner's "can't fly slow enough" alert, which can push start-up's alert off).
 */
fun startApp(asAPlanner: Boolean = false): Triple<android.app.Application, servicestandin.ServiceStandIn, org.robolectric.android.controller.ActivityController<MainActivity>> {
    jvmName?.let { System.setProperty("java.vm.name", it) }
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    (app as com.pridevan.dronekitlibrary.MMEApplication).mmeUserDefaults = com.pridevan.dronekitlibrary.freshUserDefaults(app)
    if (asAPlanner) app.mmeUserDefaults.run {
        setIntegerValue(60, "defaultAltitude"); setIntegerValue(75, "alongTrackOverlapSetting"); setIntegerValue(75, "acrossTrackOverlapSetting")
        listOf("safeHeightSetting", "spotSurveyHeightSetting", "samplingSurveyHeightSetting").forEach { setDoubleValue(60.0, it) }
    }
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
    val standIn = servicestandin.ServiceStandIn.start(app)
    for (provider in app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty()) {
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
    }
    val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
    org.robolectric.shadows.ShadowLooper.idleMainLooper()
    return Triple(app, standIn, main)
}

/** Sets up the screen [this] started last, once it has started one, as Android would. */
fun <T : android.app.Activity> android.app.Activity.opened(screen: Class<T>): org.robolectric.android.controller.ActivityController<T> {
    idleUntil { shadowOf(this).peekNextStartedActivity() != null }
    return org.robolectric.Robolectric.buildActivity(screen, shadowOf(this).nextStartedActivity).setup()
}

/**
 * Presses the shown button named [name] (the shown alert's first) once it is there, as a user taps
 * it, and waits until its alert is gone, the alert's action run (10 ms after its button, in real
 * time). Each wait moves the main looper's clock on 10 ms a step, so delayed posts run (the stand-in
 * drone's with them), for at most a minute in all (some wait on the stand-in's answers).
 */
fun android.app.Activity.press(name: String) {
    fun find(view: View?): android.widget.Button? = when {
        view is android.widget.Button && view.isShown && view.text.toString() == name -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    val until = System.currentTimeMillis() + 60000
    fun stepUntil(done: () -> Boolean) {
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }
    stepUntil { find(window.decorView) != null }
    val alerts = (this as? MMEActivity)?.messageManager
    val alert = alerts?.currentPackage?.takeIf { find(it.alertView as? View) != null }
    (find(alert?.alertView as? View) ?: find(window.decorView))!!.performClick()
    stepUntil { alert == null || alert !in alerts!!.packages }
}

/**
 * In Settings, opened with the main screen's button: logs in as [user] with [password] through
 * the login alert, when given, and picks camera [camera], accepting its alert.
 */
fun MainActivity.setUpInSettings(camera: Int, user: String? = null, password: String? = null) {
    settingsButton.performClick()
    val controller = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(this).nextStartedActivity).setup()
    val settings = controller.get()
    val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
    val ok = settings.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
    if (user != null) {
        fragment.findPreference<Preference>("loginButton")!!.let { it.onPreferenceClickListener!!.onPreferenceClick(it) }
        logInThrough(settings.findViewById<MMEAlertLoginView>(R.id.alertLoginView), user, password!!)
        idleUntil { settings.findViewById<View>(R.id.alertMessage).isShown }
        settings.press(ok)
    }
    fragment.findPreference<Preference>("settingCameraStr")!!.callChangeListener(camera.toString())
    settings.messageManager.currentPackage?.let { settings.press(ok) }
    controller.pause().stop().destroy()
}

/** Signs in through the login alert [login] as a user does. */
fun logInThrough(login: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView, username: String, password: String) {
    idleUntil { login.isShown }
    login.findViewById<android.widget.TextView>(R.id.loginTextInputField).text = username
    login.findViewById<android.widget.TextView>(R.id.passwordTextInputField).text = password
    login.actionButton3.performClick()
}

/**
 * Presses New Mission, as a user does, and opens the screen it starts; waits for its map, then
 * presses [answers] in turn (start-up's alerts' buttons, for one).
 */
fun MainActivity.openNewMissionScreen(vararg answers: String): org.robolectric.android.controller.ActivityController<com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity> {
    newMissionButton.performClick()
    val screen = org.robolectric.Robolectric.buildActivity(com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity::class.java,
        shadowOf(this).nextStartedActivity).setup()
    val mapView = screen.get().mmeMapView as com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
    idleUntil { mapView.aGoogleMap != null }
    answers.forEach { screen.get().press(it) }
    return screen
}

/** Presses File Manager, as a user does, then its "Mission Logs" row, and opens the screen that starts. */
fun MainActivity.openMissionLogs(): com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity {
    fileManagerButton.performClick()
    val fileManager = opened(com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity::class.java).get()
    idleUntil { fileManager.listAdapter != null }
    val files = fileManager.listAdapter!!
    files.getView((0 until files.count).first { files.getItem(it) == "Mission Logs" }, null, fileManager.listView).performClick()
    return fileManager.opened(com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity::class.java).get()
}

/**
 * Lets the screen run (the main looper's clock in 100 ms steps, the stand-in drone with it, and
 * real time for the app's timers) until [done] holds, for at most 20 s, answering each alert it puts
 * up as a user going on does: with the alert's last button (Later, OK), the terrain offer with No
 * (the free tier flies flat); the uploading progress is waited out, the login left to the test.
 * Returns the titles answered.
 */
fun MMEActivity.answerAlertsUntil(done: () -> Boolean): List<String> = answerAlerts(null, null, done)

/** As answerAlertsUntil, until the alert titled [title] comes and is answered with [button]. */
fun MMEActivity.answerAlert(title: String, button: String): List<String> = answerAlerts(title, button) { false }

private fun MMEActivity.answerAlerts(title: String?, button: String?, done: () -> Boolean): List<String> {
    val terrain = getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title)
    val uploading = getString(R.string.postpfstate_uploading_title)
    val answered = mutableListOf<String>()
    val until = System.currentTimeMillis() + 20000
    while (!done() && title !in answered && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(5)
        val alert = messageManager.currentPackage?.takeIf { it.title != uploading && it.alertView !is MMEAlertLoginView } ?: continue
        // the alert manager's 10 ms hides run in real time: an alert just answered can show again
        // for a moment, so an alert is answered once they have settled
        Thread.sleep(25)
        shadowOf(Looper.getMainLooper()).idle()
        if (alert !== messageManager.currentPackage) continue
        val view = (alert.alertView as? android.view.View)?.takeIf { it.visibility == android.view.View.VISIBLE } ?: continue
        val buttons = listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3)
            .mapNotNull { view.findViewById<android.widget.Button>(it) }.filter { it.visibility == android.view.View.VISIBLE }
        val choice = when (alert.title) { title -> button; terrain -> getString(R.string.noButtonTitle); else -> null }
        (buttons.firstOrNull { it.text == choice } ?: buttons.lastOrNull() ?: continue).performClick()
        answered.add(alert.title)
    }
    return answered
}
