/*
 * Abstract base application that defines the shared objects that activities read through
 * MMEActivity, and records itself in a static instance field. A concrete subclass must supply
 * every property, and these abstract vars leave how and when each object is built to that
 * subclass. Because MMEActivity copies the references in its onCreate, replacing one here later
 * affects only activities created afterwards.
 */
package com.pridevan.dronekitlibrary

import android.app.Application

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

abstract class MMEApplication : Application() {
    /**
     * Each property is declared var, so a subclass may back it with a lateinit field, and any code
     * holding the application can also swap an object.
     */
    abstract var accountManager: MMEAccountManager
    abstract var airData: AirData
    abstract var awsCredentialManager: AWSCredentialManager
    abstract var appStoreReviewManager: AppStoreReviewManager
    abstract var awsManager: AWSManager
    abstract var deniedFeatureRequestTracker: DeniedFeatureRequestTracker
    abstract var droneLogBook: DroneLogBook
    abstract var mmeBoundariesHandler: MMEBoundariesHandler
    abstract var missionDataLogger: MissionDataLogger
    abstract var missionPlanSync: MissionPlanSync
    abstract var mmeUserDefaults: MMEUserDefaults
    abstract var subscriptionTierManager: SubscriptionTierManager
    abstract var terrainDataSourceManager: TerrainDataSourceManager
    abstract var terrainDB: TerrainDB
    abstract var flightSync: FlightSync
    abstract  var importedFileController: ImportedFileController

    init {
        // Runs during construction, before Android calls onCreate; reading instance before any
        // MMEApplication has been constructed throws UninitializedPropertyAccessException.
        instance = this
    }

    companion object {
        /**
         * The running application, set as it is constructed, so it stands before attachBaseContext
         * builds the shared objects.
         */
        lateinit var instance: MMEApplication
    }
}
