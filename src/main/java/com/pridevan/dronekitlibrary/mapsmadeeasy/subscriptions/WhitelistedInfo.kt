/*
 * Holds one whitelist record and reads or writes lists of such records as JSON files using Gson.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.ArrayList
import java.util.Date

data class WhitelistedInfo(internal val SerialNumber: String,
                           internal val CodeName: String,
                           internal val AddDate: Date) {
    companion object {
        fun getArr(path: String): List<WhitelistedFeature> {
            val file = File(path)
            val fileText = file.readText()
            val gson = Gson()
            val type = object : TypeToken<List<WhitelistedFeature>>() {}.type
            // Gson returns null for empty text, so an empty file yields an empty list, while a
            // missing file makes readText throw.
            return gson.fromJson<List<WhitelistedFeature>?>(fileText, type) ?: ArrayList()
        }

        fun write(arr: List<WhitelistedInfo>, path: String) {
            val gson = Gson()
            val type = object : TypeToken<List<WhitelistedFeature>>() {}.type
            val file = File(path)
            val text = gson.toJson(arr, type)
            // Overwrites any existing file content with the new JSON.
            file.writeText(text)
        }
    }
}
