/*
 * Stores subscription status fields and keeps them on disk as JSON. readFromFile parses a file's
 * text with Gson into an instance, and writeToFile serializes the current instance back to a path.
 * Most fields are mutable, so a loaded instance can be updated before it is written again.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import android.util.Log
import com.google.gson.Gson
import java.io.File

data class MPProInfo(
    internal var msg: String?,
    internal var devices_remaining: Int?,
    internal val company: String?,
    internal var service_level: String?,
    internal val expiration: String?,
    internal val hardware: String?,
    internal var writeDate: Int? = null,
    internal var last_supported_version: Int? = null,
    internal var recommend_fresh: Boolean? = null,
    internal var trial: Boolean? = null,
    internal var prompt_for_review: Boolean? = null,
    internal var elevator_app_token: String? = null,
) {
    companion object {

        /**
         * Read errors are not caught here, so a missing or unreadable path throws to the caller,
         * unlike writeToFile.
         */
        internal fun readFromFile(path: String): MPProInfo? {
            val jsonStr = File(path).readText()
            val info = Gson().fromJson(jsonStr, MPProInfo::class.java)

            return info
        }
    }

    internal fun writeToFile(path: String) {
        val jsonStr = Gson().toJson(this)
        val file = File(path)
        try{
            file.writeText(jsonStr)
        }
        catch(e: Exception){
            if(e.localizedMessage!=null){
                var excMsg = e.localizedMessage
                Log.d("TESTING", "MPProInfo: exception writeToFile: $excMsg")

            }

        }
    }
}
