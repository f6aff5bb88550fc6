/*
 * Turns a mixed list into rows for a mission logs screen: a MissionDataLog becomes a detailed row,
 * a String becomes a section header, and anything else becomes a placeholder row. A log row finds
 * its mission plan name, shows flight count, overlap and altitude, draws a mini map, and updates
 * its sync marks and KML switch from callbacks on services reached through activityInit. The
 * switch goes through selectFileForDisplaying, which adds the log's KML names to the imported file
 * controller's active set or removes them. Both activityInit and flightLogIntent must be set
 * before any row is built.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import java.io.File

/**
 * files holds the rows in display order; missionPlans supplies plan names; unsycnedLogFiles
 * decides which rows get an unchecked sync mark.
 */
class MissionLogsListAdapter(private val context: Activity, private val files: List<Any>, private val missionPlans: List<MissionPlan>, private val unsycnedLogFiles: List<LogFile>):
    ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    /**
     * Read by every log row, so it must be assigned before the list first calls getView, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activityInit: MissionLogsActivity
    /**
     * One intent is shared by all rows; each row click overwrites its MissionUUID extra before
     * starting it.
     */
    var flightLogIntent = Intent()

    private fun makeRowViewForMissionDataLog(missionDataLog: MissionDataLog, someIntent: Intent): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_log_mission, null, true)

        var missionPlanName = ""

        // The first plan whose uuid matches wins, giving text such as "- North Field"; with no
        // match the name stays empty and the top line shows only the date.
        for (eachMissionPlan in missionPlans) {
            if (eachMissionPlan.uuid == missionDataLog.missionPlanUUID) {
                missionPlanName = "- ${eachMissionPlan.name}"
                break
            }
        }

        val showKMLSwitch = rowView.findViewById<SwitchCompat>(R.id.showKMLSwitch)

        // Filled inside the getCSVInfos callback; the switch handler reads this same list, so it
        // acts on whatever names have been added by the time of the click.
        var fileNames: MutableList<String> = mutableListOf()

        activityInit.missionDataLogger.getCSVInfos(missionDataLog.missionUUID) { csvInfos ->
            for (eachCSVInfo in csvInfos) {
                fileNames.add(eachCSVInfo.kmlName)
                // The switch is turned on if any of this log's KMLs is already active; nothing
                // here turns it off.
                if (activityInit.importedFileController.currentActiveFiles.contains(eachCSVInfo.kmlName)) {
                    showKMLSwitch.isChecked = true
                }
            }
            // With more than one CSV the label becomes plural; otherwise the layout's own text
            // stays.
            if (csvInfos.size > 1) {
                showKMLSwitch.text = "Show KMLs"
            }
        }

        // SwitchCompat toggles itself before the click listener runs, so isChecked here is already
        // the new state the user asked for.
        showKMLSwitch.setOnClickListener {

            Log.d("TESTINGSWITCH", "onSetCLICK ${showKMLSwitch.isChecked}")

            // Disabled until the completion handler runs, which then sets the switch to the real
            // outcome, for example back to off when the active file limit was hit.
            showKMLSwitch.isEnabled = false

            selectFileForDisplaying(showKMLSwitch.isChecked, fileNames) {
                justTurnedOn -> showKMLSwitch.isChecked = justTurnedOn
                Log.d("TESTINGSWITCH", "selectFileDispaying returned")
                showKMLSwitch.isEnabled = true
            }
        }

        val syncImageView = rowView.findViewById<ImageView>(R.id.mmeSyncCheckMark)

        val airdataSyncTextView = rowView.findViewById<TextView>(R.id.airDataSyncTextView)
        val airDataCheckMark = rowView.findViewById<ImageView>(R.id.airDataSyncCheckMark)


        val droneLogbookSyncTextView = rowView.findViewById<TextView>(R.id.droneLogbookSyncTextView)
        val droneLogbookCheckMark = rowView.findViewById<ImageView>(R.id.droneLogBookSyncCheckMark)

        // Any unsynced log file carrying this mission's uuid marks the row as not synced;
        // otherwise the layout's default image stays.
        for (eachUnsycnedLogFile in unsycnedLogFiles) {
            if (eachUnsycnedLogFile.mission_uuid == missionDataLog.missionUUID) {
                syncImageView.setImageResource(R.drawable.check_box_unchecked)
                break
            }
        }

        // Without a token the label and mark are made invisible with alpha 0 but keep their space.
        // With one, each CSV is checked and any that is not uploaded sets the mark to unchecked;
        // no branch sets it back to checked.
        if (activityInit.airData.getToken() == null) {
            airdataSyncTextView.alpha = 0f
            airDataCheckMark.alpha = 0f
            airDataCheckMark.setImageResource(R.drawable.check_box_unchecked)
        } else {
            activityInit.missionDataLogger.getCSVInfos(missionDataLog.missionUUID) { csvInfos ->
                for (csvInfo in csvInfos) {
                    activityInit.airData.isCSVUploaded(csvInfo.csvName) { csvUploaded ->
                        if (!csvUploaded) {
                            airDataCheckMark.setImageResource(R.drawable.check_box_unchecked)
                        }
                    }
                }
            }
        }

        // Same pattern as above, keyed on the drone logbook password instead of a token.
        if (activityInit.droneLogBook.dlbPassword == null) {
            droneLogbookSyncTextView.alpha = 0f
            droneLogbookCheckMark.alpha = 0f
            droneLogbookCheckMark.setImageResource(R.drawable.check_box_unchecked)
        } else {
            activityInit.missionDataLogger.getCSVInfos(missionDataLog.missionUUID) { csvInfos ->
                for (csvInfo in csvInfos) {
                    activityInit.droneLogBook.isCSVUploaded(csvInfo.csvName) { csvUploaded ->
                        if (!csvUploaded) {
                            droneLogbookCheckMark.setImageResource(R.drawable.check_box_unchecked)
                        }
                    }
                }
            }
        }


        val topTextView = rowView.findViewById<TextView>(R.id.TopTextView)

        // A log without flights shows no date.
        val dateTimeStr = missionDataLog.flights.firstOrNull()?.startDateStr ?: ""
        topTextView.text = "$dateTimeStr $missionPlanName"

        val midTextView = rowView.findViewById<TextView>(R.id.middleTextView)

        // Three flights give "3 Flights from" the first flight's start time to the last flight's
        // end time; one flight uses singular wording; zero flights skip the times, because first()
        // would throw on an empty list.
        midTextView.text = if (missionDataLog.flights.size > 1) {
            "${missionDataLog.flights.size} Flights from ${missionDataLog.flights.first().startTimeStr} - ${missionDataLog.flights.last().endTimeStr}"
        } else if (missionDataLog.flights.size == 0) {
            "0 Flights"
        } else {
            "1 Flight from ${missionDataLog.flights.first().startTimeStr} - ${missionDataLog.flights.last().endTimeStr}"
        }

        val bottomTextView = rowView.findViewById<TextView>(R.id.bottomTextView)

        // Overlaps 80 and 70 at an altitude of 120.4 give "80/70 @ 120m"; in imperial mode the
        // altitude is passed through GeoUtilities.feetFrom first, and %.0f rounds either value to
        // a whole number.
        bottomTextView.text = if (activityInit.mmeUserDefaults.getBoolValue("isMetric")) {
            StringBuilder().apply {
                append(missionDataLog.alongTrackOverlap)
                append('/')
                append(missionDataLog.acrossTrackOverlap)
                append(" @ ")
                append(String.format("%.0f", missionDataLog.altitude))
                append('m')
            }.toString()
        } else {
            StringBuilder().apply {
                append(missionDataLog.alongTrackOverlap)
                append('/')
                append(missionDataLog.acrossTrackOverlap)
                append(" @ ")
                append(String.format("%.0f", GeoUtilities.feetFrom(missionDataLog.altitude)))
                append("ft")
            }.toString()
        }

        val miniMapView: ImageView = rowView.findViewById(R.id.miniMapView)

        // The mini map is drawn from the log's flight path locations.
        MMEListAdapter().makeCSVMiniMap(miniMapView, missionDataLog.getLocArrForFlightPath())

        rowView.setOnClickListener {
            someIntent.putExtra("MissionUUID", missionDataLog.missionUUID)
            activityInit.startActivity(someIntent)
        }

        val deleteImageView = rowView.findViewById<ImageView>(R.id.trashImageView)

        // Deletion only happens after the user confirms with the yes button; cancel does nothing.
        deleteImageView.setOnClickListener {
            val mmeMessage = MMEAlertMessagePackage(activityInit)

            val alertTitle = activityInit.resources.getString(R.string.delete_mission_log_alert_title)
            mmeMessage.title = alertTitle

            val alertMessage = activityInit.resources.getString(R.string.delete_mission_log_flights_alert_message)
            mmeMessage.message = alertMessage

            mmeMessage.addCancelButton {  }

            val yesButtonTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            mmeMessage.addCustomButton(yesButtonTitle) {
                // The error from removal is not checked; the mission's data transfer folder is
                // then deleted if it exists, and the activity reloads its table so the row
                // disappears.
                activityInit.missionDataLogger.removeMissionDataLog(missionDataLog) { error ->
                    if (File(MMEFileUtilities.getDataTransferMissionFolderPath(activityInit.accountManager.application, missionDataLog.missionUUID)).exists()) {
                        File(MMEFileUtilities.getDataTransferMissionFolderPath(activityInit.accountManager.application, missionDataLog.missionUUID)).deleteRecursively()
                    }
                    activityInit.loadTable()
                }
            }

            activityInit.messageManager.present(mmeMessage, true)
        }

        val shareCSVImageView = rowView.findViewById<ImageView>(R.id.shareImageView)

        // Sharing also needs confirmation, then shares every CSV of the mission together with its
        // KML.
        shareCSVImageView.setOnClickListener {
            val mmeMessage = MMEAlertMessagePackage(activityInit)

            val alertTitle = activityInit.resources.getString(R.string.share_mission_log_alert_title)
            mmeMessage.title = alertTitle

            val alertMessage = activityInit.resources.getString(R.string.share_mission_log_alert_message)
            mmeMessage.message = alertMessage

            mmeMessage.addCancelButton {  }

            val yesButtonTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            mmeMessage.addCustomButton(yesButtonTitle) {

                activityInit.missionDataLogger.getCSVInfos(missionDataLog.missionUUID) { csvInfos ->
                    val csvUris = mutableListOf<Uri>()
                    // Each CSV adds two URIs, its CSV and then its KML, so two CSVs produce four
                    // streams in one ACTION_SEND_MULTIPLE intent.
                    for (eachCSVInfo in csvInfos) {
                        val csvUri = FileProvider.getUriForFile(activityInit, FlavorUtil().authorityProviderStr, File(eachCSVInfo.csvFullPath))
                        val kmlUri = FileProvider.getUriForFile(activityInit, FlavorUtil().authorityProviderStr, File(eachCSVInfo.kmlFullPath))
                        csvUris.add(csvUri)
                        csvUris.add(kmlUri)
                    }


                    val title = activityInit.resources.getString(R.string.choose_how_to_share_your_csv_file)
                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(csvUris))
                        type = "text/plain"
                    }
                    val chooser = Intent.createChooser(shareIntent, title)
                    activityInit.startActivity(chooser)
                }
            }

            activityInit.messageManager.present(mmeMessage, true)
        }

        return rowView
    }

    /**
     * Called with the switch's new state. Turning on adds the whole list of names once any of them
     * is not yet active; otherwise the names are removed. The handler always receives the state
     * the switch should end in.
     */
    private fun selectFileForDisplaying(justTurnedOn: Boolean, fileNames: List<String>, completionHandler: (Boolean) -> Unit) {


        if (justTurnedOn) {

            // The limit is checked before looking at this log's own files, so with five or more
            // active files even a log whose KMLs are already shown is refused and reported as off.
            if (activityInit.importedFileController.currentActiveFiles.size >= 5) {
                val mmeMessage = MMEAlertMessagePackage(activityInit)
                mmeMessage.title = activityInit.resources.getString(R.string.file_selection_max_reached_title)
                mmeMessage.message = activityInit.resources.getString(R.string.file_selection_max_reached_message)

                mmeMessage.addOKButton {  }

                activityInit.messageManager.present(mmeMessage, true)

                completionHandler(false)
                return
            }

            // Add all files as soon as one of them is not active yet
            for (eachFileName in fileNames) {
                // The full fileNames list is passed to addActiveFiles, including names that are
                // already active.
                var isActive = false
                for (eachActiveFileName in activityInit.importedFileController.currentActiveFiles) {
                    if (eachFileName == eachActiveFileName) {
                        isActive = true
                        break
                    }
                }

                if (!isActive) {
                    activityInit.importedFileController.addActiveFiles(fileNames) { error ->
                        completionHandler(true)
                    }
                    return
                }
            }
        }

        // Reached when turning off, and also when turning on finds every name already active or
        // fileNames is empty; either way the names are removed and false is reported. The error
        // argument is ignored.
        activityInit.importedFileController.removeActiveFiles(fileNames) {
                error ->
            completionHandler(false)
        }

    }

    /**
     * A new row is inflated on every call and the recycled view is never reused, which is why the
     * ViewHolder lint check is suppressed.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView: View
        val item = files[position]

        // The row type is chosen from the item's runtime type: logs get the full row, strings a
        // header, and anything else a row reading "UNKNOWN".
        when (item) {
            is MissionDataLog -> {
                rowView = makeRowViewForMissionDataLog(item, flightLogIntent)
            }
            is String -> {
                rowView = inflater.inflate(R.layout.section_header, null, true)
                val textView: TextView = rowView.findViewById(R.id.headerText)
                textView.text = item
            }
            else -> {
                rowView = inflater.inflate(R.layout.mission_plan_list, null, true)
                val bottomTextView: TextView = rowView.findViewById(R.id.bottomTextView)
                bottomTextView.text = "UNKNOWN"
            }
        }

        return rowView
    }
}
