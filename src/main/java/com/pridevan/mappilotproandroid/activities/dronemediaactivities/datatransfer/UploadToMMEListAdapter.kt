/*
 * Builds one list row per mission data log on a transfer screen, comparing the photo count
 * recorded in the log's flights with the number of files already in the mission's full-resolution
 * transfer folder on disk. That comparison sets the remaining-download label, the upload label and
 * which buttons are enabled. Clicks are passed to activityInit through wantsToDownload and
 * wantsToUpload. Download is enabled only when an entry in aircraftCollections has the same
 * missionUUID. activityInit must be assigned before the list draws any row, because getView reads
 * its accountManager and resources.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import java.io.File

/**
 * missionDataLogs is both the adapter's backing list and the list indexed directly in getView, so
 * positions line up with it; aircraftCollections is only searched by missionUUID.
 */
class UploadToMMEListAdapter(private val context: Activity, private val missionDataLogs: List<MissionDataLog>, private val aircraftCollections: List<MMEMissionDataCollection>) : ArrayAdapter<Any>(context, R.layout.terrain_list, missionDataLogs) {

    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException on
     * the first getView.
     */
    lateinit var activityInit: UploadToMMEActivity
    lateinit var button: Button

    /**
     * Inflates a new row on each call and fills it from missionDataLogs[position].
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val missionData = missionDataLogs[position]
        val rowView = inflater.inflate(R.layout.view_row_transfer_data, null, true)
        val downloadButton = rowView.findViewById(R.id.downloadImageButton) as TextView
        val uploadButton = rowView.findViewById(R.id.uploadToMMEButton) as TextView

        // Total photos across all flights, e.g. flights holding 40 and 25 photos give 65.
        val total = missionData.flights.map {
            it.photos.size
        }.sum()
        val path = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activityInit.accountManager.application, missionData.missionUUID)


        val directory = File(path)
        // listFiles returns null when the path is not a readable directory, which counts as 0;
        // every entry in the folder is counted, whatever its type.
        val downloadedCount = directory.listFiles()?.size ?: 0
        Log.d("TESTINGMEDIA", "Mission Log ${missionData.missionUUID} has ${missionData.flights.size} flights, and $total photos total, downlaodedCount = $downloadedCount")
        // Remaining count is total minus files on disk, e.g. 65 photos with 20 files gives 45.
        downloadButton.text = activityInit.resources.getString(R.string.download_images_left, (total - downloadedCount))
        val missionTitle = rowView.findViewById(R.id.dataTransferMissionTitle) as TextView
        // first() and last() throw NoSuchElementException if the log has no flights; the title
        // runs from the first flight's start to the last flight's end.
        missionTitle.text = "${missionData.flights.first().startDateStr}, ${missionData.flights.first().startTimeStr} - ${missionData.flights.last().endTimeStr}"
        if (missionData.missionUUID == "SAMPLE_MISSION_UUID") {
            missionTitle.text = activityInit.resources.getString(R.string.sample_mission_data_set)
        }
        val date = rowView.findViewById(R.id.dataTransferMissionDateTextView) as TextView
        date.text = ""
        val missionTypeTextView = rowView.findViewById(R.id.dataTransferMissionDescriptionTextView) as TextView
        // A missionType matching none of these leaves the text as the layout set it.
        when {
            missionData.missionType == MMEMissionType.NORMAL.rawValue -> missionTypeTextView.text = activityInit.resources.getString(R.string.map_normal_mission)
            missionData.missionType == MMEMissionType.GRID.rawValue -> missionTypeTextView.text = activityInit.resources.getString(R.string.map_grid_mission)
            missionData.missionType == MMEMissionType.LINEAR.rawValue -> missionTypeTextView.text = activityInit.resources.getString(R.string.map_linear_mission)
            missionData.missionType == MMEMissionType.SPOT.rawValue -> missionTypeTextView.text = activityInit.resources.getString(R.string.map_spot_mission)
            missionData.missionType == MMEMissionType.SAMPLING.rawValue -> missionTypeTextView.text = activityInit.resources.getString(R.string.map_sampling_mission)
        }
        val droneNameTextview = rowView.findViewById(R.id.dataTransferMissionImagesCountTextView) as TextView
        // Zero or one flight uses the one-flight string, which takes no flight count.
        if (missionData.flights.size < 2) {
            droneNameTextview.text = activityInit.resources.getString(R.string.drone_name_and_images_in_one_flights, missionData.droneName, missionData.getPhotosCount())
        } else {
            droneNameTextview.text = activityInit.resources.getString(R.string.drone_name_and_images_in_n_flights, missionData.droneName, missionData.getPhotosCount(), missionData.flights.size)
        }

        downloadButton.setOnClickListener {
            activityInit.wantsToDownload(missionData)
        }

        uploadButton.text = activityInit.resources.getString(R.string.upload_to_mme_images, downloadedCount)

        uploadButton.setOnClickListener {
            activityInit.wantsToUpload(missionData)
        }

        // Upload needs at least one file on disk.
        if (downloadedCount > 0 ) {
            uploadButton.alpha = 1.0f
            uploadButton.isEnabled = true
            uploadButton.setTextColor(Color.parseColor("#F89E00"))
        } else {
            uploadButton.alpha = 0.5f
            uploadButton.isEnabled = false
        }

        // Download stays enabled only while images are missing and the aircraft still holds this mission
        downloadButton.alpha = 0.5f
        downloadButton.isEnabled = false
        // Any difference between files on disk and recorded photos counts, and the loop stops at
        // the first collection whose missionUUID matches.
        if (downloadedCount != total) {
            for (aircraftCollection in aircraftCollections) {
                if (aircraftCollection.missionUUID == missionData.missionUUID) {
                    downloadButton.alpha = 1.0f
                    downloadButton.setTextColor(Color.parseColor("#F89E00"))
                    downloadButton.isEnabled = true
                    break
                }
            }
        }


        val imageView = rowView.findViewById(R.id.dataTransferRowViewMiniMapView) as ImageView
        val mmeListAdapter = MMEListAdapter()
        // A new MMEListAdapter per row draws the mini map from the log's flight-path locations
        // into this row's image view.
        mmeListAdapter.makeCSVMiniMap(imageView, missionData.getLocArrForFlightPath())



        return rowView
    }
}
