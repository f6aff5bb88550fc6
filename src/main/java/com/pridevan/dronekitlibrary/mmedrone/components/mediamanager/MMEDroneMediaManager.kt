/*
 * Base class for drone media handling, where subclasses supply downloads at four resolutions and
 * the discovery of mission collections. The base class groups camera media files into mission and
 * flight collections by their creation time. It also builds a per-mission processing info file by
 * merging the full res, low res and thumbnail folders into it. Both shared methods reach the
 * mission data logger and the application paths through the activity field, which disassemble
 * replaces.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.mediamanager

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ImageScraper
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.UUID

abstract class MMEDroneMediaManager(activityInit: MMEActivity)
{
    /**
     * Source of the mission data logger and of the application used to build every folder and file
     * path below.
     */
    var activity: MMEActivity = activityInit

    /**
     * Subclasses implement one download per resolution; each reports through updateHandler's two
     * integers and reports success or failure through completionHandler.
     */
    abstract fun downloadQuickMap(collection: MMEMissionDataCollection, missionDataLog: MissionDataLog, updateHandler: (Int,Int) -> Unit, completionHandler: (Boolean) -> Unit)
    abstract fun downloadThumbnail(collection: MMEMissionDataCollection, missionDataLog: MissionDataLog, updateHandler: (Int,Int) -> Unit, completionHandler: (Boolean) -> Unit)
    abstract fun downloadLowRes(collection: MMEMissionDataCollection, missionDataLog: MissionDataLog, updateHandler: (Int,Int) -> Unit, completionHandler: (Boolean) -> Unit)
    abstract fun downloadFullRes(collection: MMEMissionDataCollection, missionDataLog: MissionDataLog, updateHandler: (Int,Int) -> Unit, completionHandler: (Boolean) -> Unit)
    /**
     * Delivers the found collections together with an error string that may be null.
     */
    abstract fun findMissionDataCollections(completionHandler: (missionCollections: List<MMEMissionDataCollection>, errorString: String?) -> Unit)

    /**
     * The body is empty and the method is not open, so a call does nothing and subclasses cannot
     * override it.
     */
    fun stopFetchingFullRes()
    {
    }

    /**
     * Results arrive only through completionHandler, from inside the logger callback. mediaFiles
     * is changed in place: every matched file is removed, so afterwards the caller's list holds
     * only the unmatched files.
     */
    fun matchMediaFilesToMissionDataLogs(mediaFiles: MutableList<MMEMediaFile>, completionHandler: (collections: MutableList<MMEMissionDataCollection>) -> Unit)
    {
        var matchedMissionFiles: MutableList<MMEMissionDataCollection> = mutableListOf()
        activity.missionDataLogger.getMissionDataLogs(true)
        {
            missionDataLogs ->
            Log.d("TESTINGMEDIA","MMEDroneMediaManager: There are ${missionDataLogs.count()} missionDataLogs")
            for(missionDataLog in missionDataLogs)
            {
                // Each mission data log gets its own collection, which is kept only if at least
                // one file matches one of its flights.
                var missionCollection: MMEMissionDataCollection = MMEMissionDataCollection(missionDataLog.missionUUID, mutableListOf(), missionDataLog.imageXResolution, missionDataLog.imageYResolution)
                for(flight in missionDataLog.flights)
                {
                    var flightCollection: MMEFlightMediaCollection = MMEFlightMediaCollection(mutableListOf(), flight.missionUUID,flight.uuid, flight.flightStartStr,flight.flightEndStr,
                        MMELocation(flight.startLat, flight.startLon,0.0))
                    for(file in mediaFiles)
                    {
                        // The window allows 5 units of slack before the flight start and none
                        // after the end. For example, with startInterval 1000 and endInterval
                        // 1600, a file at 996 matches (1001 > 1000), while files at 995 and at
                        // 1600 do not.
                        if(file.timeCreated.toDouble()+5 > flight.startInterval && file.timeCreated.toDouble() < flight.endInterval)
                        {
                            flightCollection.fileCollection.add(file)
                            // The index is the count taken before the add, so the files of a
                            // mission are numbered 0, 1, 2 and so on across all of its flights, in
                            // the order they were matched.
                            missionCollection.mediaFileCollection.add(MMEMediaFileInfo(missionDataLog.missionUUID,flight.uuid,file,missionCollection.mediaFileCollection.count()))
                        }
                    }
                    // Files matched to this flight are not matched again to later flights
                    for(file in flightCollection.fileCollection)
                    {
                        // Removal runs in a separate loop because removing from mediaFiles while
                        // the loop above iterates it would throw ConcurrentModificationException;
                        // remove drops the first equal element.
                        mediaFiles.remove(file)
                    }
                    // A flight is added even when no file matched it.
                    missionCollection.flightMediaCollection.add(flightCollection)
                }
                if(missionCollection.mediaFileCollection.isNotEmpty())
                    matchedMissionFiles.add(missionCollection)
            }
            completionHandler(matchedMissionFiles)
        }
    }

    /**
     * Reads the mission's processing info file, overwrites its mission-level fields, and merges in
     * what is on disk. It then writes the result back and passes the error value from writeToFile
     * to completionHandler.
     */
    open fun createProcessingInfo(collection: MMEMissionDataCollection, missionDataLog: MissionDataLog, completionHandler: (MMEError?) -> Unit)
    {
        Log.d("TESTINGMEDIA","MMEDroneMediaManager: createProcessingInfo")
        var processingInfoFilePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(activity.accountManager.application, collection.missionUUID)
        var processingInfoFile = File(processingInfoFilePath)
        // Makes sure a file exists at the path before readFromFile is given that path.
        if(!processingInfoFile.exists()) {
            Log.d("TESTINGMEDIA", "MMEDroneMediaManager: .createNewFile() because file does not exist yet")
            processingInfoFile.createNewFile()
        }

        MissionImagesProcessingInfo.readFromFile(processingInfoFilePath)
        {
            missionProcessingInfo ->
            missionProcessingInfo.xRes = collection.xRes
            missionProcessingInfo.yRes = collection.yRes
            missionProcessingInfo.missionUUID = collection.missionUUID
            missionProcessingInfo.alongTrackOverlap = missionDataLog.alongTrackOverlap
            missionProcessingInfo.cameraType = missionDataLog.cameraType

            // Go through mission full res; update the info of known files and add a new info for files not yet in missionProcessingInfo
            var missionFullResFolder = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, collection.missionUUID)
            var missionFullResDirectory = File(missionFullResFolder)
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // folder is then skipped.
            var filesInDirectory = missionFullResDirectory.listFiles()
            if(filesInDirectory!=null)
            {
                for(fullResFile in filesInDirectory)
                {
                    // Entries are keyed by file name, so the same name found in all three folders
                    // updates a single entry. Flags are only ever set to true, so a file later
                    // deleted from a folder keeps its flag.
                    var photoInfo = missionProcessingInfo.photos[fullResFile.name]
                    if(photoInfo!=null)
                    {
                        photoInfo.full_res_exists = true
                        var imageFilePath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, collection.missionUUID)+fullResFile.name
                        Log.d("TESTINGEXIF","FullResFileName: "+fullResFile.name+" I want their scraped info: "+imageFilePath)
                        // The scraped info is read again from disk on every call, even for entries
                        // that already have it.
                        photoInfo.scraped_image_info = ImageScraper().scrapeInfoFromFilePath(imageFilePath)
                        missionProcessingInfo.photos[fullResFile.name] = photoInfo
                    }
                    else
                    {
                        var imageFilePath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity.accountManager.application, collection.missionUUID)+fullResFile.name
                        Log.d("TESTINGEXIF","FullResFileName: "+fullResFile.name+" I want their scraped info: "+imageFilePath)
                        var scrapeInfo = ImageScraper().scrapeInfoFromFilePath(imageFilePath)
                        // New entries created in the three folder passes differ only in which of
                        // the first three flags is true: full res, then low res, then thumbnail.
                        // Only full-res entries get scraped info, and each new entry gets a fresh
                        // uppercase UUID.
                        var newPhotoInfo: MissionImageProcessInfo = MissionImageProcessInfo(true, false, false, true, false,
                            0.0,0.0,0.0, scrapeInfo, fullResFile.name,0.0,0.0, UUID.randomUUID().toString().uppercase())
                        missionProcessingInfo.photos[fullResFile.name] = newPhotoInfo
                    }
                }
            }

            var missionLowResFolder = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(activity.accountManager.application, collection.missionUUID)
            var missionLowResDirectory = File(missionLowResFolder)
            var filesInLowResDirectory = missionLowResDirectory.listFiles()
            if(filesInLowResDirectory!=null)
            {
                // The full-res pass runs first. A name present in both the full res and low res
                // folders therefore ends up with scraped info and both flags. A name found only in
                // low res is created with null scraped info until a later call finds its full-res
                // file.
                for(lowResFile in filesInLowResDirectory)
                {
                    var lowResPhotoInfo = missionProcessingInfo.photos[lowResFile.name]
                    if(lowResPhotoInfo!=null)
                        lowResPhotoInfo.low_res_exists = true
                    else
                    {
                        missionProcessingInfo.photos[lowResFile.name] = MissionImageProcessInfo(false, true, false, true, false,
                            0.0,0.0,0.0, null, lowResFile.name,0.0,0.0, UUID.randomUUID().toString().uppercase())
                    }
                }
            }

            var missionThumbnailsFolder = MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(activity.accountManager.application, collection.missionUUID)
            var missionThumbnailsDirectory = File(missionThumbnailsFolder)
            var filesInThumnailsDirectory = missionThumbnailsDirectory.listFiles()
            if(filesInThumnailsDirectory!=null)
            {
                for(thumbnailFile in filesInThumnailsDirectory)
                {
                    var thumbnailsPhotoInfo = missionProcessingInfo.photos[thumbnailFile.name]
                    if(thumbnailsPhotoInfo!=null)
                        thumbnailsPhotoInfo.thumbnail_exists = true
                    else
                    {
                        missionProcessingInfo.photos[thumbnailFile.name] = MissionImageProcessInfo(false, false, true, true, false,
                            0.0,0.0,0.0, null, thumbnailFile.name,0.0,0.0, UUID.randomUUID().toString().uppercase())
                    }
                }
            }

            // Saves the merged info back to the same path that was read.
            missionProcessingInfo.writeToFile(processingInfoFilePath)
            { mmeError ->
                completionHandler(mmeError)
                return@writeToFile
            }
        }
    }

    fun disassemble()
    {
        // Drops the reference to the previous activity by putting a new MMEActivity in its place.
        activity = MMEActivity()
    }
}
