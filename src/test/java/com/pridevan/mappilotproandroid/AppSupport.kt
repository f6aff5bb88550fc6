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
