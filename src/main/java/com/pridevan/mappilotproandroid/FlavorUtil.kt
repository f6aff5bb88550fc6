/*
 * Holds the map, version, provider and device-check behaviour used by this app build. The map
 * methods work on the activity that owns the map view: one loads the Google map view and tags
 * crash reports with the map type, and another saves map tiles for a region under a mission plan's
 * uuid. The blacklist check compares the device's friendly name with a fixed list. On a match it
 * logs an analytics event and shows an alert whose buttons both finish the activity and end the
 * process.
 */
package com.pridevan.mappilotproandroid

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase

import kotlin.system.exitProcess

class FlavorUtil {
    fun secondaryMapLoad(activity: NewMissionActivity) {

    }

    fun initialMapLoad(activity: NewMissionActivity) {
        // Looks up the map view in the activity layout and stores it on the activity; load runs
        // only when that view is an MMEGoogleMapView, otherwise the field is set but nothing is
        // loaded.
        activity.mmeMapView = activity.findViewById(R.id.mmeGoogleMapView)

        if (activity.mmeMapView is MMEGoogleMapView) {
            (activity.mmeMapView as MMEGoogleMapView).load(
                activity,activity.missionPlanner,activity
            )
        }

        //firebase
        Firebase.crashlytics.setCustomKeys{
            // Later crash reports carry the map type in use.
            key("map_type", "google")
        }
    }

    fun saveMapTiles(
        region: MMECoordinateRegion,
        activity: MMEActivity,
        missionPlan: MissionPlan,
        updateHandler: (Int, Int) -> Unit,
        completionHandler: (MMEError?) -> Unit
    ) {
        // Converts the region to bounds and saves tiles keyed by the mission plan's uuid; progress
        // arrives as (current, total) and is forwarded unchanged, and the completion result is
        // passed straight through.
        MMEGoogleMapView.saveMapBounds(
            MMECoordBounds(region),
            missionPlan.uuid,
            { current, total ->
                updateHandler(current, total)
            },
            { error ->
                completionHandler(error)
            })
    }

    fun clearMapBoxTiles(activity: MMEActivity
    ) {

    }

    /**
     * Reads the version name from this app's own installed package info, passing 0 as flags since
     * only basic package info is needed.
     */
    fun getAppVersion(applicationInit: MMEApplication): String {
        return applicationInit
            .packageManager
            .getPackageInfo(applicationInit.packageName, 0)
            .versionName
    }

    /**
     * The custom getter returns the same fixed content provider authority string on each access.
     */
    val authorityProviderStr: String
        get() = "com.pridevan.mappilotproandroid.provider"

    //blacklist devices
    fun checkBlackList(activity: MMEActivity) {
        // Entries are compared exactly with DeviceUtilities.friendlyName, so case and spacing must
        // match for a device to be caught.
        val blacklistedDevices = mutableListOf(
                "GCE x86 phone", "OnePlus8Pro", "Standard PC (i440FX + PIIX, 1996)",
                "KFONWI", "KFMAWI", "KFTRWI", "KFTRPWI", "M2012K11AG", "M2101K6G")

        val modelName = DeviceUtilities.friendlyName

        // The device model is recorded for crash reports on every call, whether or not the device
        // is on the list.
        Firebase.crashlytics.setCustomKeys{
            key("device_model", modelName)
        }

        for (name in blacklistedDevices) {
            if (modelName == name) {
                // The analytics event stores the matched model name under the "method" parameter.
                val params = Bundle().apply {
                    putString("method", modelName)
                }
                FirebaseAnalytics.getInstance(activity).logEvent("black_list", params)

                val alert = MMEAlertMessagePackage(activity)

                val title: String =
                    activity.resources.getString(R.string.black_list_title)
                alert.title = title

                val message: String = activity.resources.getString(R.string.black_list_message)
                alert.message = message

                // Tries to open the installation help page in a browser; if that fails, a toast
                // reports it, and either way the activity finishes and the process exits.
                alert.addCustomButton(
                    title = "Get APK", action = {
                        try {
                            ContextCompat.startActivity(
                                activity,
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://support.vendor.example/hc/en-us/articles/8160429529876-Installation")
                                ),
                                null
                            )
                        } catch (anfe: Throwable) {
                            activity.showToast(
                                activity.resources
                                    .getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                            )
                        }
                        activity.finish()
                        exitProcess(0)
                    }
                )

                // Cancelling also ends the app, so a listed device cannot continue past this
                // alert.
                alert.addCancelButton(action = {
                    activity.finish()
                    exitProcess(0)
                })

                activity.messageManager.present(alert, true)
                // Stops at the first match, so at most one alert is shown per call.
                break
            }
        }
    }
}
