/*
 * Builds one row view per item of a mixed list, picking the layout by the item's runtime type and,
 * for strings, by their text: service boundary groups, KML boundary groups, the mission-logs
 * entry, imported overlay files or section headers. Group and mission-log rows start the intents
 * held in this adapter's fields, while overlay rows toggle or delete files through the
 * `FileManagerActivity` stored in `activityInit`. `activityInit` must be assigned before the list
 * asks for its first row. Deletions end by calling `updateFileArrays` on that activity once the
 * trackers have finished.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import java.io.File

/**
 * `files` is the backing list that `getView` indexes by position; its items may be of any type,
 * and the type-based dispatch in `getView` decides how each one is shown.
 */
class FileManagerListAdapter(
    private val context: Activity,
    private val  files: List<Any>
): ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    /**
     * This is a lateinit property, so building any row before it is assigned throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var activityInit: FileManagerActivity
    var selectedKMLs: List<String> = arrayListOf()

    /**
     * Each intent is shared by every row of its kind. The group rows rewrite its extras on each
     * tap, so the extras always describe the group that was tapped last.
     */
    var kmlBoundaryGroupIntent: Intent = Intent()
    var mmeBoundaryGroupIntent: Intent = Intent()
    var missionLogIntent: Intent = Intent()


    /**
     * The mission-log row carries no per-item data and starts the given intent exactly as it was
     * configured.
     */
    private fun makeRowForMissionLog(someIntent: Intent): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.view_row_logs_mission, null, true)
        rowView.setOnClickListener {
            activityInit.startActivity(someIntent)
        }
        return rowView
    }

    private fun makeRowViewForImportedKMLFile(fileName: String): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.view_overlay_file, null, true)
        val textView = rowView.findViewById<TextView>(R.id.overlayFileNameTextView)
        textView.text = fileName
        val switch = rowView.findViewById<SwitchCompat>(R.id.switch1)

        // The switch's starting state comes from the controller's active-file set at the time the
        // row is built, not from any saved row state.
        switch.isChecked = activityInit.accountManager.application.importedFileController.currentActiveFiles.contains(fileName)

        switch.setOnClickListener {
            activityInit.apply {
                // The decision reads the controller's set when the switch is clicked, so the
                // toggle follows the real active state. The switch's checked state is then set
                // again only inside the completion callback.
                val shouldRemove = importedFileController.currentActiveFiles.contains(fileName)
                if (shouldRemove) {
                    importedFileController.removeActiveFile(fileName) {
                        switch.isChecked = false
                    }
                } else {
                    importedFileController.addActiveFile(fileName) {
                        switch.isChecked = true
                    }
                }

            }
        }

        val trashCanImageView =
            rowView.findViewById<ImageView>(R.id.overlayFileTrashCanImageView)
        trashCanImageView.setOnClickListener {
            val alertMessagePackage = MMEAlertMessagePackage(activityInit)
            val alertTitle = activityInit.resources.getString(R.string.delete_file_alert_title)
            alertMessagePackage.title = alertTitle
            val alertMessage =
                activityInit.resources.getString(R.string.delete_file_alert_message, fileName)
            alertMessagePackage.message = alertMessage
            alertMessagePackage.addCancelButton {
            }
            val buttonTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            alertMessagePackage.addCustomButton(buttonTitle) {
                // The full path is the documents path with the bare file name appended directly to
                // it.
                val filePath = MMEFileUtilities.getDocsPath(activityInit.accountManager.application) + fileName
                // The result of the delete is ignored. The calls are nested so the file leaves the
                // active set first, then the tracker, and only after that are the activity's
                // arrays refreshed.
                File(filePath).delete()
                activityInit.accountManager.application.importedFileController.removeActiveFile(fileName) {
                    val newInfo = OverlayFileTrackInfo(fileName, false)
                    activityInit.overlayFileTracker.removeFileInfo(newInfo) {
                        activityInit.updateFileArrays()
                    }
                }
            }
            activityInit.messageManager.present(alertMessagePackage, true)
        }
        return rowView
    }

    private fun makeRowViewForKMLBoundaryGroup(kmlBoundaryGroup: KMLBoundaryGroup, someIntent: Intent): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.view_row_group_boundary_kml, null, true)
        // Both counts are passed as strings into the format resource. For example, 3 boundaries
        // and 2 lines fill it with "3" and "2".
        rowView.findViewById<TextView>(R.id.kmlBoundaryGroupInfoLabel).text =
            activityInit.resources.getString(R.string.kml_boundary_group_info_label,
                kmlBoundaryGroup.boundaries.size.toString(),
                kmlBoundaryGroup.lines.size.toString()
            )
        rowView.findViewById<TextView>(R.id.kmlBoundaryGroupNameTextView).text = kmlBoundaryGroup.title
        rowView.findViewById<TextView>(R.id.sourcePathTextView).text = ""
        val miniMap = rowView.findViewById<ImageView>(R.id.kmlBoundaryGroupMiniMapView)
        val listAdapter = MMEListAdapter()
        listAdapter.makeKMLBoundaryGroupMiniMap(miniMap, kmlBoundaryGroup)
        rowView.setOnClickListener {
            someIntent.apply {
                // The old keys are removed before the new values are put, so the shared intent
                // carries only this group's path and title.
                removeExtra("kmlBoundaryGroupFilePath")
                removeExtra("kmlBoundaryGroupTitle")
                putExtra("kmlBoundaryGroupFilePath", kmlBoundaryGroup.sourceKMLPath)
                putExtra("kmlBoundaryGroupTitle", kmlBoundaryGroup.title)
            }
            activityInit.startActivity(someIntent)
        }

        val trashCanImageView =
            rowView.findViewById<ImageView>(R.id.overlayFileTrashCanImageView)
        trashCanImageView.setOnClickListener {
            val alertMessagePackage = MMEAlertMessagePackage(activityInit)
            val alertTitle = activityInit.resources.getString(R.string.delete_file_alert_title)
            alertMessagePackage.title = alertTitle
            val alertMessage =
                activityInit.resources.getString(R.string.delete_file_alert_message, kmlBoundaryGroup.title)
            alertMessagePackage.message = alertMessage
            alertMessagePackage.addCancelButton {
            }
            val buttonTitle = activityInit.resources.getString(R.string.yesButtonTitle)
            alertMessagePackage.addCustomButton(buttonTitle) {
                File(kmlBoundaryGroup.sourceKMLPath).delete()

                // The tracker is keyed by the bare file name, so the name is taken as the last
                // '/'-separated segment. For example, "/docs/fields.kml" gives "fields.kml".
                val fileName = kmlBoundaryGroup.sourceKMLPath.split("/").last()
                val newInfo = OverlayFileTrackInfo(fileName, false)
                activityInit.overlayFileTracker.removeFileInfo(newInfo) {
                    activityInit.updateFileArrays()
                }
            }
            activityInit.messageManager.present(alertMessagePackage, true)
        }
        return rowView
    }

    /**
     * This `activityInit` parameter shadows the field of the same name, so inside this method it
     * refers to the plain `Activity` passed in by `getView`.
     */
    private fun makeRowViewForMMEBoundaryGroup(group: MMEBoundaryGroupInfo, intent: Intent, activityInit: Activity): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.view_row_group_boundary, null, true)
        // When `boundaries` is null, the size is null and the info label keeps whatever text the
        // layout gives it.
        val groupSize = group.boundaries?.size
        if (groupSize != null) {
            rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text =
                activityInit.resources.getString(R.string.mme_boundary_group_info_label, groupSize)
        }
        rowView.findViewById<TextView>(R.id.boundaryGroupNameTextView).text = group.name
        rowView.findViewById<TextView>(R.id.sourcePathTextView).text = ""
        val miniMap = rowView.findViewById<ImageView>(R.id.miniMapView)
        val listAdapter = MMEListAdapter()
        group.let {
            listAdapter.makeMMEBoundaryGroupMiniMap(miniMap, group)
        }
        rowView.setOnClickListener {
            // Clears the extra left by the previously tapped group
            intent.removeExtra("MMEBoundaryGroupUUID")
            intent.putExtra("MMEBoundaryGroupUUID", group.uuid)
            activityInit.startActivity(intent)
        }
        return rowView
    }

    /**
     * The recycled `view` is never reused; every call inflates a new row, so click listeners are
     * never attached to a stale item.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        val fileItem = files[position]
        if (fileItem is MMEBoundaryGroupInfo) {
            return makeRowViewForMMEBoundaryGroup(fileItem, mmeBoundaryGroupIntent, activityInit)
        } else if (fileItem is KMLBoundaryGroup) {
            return makeRowViewForKMLBoundaryGroup(fileItem, kmlBoundaryGroupIntent)
        } else if (fileItem is String) {
            // Only an exact, case-sensitive match of "Mission Logs" opens the log row. The check
            // runs before the extension test.
            if (fileItem == "Mission Logs") {
                return makeRowForMissionLog(missionLogIntent)
            }
            // This is a case-insensitive substring test, not a suffix test. "Farm.KML" matches,
            // and so does a name that only contains ".gpx" somewhere in the middle.
            if (fileItem.lowercase().contains(".kml") || fileItem.lowercase().contains(".gpx") || fileItem.lowercase().contains(
                    ".geojson")) {
                return makeRowViewForImportedKMLFile(fileItem)
            } else {
                // Any other string is shown as a section header with the string as its text.
                val rowView = layoutInflater.inflate(R.layout.section_header, null, true)
                rowView.findViewById<TextView>(R.id.headerText).text = fileItem
                return rowView
            }
        } else {
            // Items of any other type fall back to a plain row labelled "UNKNOWN" with no click
            // handling.
            val rowView = layoutInflater.inflate(R.layout.mission_plan_list, null, true)
            val titleText = rowView.findViewById<TextView>(R.id.bottomTextView)
            titleText.text = "UNKNOWN"
            return rowView
        }
    }
}
