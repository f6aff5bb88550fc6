/*
 * Builds a one-time sample mission for data transfer from bundled raw JSON resources and
 * drawables. makeSampleDataSet first checks two guards, a user-defaults flag and an existing
 * processing info file, and then does its work in a chain of IO coroutines and library callbacks,
 * each nested inside the previous one so the order is fixed. The chain stores the parsed mission
 * data log and its first flight's photos, reads a preview map, creates the mission folders, fills
 * a MissionImagesProcessingInfo, writes eighteen bundled images through moveFile, and writes the
 * processing info file. The flag is set only when that last write reports no error, and the
 * completion handler then runs on the main dispatcher.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ScrapedImageInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so separate instances behave identically and nothing is shared between calls
 * apart from the files and the user-defaults flag.
 */
class SampleDataSetHandler {

    /**
     * Returns before any of the work is done. completionHandler receives null when a guard skips
     * the work, or the error from the final writeToFile. The skip paths call it synchronously on
     * the caller's thread, while the full path calls it later on Main.
     */
    fun makeSampleDataSet(activity: MMEActivity, completionHandler: (MMEError?) -> Unit) {

        // This flag is set only after a successful final write, so a completed earlier run makes
        // every later call return here.
        if (activity.mmeUserDefaults.getBoolValue("MadeSampleDataSetForDataTransfer")) {
            completionHandler(null)
            return
        }

        // Skip if a processing info file for the sample mission already exists
        val missionProcessingInfoFilePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(activity.accountManager.application, "SAMPLE_MISSION_UUID")
        // The file checked here is created at the empty-file step before it is filled. A run that
        // stops after that point therefore also makes later calls return here, even though the
        // flag was never set.
        if (File(missionProcessingInfoFilePath).exists()) {
            completionHandler(null)
            return
        }

        Log.d("today", "exception MakeSampleDataset!!! the bool value is false?")


        // Uses a new scope that is not tied to the activity's lifecycle, so the chain keeps
        // running after the activity goes away.
        CoroutineScope(Dispatchers.IO).launch {
            // We are now on the background thread
            val logFileInputStream = activity.resources.openRawResource(R.raw.mission_data_log_to_share)
            val logFileReader = BufferedReader(InputStreamReader(logFileInputStream, Charsets.UTF_8))
            // readText loads the whole resource into one string, and use closes the reader, and
            // with it the raw stream, once reading finishes.
            val jsonStringBuilder = logFileReader.use { it.readText() }

            withContext(Dispatchers.IO) {
                logFileReader.close()
            }

            withContext(Dispatchers.IO) {
                logFileInputStream.close()
            }

            val gson: Gson = Gson()
            // The anonymous TypeToken subclass gives Gson the target type to deserialize into.
            val missionDataTokenType = object : TypeToken<MissionDataLog>() {}.type
            // If parsing yields null, the !! below throws inside this coroutine and
            // completionHandler is never called.
            val dataLog = gson.fromJson<MissionDataLog>(jsonStringBuilder, missionDataTokenType)

            Log.d("today", "exception " + "SampleDataSetHandler adding mission data log to database.")
            // updatePhotos is given flights[0] only, so the log must contain at least one flight
            // or the index throws. Later steps run only once both database callbacks have fired.
            activity.missionDataLogger.missionDataLogDB.add(dataLog!!, false) { error ->

                activity.missionDataLogger.missionDataLogDB.updatePhotos(dataLog.flights[0].uuid, dataLog.flights[0].photos, false) { error ->

                    CoroutineScope(Dispatchers.IO).launch {
                        // We are now on the background thread
                        val previewDataInputStream = activity.resources.openRawResource(R.raw.mission_preview_data_to_share)
                        val previewDataReader = BufferedReader(InputStreamReader(previewDataInputStream, Charsets.UTF_8))
                        val previewJsonStringBuilder = previewDataReader.use { it.readText() }

                        withContext(Dispatchers.IO) {
                            previewDataReader.close()
                        }

                        withContext(Dispatchers.IO) {
                            previewDataInputStream.close()
                        }

                        val gson: Gson = Gson()
                        // Keys are photo names. They are matched against the entries of each
                        // flight's photos list when the per-photo info is built.
                        val dictMapTokenType = object : TypeToken<Map<String, ScrapedImageInfo>>() {}.type
                        val previewDictMap = gson.fromJson<Map<String, ScrapedImageInfo>>(previewJsonStringBuilder, dictMapTokenType)

                        // The folders are keyed by the missionUUID read from the JSON, while the
                        // processing info file path uses the fixed "SAMPLE_MISSION_UUID" key.
                        // mkdirs also creates parents, and it is harmless when a folder already
                        // exists.
                        val missionFolderPath = MMEFileUtilities.getDataTransferMissionFolderPath(activity.accountManager.application, dataLog.missionUUID)
                        File(missionFolderPath).mkdirs()
                        // These three folders must exist before moveFile runs, because
                        // createNewFile throws when the parent directory is missing.
                        File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(activity.accountManager.application, dataLog.missionUUID)).mkdirs()
                        File(MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, dataLog.missionUUID)).mkdirs()
                        File(MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(activity.accountManager.application, dataLog.missionUUID)).mkdirs()
                        withContext(Dispatchers.IO) {
                            // Gives readFromFile an existing, empty file to open. createNewFile
                            // returns false and leaves the file untouched if it already exists.
                            File(missionProcessingInfoFilePath).createNewFile()
                        }

                        // The callback's object is filled from the data log and later written back
                        // to the same path.
                        MissionImagesProcessingInfo.readFromFile(missionProcessingInfoFilePath) { missionImageProcessInfo ->
                            CoroutineScope(Dispatchers.IO).launch {
                                // We are now on the background thread
                                missionImageProcessInfo.xRes = dataLog.imageXResolution
                                missionImageProcessInfo.yRes = dataLog.imageYResolution
                                missionImageProcessInfo.missionUUID = dataLog.missionUUID
                                missionImageProcessInfo.friendlyName = "SAMPLE DATA SET"
                                missionImageProcessInfo.cameraType = dataLog.cameraType

                                // Covers every flight, unlike the updatePhotos call above. A photo
                                // name that appears in two flights is stored once, and the later
                                // flight's entry wins.
                                for (aFlight in dataLog.flights) {
                                    for (aPhoto in aFlight.photos) {
                                        // Photos with no preview entry are left out of the photos
                                        // map entirely.
                                        val aPreviewInfo = previewDictMap[aPhoto] ?: continue
                                        // Each entry gets a fresh uppercase random UUID, so
                                        // running the chain again produces different IDs for the
                                        // same photos.
                                        val aProcessInfo = MissionImageProcessInfo(true, true, true, true, false,
                                            0.0, 0.0, 0.0, aPreviewInfo, aPhoto, 0.0, 0.0, UUID.randomUUID().toString().uppercase())
                                        missionImageProcessInfo.photos[aPhoto] = aProcessInfo
                                    }
                                }

                                //Move all images to appropriate folders
                                val applicationContext = activity.accountManager.application
                                // The eighteen image names are fixed here and do not depend on the
                                // photos map. Each decoded bitmap is written to all three mission
                                // folders.
                                val bmp = BitmapFactory.decodeResource(activity.accountManager.application.resources, R.drawable.dji_0499)
                                moveFile(bmp, activity.accountManager.application, dataLog.missionUUID, "DJI_0499.jpg")
                                val bmp2 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0500)
                                moveFile(bmp2, applicationContext, dataLog.missionUUID, "DJI_0500.jpg")
                                val bmp3 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0501)
                                moveFile(bmp3, applicationContext, dataLog.missionUUID, "DJI_0501.jpg")
                                val bmp4 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0502)
                                moveFile(bmp4, applicationContext, dataLog.missionUUID, "DJI_0502.jpg")
                                val bmp5 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0503)
                                moveFile(bmp5, applicationContext, dataLog.missionUUID, "DJI_0503.jpg")
                                val bmp6 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0504)
                                moveFile(bmp6, applicationContext, dataLog.missionUUID, "DJI_0504.jpg")
                                val bmp7 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0505)
                                moveFile(bmp7, applicationContext, dataLog.missionUUID, "DJI_0505.jpg")
                                val bmp8 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0506)
                                moveFile(bmp8, applicationContext, dataLog.missionUUID, "DJI_0506.jpg")
                                val bmp9 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0507)
                                moveFile(bmp9, applicationContext, dataLog.missionUUID, "DJI_0507.jpg")
                                val bmp10 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0508)
                                moveFile(bmp10, applicationContext, dataLog.missionUUID, "DJI_0508.jpg")
                                val bmp11 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0509)
                                moveFile(bmp11, applicationContext, dataLog.missionUUID, "DJI_0509.jpg")
                                val bmp12 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0510)
                                moveFile(bmp12, applicationContext, dataLog.missionUUID, "DJI_0510.jpg")
                                val bmp13 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0511)
                                moveFile(bmp13, applicationContext, dataLog.missionUUID, "DJI_0511.jpg")
                                val bmp14 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0512)
                                moveFile(bmp14, applicationContext, dataLog.missionUUID, "DJI_0512.jpg")
                                val bmp15 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0513)
                                moveFile(bmp15, applicationContext, dataLog.missionUUID, "DJI_0513.jpg")
                                val bmp16 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0514)
                                moveFile(bmp16, applicationContext, dataLog.missionUUID, "DJI_0514.jpg")
                                val bmp17 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0515)
                                moveFile(bmp17, applicationContext, dataLog.missionUUID, "DJI_0515.jpg")
                                val bmp18 = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.dji_0516)
                                moveFile(bmp18, applicationContext, dataLog.missionUUID, "DJI_0516.jpg")

                                // Written after all images are exported. Only a null writeError
                                // sets the flag, so a failed write leaves the flag false.
                                missionImageProcessInfo.writeToFile(missionProcessingInfoFilePath) { writeError ->

                                    if (writeError == null) {
                                        activity.mmeUserDefaults.setBoolValue(true, "MadeSampleDataSetForDataTransfer")
                                    }

                                    // Hops to the main dispatcher so the caller can touch UI from
                                    // completionHandler.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        completionHandler(writeError)
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies rather than moves: it writes the same bitmap, as a quality-100 JPEG under the same
     * file name, into the low-res, full-res and thumbnail folders. The path is built by string
     * concatenation, so each folder path must end with a separator. Otherwise the file lands
     * beside the folder with a joined name.
     */
    private fun moveFile(bmp: Bitmap, applicationContext: MMEApplication, missionUUID: String, exportTitle: String) {

        var folderPath = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(applicationContext, missionUUID)
        var exportedLowResFile = File(folderPath + exportTitle)
        // Returns false when the file already exists, but writeBitmap overwrites its contents
        // either way.
        exportedLowResFile.createNewFile()
        exportedLowResFile.writeBitmap(bmp, Bitmap.CompressFormat.JPEG, 100)

        folderPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(applicationContext, missionUUID)
        exportedLowResFile = File(folderPath + exportTitle)
        exportedLowResFile.createNewFile()
        exportedLowResFile.writeBitmap(bmp, Bitmap.CompressFormat.JPEG, 100)

        folderPath = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(applicationContext, missionUUID)
        exportedLowResFile = File(folderPath + exportTitle)
        exportedLowResFile.createNewFile()
        exportedLowResFile.writeBitmap(bmp, Bitmap.CompressFormat.JPEG, 100)
    }

    /**
     * outputStream truncates any existing content. use closes the stream even if compress throws.
     * For JPEG, quality runs from 0 to 100, with 100 meaning least compression.
     */
    private fun File.writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        outputStream().use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
        }
    }
}
