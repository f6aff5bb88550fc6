/*
 * Downloads the media files of a mission collection one at a time into photosPath, using the
 * mediaDownloader a subclass supplies. download sets up the shared state and starts the chain.
 * onToTheNext moves downloadIndex forward, reports progress, and then either handles the next
 * entry or calls completionHandler. Every download callback, and every entry that is skipped or
 * already on disk, calls onToTheNext again, so entries are handled in list order with one request
 * in flight. The two result lists decide both when the walk stops and whether it counts as a
 * success.
 */
package com.pridevan.version4.components.mediamanager

import android.graphics.Bitmap
import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ImageScraper
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.version4.components.mediamanager.downloaders.DJIV4MediaDownloader

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * All progress lives in these fields, so calling download again before completionHandler runs
 * would overwrite the handlers, the index and the collection of the walk in progress.
 */
abstract class DJIV4MediaDownloadManager(activityInit: MMEActivity){
    /*
    NOTE:
    A download can deliver a header string, a byte array (with image data) or a Bitmap.
    This download manager handles each of these cases.
     */
    var activity: MMEActivity = activityInit
    abstract var mediaDownloader: DJIV4MediaDownloader
    /**
     * File names are appended to this path with no separator, so it needs a trailing separator for
     * files to land inside the folder, e.g. "/x/photos/" + "DJI_0001.JPG".
     */
    abstract val photosPath: String
    /**
     * Total entries expected; compared with the combined size of both result lists to decide when
     * the walk is done.
     */
    var mediaFilesToDownloadCount = 0
    var mediaFilesDownloaded: MutableList<DJIV4MediaFile> = mutableListOf()
    var mediaFilesDownloadedInError: MutableList<DJIV4MediaFile> = mutableListOf()
    var shouldStop = false
    /**
     * Starts at -1 because onToTheNext increments before reading, so the first entry read is index
     * 0.
     */
    var downloadIndex = -1
    var collection = MMEMissionDataCollection("", mutableListOf(), 0, 0)
    var completionHandler: (Boolean) -> Unit = {}
    /**
     * Receives (entries finished so far, total).
     */
    var updateHandler: (Int, Int) -> Unit = { i: Int, i2: Int -> }

    fun download(collection: MMEMissionDataCollection, updateHandler: (Int, Int) -> Unit, completionHandler: (Boolean) -> Unit){
        this.completionHandler = completionHandler
        this.updateHandler = updateHandler
        downloadIndex = -1
        this.collection = collection
        mediaFilesToDownloadCount = collection.mediaFileCollection.size
        // mkdirs also creates missing parent folders and does nothing if the folder already
        // exists.
        File(photosPath).mkdirs()
        onToTheNext()
    }

