/*
 * Builds the app-wide service objects that MMEApplication declares and links in the DJI drone
 * helper. attachBaseContext creates every service right after the base context is attached, so
 * they exist before onCreate runs; onCreate then starts the V4DroneApplication wrapper by hand.
 * Constructors that take another service receive the instance already assigned above them, which
 * fixes part of the creation order.
 */
package com.pridevan.version4

import android.content.Context
import com.pridevan.dronekitlibrary.MMEApplication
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
import com.secneo.sdk.Helper

class V4MApplication : MMEApplication() {
    /**
     * Created with this app as its wrapped instance, so its getApplicationContext returns this
     * V4MApplication.
     */
    lateinit var droneApplication : V4DroneApplication
    /**
     * Each lateinit service below is assigned in attachBaseContext; reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var accountManager : MMEAccountManager
    override lateinit var airData : AirData
    override lateinit var appStoreReviewManager : AppStoreReviewManager
    override lateinit var awsCredentialManager : AWSCredentialManager
    override lateinit var awsManager : AWSManager
    override lateinit var deniedFeatureRequestTracker : DeniedFeatureRequestTracker
    override lateinit var droneLogBook : DroneLogBook
    override lateinit var flightSync : FlightSync
    override lateinit var importedFileController : ImportedFileController
    override lateinit var missionDataLogger : MissionDataLogger
    override lateinit var missionPlanSync : MissionPlanSync
    override lateinit var mmeBoundariesHandler : MMEBoundariesHandler
    override lateinit var mmeUserDefaults : MMEUserDefaults
    override lateinit var subscriptionTierManager : SubscriptionTierManager
    override lateinit var terrainDB : TerrainDB
    override lateinit var terrainDataSourceManager : TerrainDataSourceManager

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // Helper.install runs before any service is built, right after the base context is
        // attached.
        Helper.install(this)
        droneApplication = V4DroneApplication(this)

        accountManager = MMEAccountManager(this)
        mmeUserDefaults = MMEUserDefaults(this)
        awsManager = AWSManager(this)
        // awsManager must be assigned on the line above, since FlightSync is handed that instance.
        flightSync = FlightSync(this, awsManager)
        airData = AirData(this)
        droneLogBook = DroneLogBook(this)
        missionDataLogger = MissionDataLogger(this)
        subscriptionTierManager = SubscriptionTierManager(this)
        deniedFeatureRequestTracker =
            DeniedFeatureRequestTracker(this)
        awsCredentialManager =
            AWSCredentialManager(
                this
            )
        appStoreReviewManager =
            AppStoreReviewManager(this)
        mmeUserDefaults = MMEUserDefaults(this)
        accountManager = MMEAccountManager(this)
        mmeBoundariesHandler =
            MMEBoundariesHandler(this)
        missionPlanSync = MissionPlanSync(this)
        // Receives whichever accountManager is held at this point, so it must stay after that
        // assignment.
        terrainDataSourceManager = TerrainDataSourceManager(null, accountManager)
        terrainDB = TerrainDB(context = this)
        importedFileController = ImportedFileController(null, this)

    }


    override fun onCreate() {
        super.onCreate()
        // droneApplication is built by hand rather than by the system, so its onCreate runs only
        // through this call, which is when its mHandler is set to a main-looper Handler.
        droneApplication.onCreate()

    }


}
