/*
 * Base activity that gives each screen direct fields for the app-wide shared objects, plus a few
 * common UI helpers. In onCreate it casts the application to MMEApplication and copies each shared
 * reference into a lateinit field, then hands the mission data logger to flight sync. Subclasses
 * must let super.onCreate run before they touch any of those fields. hideSystemBarsa puts the
 * window into sticky immersive full screen and keeps it there by reapplying the flags, and
 * showToast shows a long toast on this activity.
 */
package com.pridevan.dronekitlibrary

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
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

open class MMEActivity: AppCompatActivity() {

    /**
     * Every lateinit field below is filled only in onCreate, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountManager: MMEAccountManager
    lateinit var airData: AirData
    lateinit var awsCredentialManager: AWSCredentialManager
    lateinit var appStoreReviewManager: AppStoreReviewManager
    lateinit var awsManager: AWSManager
    lateinit var deniedFeatureRequestTracker: DeniedFeatureRequestTracker
    lateinit var droneLogBook: DroneLogBook
    lateinit var flightSync: FlightSync
    lateinit var importedFileController: ImportedFileController
    lateinit var messageManager: MMEAlertMessageManager
    lateinit var missionDataLogger: MissionDataLogger
    lateinit var mmeBoundariesHandler: MMEBoundariesHandler
    lateinit var missionPlanSync: MissionPlanSync
    lateinit var mmeUserDefaults: MMEUserDefaults
    lateinit var terrainDataSourceManager: TerrainDataSourceManager
    lateinit var terrainDB: TerrainDB
    lateinit var subscriptionTierManager: SubscriptionTierManager

    /**
     * Sets flags so content is laid out under both bars and the bars are hidden, then installs a
     * listener that hides them again whenever they come back.
     */
    fun hideSystemBarsa() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each cast throws ClassCastException if the app's Application class does not extend
        // MMEApplication. The references are copied once here, so a later reassignment on the
        // application does not reach this activity.
        flightSync = (application as MMEApplication).flightSync
        airData = (application as MMEApplication).airData
        droneLogBook = (application as MMEApplication).droneLogBook
        missionDataLogger = (application as MMEApplication).missionDataLogger
        // Points flight sync at the same logger the application holds; it must come after both
        // fields are set, and it runs again each time an activity is created.
        flightSync.missionDataLogger = missionDataLogger
        subscriptionTierManager = (application as MMEApplication).subscriptionTierManager
        deniedFeatureRequestTracker = (application as MMEApplication).deniedFeatureRequestTracker
        awsCredentialManager = (application as MMEApplication).awsCredentialManager
        awsManager = (application as MMEApplication).awsManager
        appStoreReviewManager = (application as MMEApplication).appStoreReviewManager
        mmeUserDefaults = (application as MMEApplication).mmeUserDefaults
        accountManager = (application as MMEApplication).accountManager
        mmeBoundariesHandler = (application as MMEApplication).mmeBoundariesHandler
        missionPlanSync = (application as MMEApplication).missionPlanSync
        terrainDataSourceManager = (application as MMEApplication).terrainDataSourceManager
        terrainDB = (application as MMEApplication).terrainDB
        importedFileController = (application as MMEApplication).importedFileController
    }

    /**
     * Shows the message for Toast.LENGTH_LONG with this activity as context; like any toast it
     * must be called on a thread with a Looper, normally the main thread.
     */
    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
