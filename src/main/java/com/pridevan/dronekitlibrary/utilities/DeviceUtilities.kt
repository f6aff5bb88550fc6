/*
 * Reads device facts from android.os.Build, the secure settings store and ActivityManager through
 * stateless companion members. Members that need a Context take it per call.
 */
package com.pridevan.dronekitlibrary.utilities

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.util.Locale

open class DeviceUtilities {
    companion object {
        val friendlyName: String
            get() = Build.MODEL.takeIf { it != ""} ?: "BuildModel"

        @SuppressLint("HardwareIds")
        fun getVendorUUID(contextInit: Context) : String? {
            val vendorUUID = Settings.Secure.getString(
                contextInit.contentResolver,
                Settings.Secure.ANDROID_ID
            );
            Log.d("TESTINGVENDOR", "VENDORUUID = " + vendorUUID.toUpperCase(Locale.ROOT))
            // Locale.ROOT keeps the upper-casing independent of the device language.
            return vendorUUID.toUpperCase(Locale.ROOT)
        }

        val OSVersion: String
            get() = "Android ${Build.VERSION.RELEASE} Level ${Build.VERSION.SDK_INT}"

        fun getTotalRamGB(contextInit: Context) : Double {
        val actManager: ActivityManager = contextInit.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            // Divides by 10^9, which is decimal gigabytes: 4,000,000,000 bytes gives 4.0.
            return memInfo.totalMem.toDouble() / 1000000000.toDouble()
        }

        fun getAvailableRamGB(contextInit: Context) : Double {
            val actManager: ActivityManager = contextInit.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            // Available rather than total memory, at the moment of the call.
            return memInfo.availMem.toDouble() / 1000000000.toDouble()
        }

        val deviceName: String
            get(){
                // Manufacturer and model are joined with no separator. Commas are then replaced,
                // so "Ab" and "C,1" give "AbC-1".
                val deviceName = Build.MANUFACTURER + Build.MODEL
                return deviceName.replace(",", "-")

            }
    }

}