    fun onToTheNext(){
        downloadIndex++
        updateHandler(mediaFilesDownloaded.size + mediaFilesDownloadedInError.size, mediaFilesToDownloadCount)
        // The walk stops once every entry is counted or the index passes the list end. Entries
        // that are not DJIV4MediaFile are never counted, so with 3 entries and one such entry the
        // walk ends on the index bound at 2 of 3. completionHandler then gets true only when every
        // entry ended in mediaFilesDownloaded.
        if (mediaFilesToDownloadCount != mediaFilesDownloaded.size + mediaFilesDownloadedInError.size && downloadIndex < collection.mediaFileCollection.size) {
            val nextMediaFile = collection.mediaFileCollection[downloadIndex].mediaFile

            // Other media file types are passed over without being added to either list.
            if (nextMediaFile as? DJIV4MediaFile != null) {
                val nextInnerDJIMediaFile = nextMediaFile
                if (nextInnerDJIMediaFile.djiFile != null) {
                    val nextDJIMediaFile = nextInnerDJIMediaFile.djiFile!!
                    val destPath =
                        photosPath + nextDJIMediaFile.fileName
                    val destFile = File(destPath)
                    // A file already at the destination counts as downloaded without a request, so
                    // a rerun skips files fetched earlier.
                    if (!destFile.exists()) {
                        Log.d("TESTINGMEDIA", "${nextDJIMediaFile.fileName} Requesting for download....")
                        // The callback is checked in a fixed order: header string first, then
                        // bytes, then bitmap, and the first non-null one wins. Every branch ends
                        // in onToTheNext, which keeps a single request in flight.
                        mediaDownloader.download(
                            nextDJIMediaFile,
                            { bitmap: Bitmap?, data: ByteArray?, headerStr: String? ->
                                val exceptionBlock:()->Unit = {
                                    mediaFilesDownloadedInError.add(nextInnerDJIMediaFile)
                                    onToTheNext()
                                }
                                val successBlock:()->Unit = {
                                    mediaFilesDownloaded.add(nextInnerDJIMediaFile)

                                    onToTheNext()
                                }
                                // With a header string, store the scraped image info in the mission processing info file
                                headerStr?.let {
                                    Log.d("TESTINGMEDIA","DJIV5MediaDownloadMAnager: headerStr found for ${destFile.name}.")
                                    // With a header, nothing is written to destFile. The entry
                                    // keyed by the file name in the mission's processing info file
                                    // is updated or created, and the file counts as downloaded
                                    // only when that write finishes.
                                    val infoPath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(activity.accountManager.application,collection.missionUUID)
                                    MissionImagesProcessingInfo.readFromFile(infoPath, completionHandler = { processInfo: MissionImagesProcessingInfo ->
                                        val photo = processInfo.photos[destFile.name]
                                        if(photo != null) {
                                            Log.d("TESTINGMEDIA","DJIV5MediaDownloadMAnager: updated scraped image info for ${destFile.name}")
                                            photo.scraped_image_info = ImageScraper().scrapeInfoFromHeaderStr(it)
                                        }else {
                                            Log.d("TESTINGMEDIA","DJIV5MediaDownloadMAnager: adding new info for ${destFile.name}")
                                            val scrapedInfo = ImageScraper().scrapeInfoFromHeaderStr(it)
                                            // The new entry takes the scraped info, the file name
                                            // and a fresh upper-case random UUID string; its other
                                            // values are fixed.
                                            processInfo.photos[destFile.name] = MissionImageProcessInfo(
                                                false,
                                                false,
                                                false,
                                                true,
                                                false,
                                                0.0, 0.0,0.0,
                                                scrapedInfo,
                                                destFile.name,0.0,0.0,
                                                UUID.randomUUID().toString().uppercase()
                                            )
                                        }
                                        mediaFilesDownloaded.add(nextInnerDJIMediaFile)
                                        processInfo.writeToFile(infoPath, completionHandler = {
                                            Log.d("TESTINGMEDIA","DJIV5MediaDownloadMAnager: finished writing processing info, onToTheNext")
                                            onToTheNext()
                                        })
                                    })
                                }?: kotlin.run {
                                    data?.let {
                                        destFile.createNewFile()
                                        destFile.writeBytes(it)
                                        successBlock()
                                    }?: kotlin.run { bitmap?.let {
                                        destFile.createNewFile()
                                        val fos = FileOutputStream(destFile)
                                        // The file holds a JPEG re-encoded from the bitmap at
                                        // quality 100, not the camera's original bytes.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                        fos.flush()
                                        fos.close()
                                        successBlock()
                                    }?: run {
                                        // If the callback delivers no header, no bytes and no
                                        // bitmap, the file goes to the error list.
                                        exceptionBlock()
                                    }}
                                }
                        })
                    } else {
                        Log.d("TESTINGMEDIA","${nextDJIMediaFile.fileName} is already found in the folder system!")
                        mediaFilesDownloaded.add(nextInnerDJIMediaFile)
                        onToTheNext()
                    }
                } else {
                    // A wrapper with no native DJI file cannot be requested, so it counts as an
                    // error.
                    mediaFilesDownloadedInError.add(nextInnerDJIMediaFile)
                    onToTheNext()
                }
            } else {
                onToTheNext()
            }
        } else
            completionHandler(mediaFilesToDownloadCount == mediaFilesDownloaded.size)
    }

}
