/*
 * Draws the mixed list built by KMLBoundaryGroupActivity. KMLBoundary items become rows with a
 * type label, a title and a mini map, and every other item becomes a section header. Tapping a
 * boundary row writes that boundary's source KML path and title into the shared intent and starts
 * it from activityInit.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R

class KMLBoundaryGroupListAdapter(private val context: Activity, private val files: MutableList<Any>):
    ArrayAdapter<Any>(context, R.layout.terrain_list, files) {

    /**
     * Must be set before the first boundary row is drawn, because getView passes it on and an
     * unset lateinit throws.
     */
    lateinit var activityInit: KMLBoundaryGroupActivity
    /**
     * One Intent is shared by all rows, and each tap overwrites its extras, so it carries only the
     * most recently tapped boundary.
     */
    var intent = Intent()

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = context.layoutInflater
        val item = files[position]
        return when (item) {
            is KMLBoundary -> makeRowViewForBoundary(item, intent, activityInit)
            else -> {
                val rowView = inflater.inflate(R.layout.section_header, null, true)
                // A String item shows its own text as the header, and any other item that is not a
                // boundary shows "UNKNOWN".
                when(item) {
                    is String -> { rowView.findViewById<TextView>(R.id.headerText).text = item }
                    else -> { rowView.findViewById<TextView>(R.id.headerText).text = "UNKNOWN" }
                }

                rowView
            }
        }
    }

    private fun makeRowViewForBoundary(boundary: KMLBoundary, intent: Intent, activityInit: Activity): View {
        val inflater: LayoutInflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_group_boundary, null, true)

        // Type 1 is labelled as a line, and every other type value is labelled as a boundary.
        if (boundary.type == 1) {
            rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text = "Line"
        } else {
            rowView.findViewById<TextView>(R.id.boundaryGroupInfoLabel).text = "Boundary"
        }

        rowView.findViewById<TextView>(R.id.boundaryGroupNameTextView).text = boundary.title
        rowView.findViewById<TextView>(R.id.sourcePathTextView).text = ""

        val imageView = rowView.findViewById<ImageView>(R.id.miniMapView)
        // A new MMEListAdapter is created for each row only to draw its mini map into the image
        // view.
        MMEListAdapter().makeKMLBoundaryMiniMap(imageView, boundary)

        rowView.setOnClickListener {
            intent.removeExtra("kmlBoundaryFilePath")
            intent.removeExtra("kmlBoundaryTitle")
            intent.putExtra("kmlBoundaryFilePath", boundary.group.sourceKMLPath)
            intent.putExtra("kmlBoundaryTitle", boundary.title)
            activityInit.startActivity(intent)
        }
        return rowView
    }
}
