/*
 * Support for Robolectric tests. TestMMEApplication holds late-initialized shared services, so
 * each test assigns only those it needs. awaitResult turns a callback API into a returned value by
 * pumping the main looper. freshUserDefaults empties the preferences store before building
 * MMEUserDefaults.
 */
package com.pridevan.dronekitlibrary

import android.os.Looper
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
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.UserPreferenceDataStoreHelper
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManager
import com.pridevan.dronekitlibrary.tracking.deniedfeatures.DeniedFeatureRequestTracker
import com.pridevan.dronekitlibrary.tracking.featureuse.AppStoreReviewManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The tests' application: each test sets the shared objects it uses. */
class TestMMEApplication : MMEApplication() {
    /**
     * Each of these has no value until a test assigns it, and reading one first throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var accountManager: MMEAccountManager
    override lateinit var airData: AirData
    override lateinit var awsCredentialManager: AWSCredentialManager
    override lateinit var appStoreReviewManager: AppStoreReviewManager
    override lateinit var awsManager: AWSManager
    override lateinit var deniedFeatureRequestTracker: DeniedFeatureRequestTracker
    override lateinit var droneLogBook: DroneLogBook
    override lateinit var mmeBoundariesHandler: MMEBoundariesHandler
    override lateinit var missionDataLogger: MissionDataLogger
    override lateinit var missionPlanSync: MissionPlanSync
    override lateinit var mmeUserDefaults: MMEUserDefaults
    override lateinit var subscriptionTierManager: SubscriptionTierManager
    override lateinit var terrainDataSourceManager: TerrainDataSourceManager
    override lateinit var terrainDB: TerrainDB
    override lateinit var flightSync: FlightSync
    override lateinit var importedFileController: ImportedFileController
}

/** Runs the main looper until a result is handed to the callback start gets (5 s at most). */
fun <T> awaitResult(start: ((T) -> Unit) -> Unit): T {
    // A fresh object marks that no result has arrived, so a callback that delivers null still ends
    // the wait.
    val none = Any()
    var result: Any? = none
    // If start calls back at once, result is already set and the loop never runs.
    start { result = it }
    val until = System.currentTimeMillis() + 5000
    while (result === none && System.currentTimeMillis() < until) {
        // Idling runs work posted to the main thread, and the short sleep gives other threads time
        // to post theirs.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // The test fails here when time ran out before any result.
    assertTrue("no result", result !== none)
    // The cast is unchecked, so a wrong T surfaces only where the caller uses the value.
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/** A new MMEUserDefaults over an emptied store: the store outlives a test. */
fun freshUserDefaults(app: MMEApplication): MMEUserDefaults {
    // runBlocking waits until the clear is written, so the MMEUserDefaults built next reads an
    // empty store.
    runBlocking { UserPreferenceDataStoreHelper(app).clearAllPreference<Any>() }
    return MMEUserDefaults(app)
}
