/*
 * Supplies one list row per image file name, showing the thumbnail from the mission's thumbnail
 * folder, the name, and a checkbox image that reflects whether processingInfo marks the photo as
 * selected. Tapping a row flips its checkbox and reports the change to the owning
 * MissionImagesActivity, which updates the shared processingInfo and the upload count.
 * activityInit must be assigned before the first getView call.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R

class MissionImagesListAdapter(private val context: Activity, private val mediaFilesPaths: List<String>, private val missionUUID: String) :
    ArrayAdapter<Any?>(context, R.layout.terrain_list, mediaFilesPaths) {
    /**
     * Shared by all rows and holding only the last value written; each row's own state is kept in
     * rowSelected.
     */
    private var isSelected = false
    lateinit var button: Button
    lateinit var activityInit: MissionImagesActivity

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val inflater = context.layoutInflater
        // A new row is inflated on every call and the passed-in view is never reused, so each row
        // gets its own fresh listener.
        val rowView = inflater.inflate(R.layout.row_image_transfer_data, null, true)

        val pathStr = mediaFilesPaths[position]

        // The file name is appended directly to the thumbnail folder path; decodeFile returns null
        // for a missing or unreadable file, which leaves the ImageView empty.
        val bitmap = BitmapFactory.decodeFile(MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(activityInit.accountManager.application, missionUUID) + pathStr)
        val image = rowView.findViewById<ImageView>(R.id.dataTransferImageThumbnail)
        image.setImageBitmap(bitmap)

        val kmlFileTitle = rowView.findViewById<TextView>(R.id.dataTransferImageTitle)
        kmlFileTitle.text = pathStr

        val checkBoxView = rowView.findViewById<ImageView>(R.id.dataTransferImageCheckBox)
        // A file with no entry in photos is shown unchecked.
        val photoCache = activityInit.processingInfo.photos[pathStr]
        if (photoCache != null) {
            this.isSelected = photoCache.selected_to_process
        } else {
            this.isSelected = false
        }
        checkBoxView.setImageResource(if (isSelected) R.drawable.check_box_checked else R.drawable.check_box_unchecked)

        // each row toggles its own selection state
        var rowSelected = isSelected
        rowView.setOnClickListener {
            // rowSelected is captured by this listener, so taps on one row alternate: the first
            // tap on an unchecked row adds it, the second removes it.
            rowSelected = !rowSelected
            this.isSelected = rowSelected

            if (rowSelected) {
                checkBoxView.setImageResource(R.drawable.check_box_checked)
                activityInit.userWantsToAdd(pathStr)

            } else {
                checkBoxView.setImageResource(R.drawable.check_box_unchecked)
                activityInit.userWantsToRemove(pathStr)
            }
        }
        return rowView
    }
}
