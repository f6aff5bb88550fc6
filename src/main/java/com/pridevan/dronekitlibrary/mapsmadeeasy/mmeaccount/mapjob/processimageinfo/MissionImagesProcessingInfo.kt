/*
 * Holds a mission's image-processing settings and a map of photos keyed by name, and saves and
 * loads them as JSON with Gson. writeToFile and readFromFile do their file work on the IO
 * dispatcher and hand results to callbacks on Main, so callers get the outcome only through the
 * callback. The selection methods change flags on entries in photos in place, and
 * getUploadingImagesCount and getGroundPhoto then read those flags and the scraped altitudes.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.google.gson.Gson
import java.io.File
import kotlin.io.readText
import kotlin.io.writeText
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

data class MissionImagesProcessingInfo (
    var photos: MutableMap<String, MissionImageProcessInfo>,
    var xRes: Int,
    var yRes: Int,
    var missionUUID: String,
    var alongTrackOverlap: Int,
    var friendlyName: String,
    var defaultYawOffset: Int,
    var defaultTriggerOffset: Int,
    var edited: Boolean,
    var cameraType: Int
    ) {
    fun writeToFile(path: String, completionHandler: (MMEError?) -> Unit) {
        // Serializes the whole object on the IO dispatcher. A write exception is logged and passed
        // to the handler as an error; the handler runs on Main.
        CoroutineScope(Dispatchers.IO).launch() {
            val gson = Gson()
            // Inside launch, plain this is the coroutine scope, so the qualified this is needed to
            // serialize this object.
            val infoString = gson.toJson(this@MissionImagesProcessingInfo)
            val file = File(path)
            var error: MMEError? = null
            try {
                file.writeText(infoString)
            } catch (e: Exception) {
                e.localizedMessage?.let { Log.d("TESTING", "MPProInfo: exception writeToFile: " + it) }
                error = MMEError("Unable to write to " + path)
            }
            // The handler is posted to Main on both paths, receiving null when the write
            // succeeded.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(error)
            }
        }
    }
    fun deselectedImageForUpload(imageName: String) {
        // A name that is not a key in photos is ignored without any error.
        photos[imageName]?.let { it.selected_to_process = false }
    }
    fun selectedImageForUpload(imageName: String) {
        photos[imageName]?.let { it.selected_to_process = true }
    }
    // Returns the photo whose relative altitude is closest to zero.
    fun getGroundPhoto() : MissionImageProcessInfo? {
        var lowestTrigger: MissionImageProcessInfo? = null
        for (photo in photos.values) {
            // Photos lacking scraped_image_info are skipped and can never be returned.
            photo.scraped_image_info?.let { info ->
                var closestZero = false
                // The first photo with info becomes the candidate, and later ones replace it only
                // if strictly closer to zero. For altitudes 3, -1, 2 the result is the -1 photo,
                // ties keep the earlier photo, and an empty map gives null.
                lowestTrigger?.let { lowest ->
                    lowest.scraped_image_info?.let { lowestInfo ->
                        if (abs(info.relativeAltitude) < abs(lowestInfo.relativeAltitude)) {
                            Log.d("TESTINGQUAD", "new closest to zero value is ${info.relativeAltitude}, for ${photo.name}")
                            lowestTrigger = photo
                        }
                        closestZero = true
                    }
                }
                if (!closestZero) {
                    lowestTrigger = photo
                }
            }
        }
        return lowestTrigger
    }
    fun getUploadingImagesCount(): Int {
        var countToUpload = 0
        for (key in photos.keys) {
            photos[key]?.let {
                // A photo counts only if it both exists at full resolution and is selected.
                if (it.full_res_exists && it.selected_to_process) {
                    countToUpload += 1
                }
            }
        }
        return countToUpload
    }
    companion object {
        fun readFromFile(path: String, completionHandler: (MissionImagesProcessingInfo) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch() {
                val file = File(path)
                val infoString = file.readText()
                val gson = Gson()
                // Gson fills properties by reflection, so the JSON keys must match these property
                // names.
                val info = gson.fromJson(infoString, MissionImagesProcessingInfo::class.java)
                if (info != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(info)
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        // When Gson yields null, this default object is delivered, with no photos
                        // and every count at zero.
                        completionHandler(MissionImagesProcessingInfo(
                            mutableMapOf(),
                            0,
                            0,
                            "",
                            0,
                            "",
                            0,
                            0,
                            false,
                            6
                        ))
                    }
                }
            }
        }
    }
}
