/*
 * Builds the rows of a flight-log list from a mixed list: CSVInfo items become detailed log rows,
 * String items become section headers, and any other item gets a placeholder row whose bottom
 * label reads UNKNOWN. A log row shows its time range and name, a switch that adds or removes the
 * log's KML from the activity's imported-file controller, sync marks for an unsynced-log list and
 * two upload services, and a mini map drawn from the KML path. It also has delete and share
 * buttons that each open a confirmation alert before acting. Nearly every step goes through
 * activityInit, so it must be set before the list draws its first row.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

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
import com.pridevan.dronekitlibrary.basemapoverlays.KMLReader
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

import java.io.File

class FlightLogsListAdapter(private val context: Activity,
private val files: List<Any>, private val unsycnedLogFiles: List<LogFile>) :
        ArrayAdapter<Any>(context, R.layout
                .terrain_list, files) {

    /**
     * Supplies the controllers, resources, message manager and table reload used by every row; as
     * a lateinit property it throws if read before assignment.
     */
    lateinit var activityInit: FlightLogsActivity

    /**
     * Inflates a new row on every call, so each call also runs the sync lookups and the KML read
     * again for that row.
     */
    private fun makeRowViewForFlightLog(csvInfo: CSVInfo): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_log_flight, null, true)
        rowView.findViewById<TextView>(R.id.TopTextView).text = "${csvInfo.startTimeStr} - ${csvInfo.endTimeStr}"
        rowView.findViewById<TextView>(R.id.middleTextView).text = csvInfo.csvName
        rowView.findViewById<TextView>(R.id.bottomTextView).text = ""
        val showKMLSwitch = rowView.findViewById<SwitchCompat>(R.id.showKMLSwitch)
        // The switch starts checked only when this log's KML name is already in the controller's
        // active files.
        showKMLSwitch.isChecked = activityInit.importedFileController.currentActiveFiles.contains(csvInfo.kmlName)
        showKMLSwitch.setOnClickListener{
            Log.d("TESTINGSWITCH", "onSet" + "CLICK ${showKMLSwitch.isChecked}")
            // The switch stays disabled until the toggle's completion handler runs, so further
            // taps cannot start another add or remove meanwhile; the handler then sets the final
            // checked state and enables the switch again.
            showKMLSwitch.isEnabled = false
            selectFileForDisplaying(csvInfo.kmlName, {
                showKMLSwitch.isChecked = it
                Log.d("TESTINGSWITCH", "selectFileDispaying returned")
                showKMLSwitch.isEnabled = true
            })
        }
        //MMESync check syncCheckMark
        val mmeSyncCheck = rowView.findViewById<ImageView>(R.id.mmeSyncCheckMark)
        // The first log file whose flight_uuid equals this log's flightUUID switches the mark to
        // unchecked, and the loop stops there; with no match the mark keeps the image the layout
        // gives it.
        loop@ for (file in unsycnedLogFiles) {
            if (file.flight_uuid == csvInfo.flightUUID) {
                mmeSyncCheck.setImageResource(R.drawable.check_box_unchecked)
                break@loop
            }
        }
        val airDataSyncText = rowView.findViewById<TextView>(R.id.airDataSyncTextView)
        val airDataSyncCheck = rowView.findViewById<ImageView>(R.id.airDataSyncCheckMark)
        val droneLogBookSyncText = rowView.findViewById<TextView>(R.id.droneLogbookSyncTextView)
        val droneLogBookSyncCheck = rowView.findViewById<ImageView>(R.id.droneLogBookSyncCheckMark)
        // With no token, the label and mark are made fully transparent, which hides them but keeps
        // their space in the row. With a token, the upload check reports through a callback, and
        // only a false result switches the mark to unchecked.
        if (activityInit.airData.getToken() == null) {
            airDataSyncText.alpha = 0f
            airDataSyncCheck.alpha = 0f
            airDataSyncCheck.setImageResource(R.drawable.check_box_unchecked)
        } else {
            activityInit.airData.isCSVUploaded(csvInfo.csvName) { hasAlreadyBeenSynced ->
                if (!hasAlreadyBeenSynced) {
                    airDataSyncCheck.setImageResource(R.drawable.check_box_unchecked)
                }
            }
        }

        // Follows the same pattern for the second service, using dlbPassword instead of a token to
        // decide whether to hide its label and mark.
        if (activityInit.droneLogBook.dlbPassword == null) {
            droneLogBookSyncText.alpha = 0f
            droneLogBookSyncCheck.alpha = 0f
            droneLogBookSyncCheck.setImageResource(R.drawable.check_box_unchecked)
        } else {
            activityInit.droneLogBook.isCSVUploaded(csvInfo.csvName) { hasAlreadyBeenSynced ->
                if (!hasAlreadyBeenSynced) {
                    droneLogBookSyncCheck.setImageResource(R.drawable.check_box_unchecked)
                }
            }
        }

        val miniMapImageView = rowView.findViewById<View>(R.id.miniMapView) as ImageView
        // Reads the path locations from the KML file at kmlFullPath and draws them into the row's
        // mini map image.
        val pathLocs = KMLReader().makeLocsFromKMLPath(csvInfo.kmlFullPath)
        MMEListAdapter().makeCSVMiniMap(miniMapImageView, pathLocs)
        //Delete button
        rowView.findViewById<ImageView>(R.id.trashImageView).setOnClickListener {
            val messageTitle = activityInit.resources.getString(R.string
                    .delete_flight_log_alert_title)
            val messageBody = activityInit.resources.getString(R.string
                    .delete_flight_log_alert_message)
            val builder = MMEAlertMessagePackage(activityInit)
            builder.title = messageTitle
            builder.message = messageBody
            builder.addCancelButton {}
            val yesTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            builder.addCustomButton(yesTitle) {
                // The table reloads inside the removal callback, so the list is rebuilt only after
                // removeFlightDataLog reports back.
                activityInit.missionDataLogger.removeFlightDataLog(csvInfo) {
                    activityInit.loadTable()
                }
            }
            activityInit.messageManager.present(builder, true)
        }

        rowView.findViewById<ImageView>(R.id.shareImageView).setOnClickListener {
            val messageTitle = activityInit.resources.getString(R.string.share_flight_log_alert_title)
            val messageBody = activityInit.resources.getString(R.string.share_flight_log_alert_message, csvInfo.csvName)
            val builder = MMEAlertMessagePackage(activityInit)
            builder.title = messageTitle
            builder.message = messageBody
            builder.addCancelButton {}
            val yesTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            builder.addCustomButton(yesTitle) {
                // Both the CSV and the KML file are turned into content URIs with the flavour's
                // FileProvider authority. They are sent together in one ACTION_SEND_MULTIPLE
                // intent under a single text/plain type, wrapped in a chooser.
                val csvURI = FileProvider.getUriForFile(
                        activityInit,
                        FlavorUtil().authorityProviderStr,
                        File(csvInfo.csvFullPath))
                val kmlURI = FileProvider.getUriForFile(
                        activityInit,
                        FlavorUtil().authorityProviderStr,
                        File(csvInfo.kmlFullPath))
                val uriList = ArrayList<Uri>()
                uriList.add(csvURI)
                uriList.add(kmlURI)
                val title = activityInit.resources.getString(R.string.choose_how_to_share_your_csv_file)
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND_MULTIPLE
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                sendIntent.type = "text/plain"

                val shareIntent = Intent.createChooser(sendIntent, title)
                activityInit.startActivity(shareIntent)
            }
            activityInit.messageManager.present(builder, true)
        }
        return rowView
    }

    /**
     * Chooses between adding and removing a KML and reports the resulting on state. With an empty
     * set it adds and reports true. If the name is already active it removes it and reports false.
     * At 5 or more active files it shows an alert, changes nothing and reports false; for example,
     * a sixth name is refused. Otherwise it adds the name and reports true. Each outcome calls the
     * handler once, which the switch relies on to become enabled again.
     */
    private fun selectFileForDisplaying(fileName: String, completionHandler: (Boolean) -> Unit) {
        if (activityInit.importedFileController.currentActiveFiles.isEmpty()) {
            activityInit.importedFileController.addActiveFile(fileName) {
                completionHandler(true)
            }
            return
        }
        if (activityInit.importedFileController.currentActiveFiles.contains(fileName)) {
            activityInit.importedFileController.removeActiveFile(fileName) {
                completionHandler(false)
            }
            return
        }
        if (activityInit.importedFileController.currentActiveFiles.size >= 5) {
            val title = activityInit.resources.getString(R.string.file_selection_max_reached_title)
            val message = activityInit.resources.getString(R.string.file_selection_max_reached_message)
            val builder = MMEAlertMessagePackage(activityInit)
            builder.title = title
            builder.message = message
            builder.addOKButton {}
            activityInit.messageManager.present(builder, true)
            completionHandler(false)
            return
        }
        activityInit.importedFileController.addActiveFile(fileName) {
            completionHandler(true)
        }
    }

    /**
     * Picks the layout by the runtime type of the item at position. The recycled view argument is
     * never used, so every call inflates a new view.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val item = files[position]
        if (item is CSVInfo) {
            return makeRowViewForFlightLog(item)
        } else if (item is String) {
            val rowView = inflater.inflate(R.layout.section_header, null, true)
            rowView.findViewById<TextView>(R.id.headerText).text = item
            return rowView
        } else {
            val rowView = inflater.inflate(R.layout.mission_plan_list, null, true)
            val programTypeLabel = rowView.findViewById<View>(R.id.bottomTextView) as TextView
            programTypeLabel.text = "UNKNOWN"
            return rowView
        }
    }

}
