/*
 * Renders a mixed list. MMEBoundaryInfo entries become tappable rows showing the name and a mini
 * map, String entries become section headers, and any other entry becomes a header reading
 * "UNKNOWN". Tapping a row writes the boundary's group UUID and UUID into the shared intent and
 * starts it from activityInit. Both intent and activityInit must therefore be set before the list
 * asks for rows.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryInfo
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

class MMEBoundaryGroupListAdapter(
    private val context: Activity,
    private val files: List<Any>
) : ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException the first
     * time a boundary row is built.
     */
    lateinit var activityInit: MMEBoundaryGroupActivity

    /**
     * A single Intent is shared by all rows, and each tap overwrites its two UUID extras.
     */
    var intent: Intent = Intent()

    private fun makeRowViewForBoundary(
        boundaryInfo: MMEBoundaryInfo,
        intent: Intent,
        activityInit: Activity
    ): View {
        val inflater = context.layoutInflater
        // A fresh row is inflated on every call, and getView's recycled view is not reused.
        val rowView = inflater.inflate(R.layout.view_row_group_boundary, null, true)
        rowView.findViewById<TextView>(R.id.boundaryGroupNameTextView).text = boundaryInfo.name

        rowView.findViewById<TextView>(R.id.sourcePathTextView).text = ""

        rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text = ""

        val miniMap = rowView.findViewById<ImageView>(R.id.miniMapView)
        // Draws this boundary's preview into the row's ImageView.
        MMEListAdapter().makeMMEBoundaryMiniMap(miniMap, boundaryInfo)

        rowView.setOnClickListener { _ ->
            intent.removeExtra("MMEBoundaryGroupUUID")
            intent.removeExtra("MMEBoundaryUUID")

            intent.putExtra("MMEBoundaryGroupUUID", boundaryInfo.groupUUID)
            intent.putExtra("MMEBoundaryUUID", boundaryInfo.uuid)

            // The intent is started from the passed activity, not from the adapter's context.
            activityInit.startActivity(intent)
        }
        return rowView
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        val inflater = context.layoutInflater
        // position indexes files directly, so rows follow the list order given by the activity.
        val someInfo = files[position]

        if (someInfo is MMEBoundaryInfo) {
            return this.makeRowViewForBoundary(someInfo, intent, activityInit)

        } else {
            // section header row
            val rowView = inflater.inflate(R.layout.section_header, null, true)

            if (someInfo is String) {
                rowView.findViewById<TextView>(R.id.headerText).text = someInfo
            } else {
                // Covers entries that are neither a boundary nor a String.
                rowView.findViewById<TextView>(R.id.headerText).text = "UNKNOWN"
            }

            return rowView
        }
    }
}
