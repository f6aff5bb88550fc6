/*
 * Builds one list row per mission data log, filling in a title, a mission-type description and
 * photo and flight counts. It compares the mission's total photo count with the number of files
 * already in its low-resolution transfer folder. That comparison sets the labels on the download
 * and map buttons and decides which of the two is enabled. Both buttons pass the mission back to
 * the owning activity, which must be assigned to activityInit before the list first draws.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps

import android.app.Activity
import android.graphics.Color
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
 * The adapter's backing list is missionDataLogs; aircraftCollections is only searched for a
 * collection with the same mission UUID, which gates the download button.
 */
class QuickMapsListAdapter(
    private val context: Activity,
    private val missionDataLogs: List<MissionDataLog>,
    private val aircraftCollections: List<MMEMissionDataCollection>
) :
    ArrayAdapter<Any?>(context, R.layout.terrain_list, missionDataLogs) {
    /**
     * Must be set before getView runs; it supplies the application for the folder path, the string
     * resources and the download and upload callbacks.
     */
    lateinit var activityInit: QuickMapsActivity
    lateinit var button: Button

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        val mission = missionDataLogs[position]
        val rowView = layoutInflater.inflate(R.layout.view_row_mission_maps_quick, null, true)

        val downloadButton = rowView.findViewById<TextView>(R.id.quickMapDownloadImageButton)
        val mapButton = rowView.findViewById<TextView>(R.id.quickMapMapButton)

        // Get photo count to determine if it's fully downloaded (to enable download button)
        var photoCount = 0
        // Sums photos across all flights; for example, flights with 30 and 20 photos give 50.
        for (flight in mission.flights) {
            photoCount += flight.photos.size
        }

        // Get download folder and get number of downloaded images there
        val downloadFolder = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(activityInit.accountManager.application, mission.missionUUID)
        // listFiles returns null when the folder does not exist or is not a directory, which
        // leaves the count at zero; every entry in the folder is counted, whatever its type.
        val downloadFolderFiles = File(downloadFolder).listFiles()
        var numberOfDownloadedItems = 0
        if (downloadFolderFiles != null) {
            numberOfDownloadedItems = downloadFolderFiles.size
        }
        // Shows how many photos are still to fetch: 50 photos with 12 files present reads 38.
        downloadButton.text = activityInit.resources.getString(R.string.download_images_left, photoCount - numberOfDownloadedItems)


        //
        // Mission Title View
        //
        val missionTitleView = rowView.findViewById<TextView>(R.id.quickMapMissionTitle)
        // A mission with no flights gets an empty title.
        missionTitleView.text = if (mission.flights.isEmpty()) "" else mission.flights.first().startDateStr + ", " + mission.flights.first().startTimeStr + " - " + mission.flights.last().endTimeStr
        // The sample data set replaces the flight-time title with a fixed label.
        if (mission.missionUUID == "SAMPLE_MISSION_UUID") {
            missionTitleView.text = activityInit.resources.getString(R.string.sample_mission_data_set)
        }

        //
        // Mission Date View
        //
        val missionDateView = rowView.findViewById<TextView>(R.id.quickMapMissionDateTextView)
        missionDateView.text = ""


        //
        // Mission Description View
        //
        val missionDescriptionView = rowView.findViewById<TextView>(R.id.quickMapMissionDescriptionTextView)
        // An unmatched mission type leaves the description as the layout inflated it.
        if (mission.missionType == MMEMissionType.NORMAL.rawValue) {
            missionDescriptionView.text = activityInit.resources.getString(R.string.map_normal_mission)
        } else if (mission.missionType == MMEMissionType.GRID.rawValue) {
            missionDescriptionView.text = activityInit.resources.getString(R.string.map_grid_mission)
        } else if (mission.missionType == MMEMissionType.LINEAR.rawValue) {
            missionDescriptionView.text = activityInit.resources.getString(R.string.map_linear_mission)
        } else if (mission.missionType == MMEMissionType.SPOT.rawValue) {
            missionDescriptionView.text = activityInit.resources.getString(R.string.map_spot_mission)
        } else if (mission.missionType == MMEMissionType.SAMPLING.rawValue) {
            missionDescriptionView.text = activityInit.resources.getString(R.string.map_sampling_mission)
        }

        //
        // Mission images count view
        //
        val missionImagesCountView = rowView.findViewById<TextView>(R.id.quickMapMissionImagesCountTextView)
        // Zero flights and one flight both use the single-flight wording.
        missionImagesCountView.text = if (mission.flights.size < 2) {
            activityInit.resources.getString(R.string.drone_name_and_images_in_one_flights, mission.droneName, mission.getPhotosCount())
        } else {
            activityInit.resources.getString(R.string.drone_name_and_images_in_n_flights, mission.droneName, mission.getPhotosCount(), mission.flights.size)
        }

        downloadButton.setOnClickListener {
            activityInit.wantsToDownload(mission)
        }

        // The map button label carries the downloaded-file count, for example 12.
        mapButton.text = activityInit.resources.getString(R.string.quick_map_button, numberOfDownloadedItems)
        mapButton.setOnClickListener {
            activityInit.wantsToUpload(mission)
        }

        // Mapping needs at least one downloaded file; with 12 files the button is enabled and
        // highlighted.
        if (numberOfDownloadedItems > 0) {
            mapButton.alpha = 1.0F
            mapButton.isEnabled = true
            mapButton.setTextColor(Color.parseColor("#F89E00"))
        } else {
            mapButton.alpha = 0.5F
            mapButton.isEnabled = false
        }


        // Disabled by default; it is enabled only when files are still missing and a collection
        // with this mission's UUID exists. With a match, 12 of 50 enables it and 50 of 50 does
        // not.
        downloadButton.alpha = 0.5F
        downloadButton.isEnabled = false
        if ((numberOfDownloadedItems != photoCount) && (aircraftCollections.any { it.missionUUID == mission.missionUUID })) {
            downloadButton.alpha = 1.0F
            downloadButton.setTextColor(Color.parseColor("#F89E00"))
            downloadButton.isEnabled = true
        }

        // Make the Mini map
        val miniMapView = rowView.findViewById<ImageView>(R.id.quickMapRowViewMiniMapView)

        // Draws the mission's flight path into the row's mini-map image.
        MMEListAdapter().makeCSVMiniMap(miniMapView, mission.getLocArrForFlightPath())

        return rowView
    }
}
