/*
 * Serves as the home screen. It wires six image buttons, each paired with a label, to start the
 * new mission, mission plans, file manager, settings, data transfer and quick map screens, and a
 * seventh button to start the tutorial. onCreate builds the view and chains preloads. Only after
 * the user defaults preload calls back does it set crash-report keys, start flight sync, load
 * subscription status, request location permission, run one-time migrations of stored mission
 * plans and plist files, and clean terrain files. Each launch handler dims and disables its own
 * button before starting a screen. onResume re-enables them all, and disables them again with an
 * update alert when the build is past its acceptable date.
 */
package com.pridevan.mappilotproandroid

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.preference.PreferenceManager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion.MMELastAcceptableBuildDateCheck
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditorDelegate
import com.pridevan.dronekitlibrary.terrainaware.utilities.TerrainFilesCleaner
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsHandler
import com.google.common.reflect.TypeToken
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import java.io.File
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : MMEActivity(), ArcSecAuditorDelegate {

    /**
     * These button and label pairs are lateinit and are assigned in onCreate. disableButtons,
     * enableButtons and the click handlers therefore need onCreate to have reached those
     * assignments before they run.
     */
    lateinit var newMissionButton: ImageView
    lateinit var newMissionTextView: TextView

    lateinit var fileManagerButton: ImageView
    lateinit var fileManagerTextView: TextView

    lateinit var settingsButton: ImageView
    lateinit var settingsTextView: TextView

    lateinit var missionPlansButton : ImageView
    lateinit var missionPlansTextView: TextView

    lateinit var dataTransferButton: ImageView
    lateinit var dataTransferTextView: TextView

    lateinit var quickMapButton: ImageView
    lateinit var quickMapTextView: TextView

    /**
     * Set in onCreate. The exception handler in onCreate fetches its own instance rather than
     * reading this field.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Sets all twelve paired views to half opacity and disables them, so none of the six launch
     * screens can be opened. onResume calls this right after enableButtons when the build date
     * check fails. The tutorial button is not part of this set and stays usable.
     */
    private fun disableButtons() {
        newMissionButton.alpha = 0.5f
        newMissionButton.isEnabled = false

        newMissionTextView.alpha = 0.5f
        newMissionTextView.isEnabled=false

        missionPlansButton.alpha = 0.5f
        missionPlansButton.isEnabled = false

        missionPlansTextView.alpha = 0.5f
        missionPlansTextView.isEnabled=false

        fileManagerButton.alpha = 0.5f
        fileManagerButton.isEnabled = false

        fileManagerTextView.alpha = 0.5f
        fileManagerTextView.isEnabled = false

        settingsButton.alpha = 0.5f
        settingsButton.isEnabled = false

        settingsTextView.alpha = 0.5f
        settingsTextView.isEnabled = false

        dataTransferButton.alpha = 0.5f
        dataTransferButton.isEnabled = false

        dataTransferTextView.alpha = 0.5f
        dataTransferTextView.isEnabled = false

        quickMapButton.alpha = 0.5f
        quickMapButton.isEnabled = false

        quickMapTextView.alpha = 0.5f
        quickMapTextView.isEnabled = false
    }

    /**
     * Restores full opacity and the enabled state on the same twelve views. onResume calls it on
     * every resume, which undoes the dimming each launch handler applied to its own button before
     * it started another screen.
     */
    private fun enableButtons() {
        newMissionButton.alpha = 1.0f
        newMissionButton.isEnabled = true

        newMissionTextView.alpha = 1.0f
        newMissionTextView.isEnabled=true

        missionPlansButton.alpha = 1.0f
        missionPlansButton.isEnabled = true

        missionPlansTextView.alpha = 1.0f
        missionPlansTextView.isEnabled=true

        fileManagerButton.alpha = 1.0f
        fileManagerButton.isEnabled = true

        fileManagerTextView.alpha = 1.0f
        fileManagerTextView.isEnabled = true

        settingsButton.alpha = 1.0f
        settingsButton.isEnabled = true

        settingsTextView.alpha = 1.0f
        settingsTextView.isEnabled = true

        dataTransferButton.alpha = 1.0f
        dataTransferButton.isEnabled = true

        dataTransferTextView.alpha = 1.0f
        dataTransferTextView.isEnabled = true

        quickMapButton.alpha = 1.0f
        quickMapButton.isEnabled = true

        quickMapTextView.alpha = 1.0f
        quickMapTextView.isEnabled = true
    }

    /**
     * Lets content draw behind the system bars and hides them. A swipe from the screen edge brings
     * the bars back for a short time.
     */
    @RequiresApi(30)
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView.findViewById(android.R.id.content)).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Like the other launch handlers, this logs a Crashlytics breadcrumb and then dims and
     * disables only its own button and label. A disabled view ignores clicks, so further taps do
     * nothing until onResume calls enableButtons when this screen returns to the foreground.
     */
    private fun onDataTransferButton() {
        Firebase.crashlytics.log("onDataTransferButton")
        this.dataTransferButton.alpha = 0.5f
        this.dataTransferButton.isEnabled = false

        this.dataTransferTextView.alpha = 0.5f
        this.dataTransferTextView.isEnabled = false

        // goto data transfer flights
        val intent = Intent(this, UploadToMMEActivity::class.java)
        startActivity(intent)
    }

    private fun onFileManagerButton() {
        Firebase.crashlytics.log("onFileManagerButton")
        fileManagerButton.alpha = 0.5f
        fileManagerButton.isEnabled = false

        fileManagerTextView.alpha = 0.5f
        fileManagerTextView.isEnabled = false
        // Passes a Message extra to the file manager. The mission plans, new mission and tutorial
        // launches pass the same extra; the quick map, settings and data transfer launches pass
        // none.
        val intent = Intent(this, FileManagerActivity::class.java)
        intent.putExtra("Message", "called from main activity")
        startActivity(intent)
    }

    private fun onMissionPlansButton() {
        Firebase.crashlytics.log("onMissionPlansButton")
        missionPlansButton.alpha = 0.5f
        missionPlansButton.isEnabled = false

        missionPlansTextView.alpha = 0.5f
        missionPlansTextView.isEnabled = false
        val intent = Intent(this, MissionPlansActivity::class.java)
        intent.putExtra("Message", "called from main activity")
        startActivity(intent)
    }

    private fun onNewMissionButton() {
        Firebase.crashlytics.log("OnNewMissionButton")
        newMissionButton.alpha = 0.5f
        newMissionButton.isEnabled = false

        newMissionTextView.alpha = 0.5f
        newMissionTextView.isEnabled = false
        val intent = Intent(this, NewMissionActivity::class.java)
        intent.putExtra("Message", "called from main activity")
        startActivity(intent)
    }

    private fun onQuickMapButton() {
        Firebase.crashlytics.log("onQuickMapButton")
        quickMapButton.alpha = 0.5f
        quickMapButton.isEnabled = false

        quickMapTextView.alpha = 0.5f
        quickMapTextView.isEnabled = false
        val intent = Intent(this, QuickMapsActivity::class.java)
        startActivity(intent)
    }

    private fun onSettingsButton() {
        Firebase.crashlytics.log("onSettingsButton")
        settingsButton.alpha = 0.5f
        settingsButton.isEnabled = false

        settingsTextView.alpha = 0.5f
        settingsTextView.isEnabled = false
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Logs no breadcrumb and leaves its button enabled. Neither enableButtons nor disableButtons
     * touches the tutorial button, so it stays usable even when the build is past its acceptable
     * date.
     */
    private fun onTutorialButton() {
        val intent = Intent(this, TutorialVideoActivity::class.java)
        intent.putExtra("Message", "called from main activity")
        startActivity(intent)
    }

    /**
     * Does nothing if fine location is already granted. Otherwise both branches issue the same
     * request under request code 1, and onRequestPermissionsResult handles the answer under that
     * code.
     */
    internal fun requestGPSPremissions() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
            } else {
                // No permissions required information, directly ask
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
            }
        }
    }

    /**
     * Builds an alert whose message embeds the current app version. Its single custom button opens
     * an installation help page through an ACTION_VIEW intent. onResume shows this alert when the
     * version string contains no "a".
     */
    private fun showObsoleteAPKAlert() {
        val str1 = resources.getString(com.pridevan.dronekitlibrary.R.string.acceptable_new_version_available_title)

        val str2 = resources.getString(com.pridevan.dronekitlibrary.R.string.acceptable_please_update_apk_message, FlavorUtil().getAppVersion(this.accountManager.application))
        val newAlertMessagePackage = MMEAlertMessagePackage(this)
        newAlertMessagePackage.title = str1
        newAlertMessagePackage.message = str2

        val btnText = resources.getString(com.pridevan.dronekitlibrary.R.string.updateNowButtonTitle)
        newAlertMessagePackage.addCustomButton(btnText, {
            try {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://support.example/hc/en-us/articles/8160429529876-Installation")
                )
                startActivity(browserIntent, null)

            } catch (e: Throwable) {
                // Reached when startActivity throws, for example with ActivityNotFoundException
                // when no installed app can open the link. A toast then replaces the browser.
                val str = resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                showToast(str)
            }
        })
        this.messageManager.present(newAlertMessagePackage, true)

    }

    /**
     * Same as showObsoleteAPKAlert, except that the message asks for an update through the Play
     * Store and the button opens this app's Play Store listing. onResume chooses this alert when
     * the version string contains "a".
     */
    private fun showObsoletePlayStoreAlert() {
        val str1 = resources.getString(com.pridevan.dronekitlibrary.R.string.acceptable_new_version_available_title)

        val str2 = resources.getString(com.pridevan.dronekitlibrary.R.string.acceptable_please_update_playstore_message, FlavorUtil().getAppVersion(this.accountManager.application))
        val newAlertMessagePackage = MMEAlertMessagePackage(this)
        newAlertMessagePackage.title = str1
        newAlertMessagePackage.message = str2

        val btnText = resources.getString(com.pridevan.dronekitlibrary.R.string.updateNowButtonTitle)
        newAlertMessagePackage.addCustomButton(btnText, {
            try {

                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.pridevan.mappilotproandroid")
                )
                startActivity(browserIntent, null)

            } catch (e: Throwable) {
                val str = resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                showToast(str)
            }
        })
        this.messageManager.present(newAlertMessagePackage, true)

    }

    /**
     * Moves Flights.plist and Persist.plist aside in the app support folder by copying each one to
     * an Obsolete-prefixed name and then deleting the original. Flights.plist is moved only if it
     * parses as a JSON list of maps; Persist.plist is moved without being read. The work runs on
     * the IO dispatcher in a new scope that is not tied to this activity's lifecycle.
     */
    internal fun updateSavedPlistFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            val AppSupportPath = MMEFileUtilities.getAppSupportPath(this@MainActivity.accountManager.application)
            // The file name is appended with no separator, so this relies on getAppSupportPath
            // returning a path that already ends in one.
            val SavedPlistPath = AppSupportPath + "Flights.plist"
            if (File(SavedPlistPath).exists()) {
                // Saved file exists
                try {
                    val savedDataString = File(SavedPlistPath).readText()
                    val flightsListType = object : TypeToken<List<Map<String, Any>>>() {}.type
                    // Gson returns null for empty input. The !! below then throws, and that
                    // exception is caught just like a JSON syntax error, so the file stays in
                    // place.
                    val flightsDict = Gson().fromJson<List<Map<String, Any>>?>(
                        savedDataString,
                        flightsListType
                    )
                    // A file that does not parse is left where it is
                    flightsDict!!.isEmpty()
                    // -- Move the file to the new location
                    val newName = AppSupportPath + "ObsoleteFlights.plist"
                    // copyTo does not overwrite by default. If ObsoleteFlights.plist already
                    // exists, it throws FileAlreadyExistsException, the catch swallows it, and the
                    // delete below never runs, so Flights.plist stays in place.
                    File(SavedPlistPath).copyTo(
                        File(newName)
                    )
                    // -- Delete the old file
                    File(SavedPlistPath).delete()

                } catch (error: Exception) {
                    // failed to read first thing
                }
            }
            // Handled independently of Flights.plist, so a failure in the block above does not
            // stop this move.
            val PersistentPlistPath = AppSupportPath + "Persist.plist"
            if (File(PersistentPlistPath).exists()) {
                try {
                    val newName = AppSupportPath + "ObsoletePersist.plist"
                    // The same no-overwrite rule applies here: an existing ObsoletePersist.plist
                    // makes the copy throw, and Persist.plist is then kept.
                    File(PersistentPlistPath).copyTo(File(newName))
                    // -- Delete the old file
                    File(PersistentPlistPath).delete()
                } catch (error: Exception) {
                    // the file is left where it is
                }
            }
        }
    }

    /**
     * The three ArcSecAuditorDelegate callbacks only write debug logs, and the polling update does
     * nothing. Audit progress and results therefore leave this screen unchanged.
     */
    override fun finishedArcSecsAudit(error: MMEError?) {
        Log.d("TESTINGPREMIUM", "finished Arc sec audit")
    }

    override fun tileAuditPollingUpdate(
        currentWaitTimeSeconds: Int,
        totalWaitTimeSecondsThusFar: Int,
        previousTotalWaitTime: Int
    ) {

    }

    /**
     * Logs both counts. For example, currentCount 3 and expectedCount 10 produce one log line
     * reading "current count 3, expected count 10".
     */
    override fun tileAuditDownloadUpdate(currentCount: Int, expectedCount: Int) {
        Log.d("TESTINGPREMIUM", "tile download update current count ${currentCount}, expected count ${expectedCount}")
    }

    /**
     * All setup runs inside one try. Any exception is recorded to Crashlytics, logged as an
     * analytics event carrying the device name, and shown as a toast, and the activity is not
     * ended. Exceptions inside the preload callbacks are caught here only if those callbacks run
     * before their preload call returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            installSplashScreen()

            setContentView(R.layout.activity_main)
            Log.d("TESTINGDATATRANSFER", "onCREATE " + this)

            // Forces night mode for the app regardless of the system setting.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

            // Must be set before any alert is presented. onResume runs after onCreate and uses
            // this manager for the update alerts.
            this.messageManager = AndroidAlertMessageManager(this@MainActivity)

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

            newMissionButton = findViewById(R.id.newMissionImageview)
            newMissionButton.setOnClickListener {
                onNewMissionButton()
            }
            newMissionTextView = findViewById(R.id.newMissionTextView)

            fileManagerButton = findViewById(R.id.fileManagerImageView)
            fileManagerButton.setOnClickListener {
                onFileManagerButton()
            }
            fileManagerTextView = findViewById(R.id.fileManagerTextView)

            settingsButton = findViewById(R.id.settingsImageView)
            settingsButton.setOnClickListener {
                onSettingsButton()
            }
            settingsTextView = findViewById(R.id.settingsTextView)

            missionPlansButton = findViewById(R.id.missionPlansImageView)
            missionPlansButton.setOnClickListener {
                onMissionPlansButton()
            }
            missionPlansTextView = findViewById(R.id.missionPlansTextView)

            dataTransferButton = findViewById(R.id.dataTransferImageView)
            dataTransferButton.setOnClickListener {
                onDataTransferButton()
            }
            dataTransferTextView = findViewById(R.id.dataTransferTextView)

            quickMapButton = findViewById(R.id.quickMapImageView)
            quickMapButton.setOnClickListener {
                onQuickMapButton()
            }
            quickMapTextView = findViewById(R.id.quickMapTextView)

            var tutorialButton = findViewById<ImageView>(R.id.tutorialImageView)
            tutorialButton.setOnClickListener {
                onTutorialButton()
            }

            // These locale keys are attached to crash reports before any preload starts, so they
            // are present even if setup fails later.
            var builder = CustomKeysAndValues.Builder()
            builder.putString("country_code", Locale.getDefault().country)
            builder.putString("language_code", Locale.getDefault().language)
            Firebase.crashlytics.setCustomKeys(builder.build())

            // The four inner preloads start from inside the file utilities preload callback. The
            // mission plan, imported file and boundaries preloads take empty callbacks, so nothing
            // waits for them. All remaining startup work waits only on the user defaults preload.
            MMEFileUtilities.preload(this.accountManager.application) {

                this.missionPlanSync.preload {

                }

                this.importedFileController.preload {

                }

                this.mmeBoundariesHandler.preload {

                }

                this.mmeUserDefaults.preload {
                    Log.d("TESTINGDATASTORE", "MainActivity: finishing load up after userDefaults completed preload")

                    // The user UUID key is attached to crash reports only when a UUID is stored;
                    // otherwise no userUUID key is set.
                    val userUUID = this.accountManager.getStoredUserUUID()
                    if (userUUID != null) {
                        val builderUserUUID = CustomKeysAndValues.Builder()
                        builderUserUUID.putString("userUUID", userUUID)
                        Firebase.crashlytics.setCustomKeys(builderUserUUID.build())
                    }

                    // Add analytic for user's first launch stamp, last installed stamp and last updated
                    try {
                        // Both values are epoch milliseconds from the package manager and are
                        // turned into Date objects for formatting. Any exception here is caught
                        // below, and no installation keys are set in that case.
                        val firstInstallTime: Long =
                            packageManager.getPackageInfo(packageName, 0).firstInstallTime
                        val lastInstallTime: Long =
                            packageManager.getPackageInfo(packageName, 0).lastUpdateTime


                        var firstInstallDate = Date()
                        firstInstallDate.time = firstInstallTime
                        val firstInstallDateFormatted =
                            DateHandler.technicalStringFromDate(firstInstallDate)

                        var lastInstallDate = Date()
                        lastInstallDate.time = lastInstallTime
                        val lastInstallDateFormatted =
                            DateHandler.technicalStringFromDate(lastInstallDate)


                        val currentDateFormatted = DateHandler.technicalStringFromDate(Date())
                        var firstLaunchDateFormatted = currentDateFormatted

                        // The first launch is recorded once. On the first run the current time is
                        // stored under firstLaunchKey and reported. Later runs report the stored
                        // value, and fall back to the current time if it reads back null.
                        if (!this.mmeUserDefaults.objectExists("firstLaunchKey")
                        ) {
                            this.mmeUserDefaults.setStringValue(
                                currentDateFormatted,
                                "firstLaunchKey"
                            )
                        } else {
                            firstLaunchDateFormatted =
                                this.mmeUserDefaults.getStringValue("firstLaunchKey")
                                    ?: currentDateFormatted
                        }


                        val builderInstallationDate = CustomKeysAndValues.Builder()
                        builderInstallationDate.putString("first_installed", firstInstallDateFormatted)
                        builderInstallationDate.putString("last_updated", lastInstallDateFormatted)
                        builderInstallationDate.putString("first_launch", firstLaunchDateFormatted)
                        Firebase.crashlytics.setCustomKeys(builderInstallationDate.build())


                    } catch (e: Exception) {
                        Log.d("TESTING", "error")
                    }


                    // Stores a version string such as "2.4 build 87", built from the app version,
                    // the word "build" and the build number, under the "version" key in default
                    // shared preferences. apply writes it asynchronously.
                    CoroutineScope(Dispatchers.Default).launch {
                        val editor = PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit()

                        val versionValue = FlavorUtil().getAppVersion(this@MainActivity.accountManager.application) + " build " + MMEFileUtilities.appBuildNumber
                        editor.putString("version", versionValue)
                        editor.apply()
                    }

                    val settingsHandler = SettingsHandler()
                    settingsHandler.initializePositiveAppDefaults(this)

                    // Flight data is synced only after flightSync finishes its preload, and only
                    // when the settingFlightSync flag is true. Otherwise the preload completes and
                    // nothing is synced.
                    this.flightSync.preload {
                        if (this.mmeUserDefaults.getBoolValue("settingFlightSync")) {
                            Log.d("TESTINGFLIGHTSYNC", "MainActivity: flightSync finished preload()")
                            this.flightSync.syncFlightData()
                        }
                    }



                    // The login_plan crash key is set from eventTierStr only after the local
                    // subscription status has loaded.
                    this.subscriptionTierManager.loadLocalSubscriptionStatus {
                        val builderSubscriptionPlan = CustomKeysAndValues.Builder()
                        builderSubscriptionPlan.putString(
                            "login_plan",
                            this.subscriptionTierManager.eventTierStr
                        )
                        Firebase.crashlytics.setCustomKeys(builderSubscriptionPlan.build())
                    }

                    hideSystemBarsa()
                    // The location permission prompt comes only after the user defaults preload
                    // has finished, not as soon as the activity is created.
                    requestGPSPremissions()


                    // Convert stored mission plan dates to the US locale once
                    if (!this.mmeUserDefaults.objectExists("MissionPlanUpdate113")) {
                        MMEFileUtilities.readFromMissionPlansFile(
                            this.accountManager.application
                        ) { oldMissionFiles ->
                            var newMissionFiles =
                                oldMissionFiles.map { missionPlan ->
                                    missionPlan.date =
                                        DateHandler.convertLocalDateStrToUSLocale(missionPlan.date)
                                    return@map missionPlan
                                }

                            MMEFileUtilities.writeToMissionPlansFile(
                                newMissionFiles,
                                this.accountManager.application
                            ) {
                            }
                            this.mmeUserDefaults.setBoolValue(true, "MissionPlanUpdate113")
                        }
                    }


                    FlavorUtil().checkBlackList(this)

                    val terrainFilesCleaner = TerrainFilesCleaner()
                    terrainFilesCleaner.clean(this.accountManager.application)

                    // Started last and runs in the background, so the plist moves do not delay the
                    // rest of startup.
                    updateSavedPlistFiles()
                }

            }

        } catch (crashException: Exception) {
            // Reports the exception, then logs a main_on_create_exception analytics event keyed by
            // the device's friendly name and shows a toast. The activity stays open.
            Firebase.crashlytics.recordException(crashException)

            val deviceType = DeviceUtilities.friendlyName
            val bundle = Bundle()
            bundle.putString("method", deviceType)
            FirebaseAnalytics.getInstance(this).logEvent("main_on_create_exception", bundle)

            val toastText = resources.getString(R.string.black_list_device_crash_fail_message);
            showToast(toastText)
        }
    }


    /**
     * Request code 1 is the location request from requestGPSPremissions. An empty grantResults
     * means the request was cancelled, which falls into the denied toast. When the first result is
     * granted, fine location is checked again, and the "non fine" toast appears if that check
     * fails. Any other code shows a toast and passes the result to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions:
    Array<String>, grantResults: IntArray) = when (requestCode) {
        1 -> {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Permission Granted but non fine", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
        else -> {
            Toast.makeText(this, "something else", Toast.LENGTH_SHORT).show()
            super.onRequestPermissionsResult(
                requestCode, permissions, grantResults
            )
        }
    }

    /**
     * Runs after onCreate and each time a launched screen returns. It re-enables all buttons, then
     * syncs credentials when a stored token exists that is not known to be invalid. The build date
     * check comes last, so it can disable the buttons again.
     */
    override fun onResume() {
        super.onResume()
        enableButtons()
        val loginToken = this.accountManager.getStoredToken()
        if (loginToken != null && !this.accountManager.isTokenAKnownInvalidToken()) {
            awsCredentialManager.sync(loginToken, false)
        }

        val obsoletionDateCheck = MMELastAcceptableBuildDateCheck()
        // When the build date is past the acceptable date, the buttons are disabled again and the
        // alert is chosen by the version string. A version containing a lowercase "a", such as
        // "3.0a", gets the Play Store alert; one such as "3.0" gets the installation page alert.
        // This runs on every resume, so the alert is presented again each time the screen returns.
        if (obsoletionDateCheck.isPastAcceptableBuildDate(this, MMEFileUtilities.appBuildDateStr)) {
            disableButtons()
            if (FlavorUtil().getAppVersion(this.accountManager.application).contains("a")) {
                showObsoletePlayStoreAlert()
            } else {
                showObsoleteAPKAlert()
            }
        }
    }

}
