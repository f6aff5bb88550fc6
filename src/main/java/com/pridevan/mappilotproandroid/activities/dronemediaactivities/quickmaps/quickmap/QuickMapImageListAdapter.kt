package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData

class QuickMapImageListAdapter(private val context: Activity, private val quickDataSet: List<QuickData>) :
    ArrayAdapter<Any>(context, R.layout.terrain_list, quickDataSet) {

    /**
     * Must be assigned before any tap on a row or checkbox. The listeners read it, and an unset
     * lateinit throws.
     */
    lateinit var activityInit: QuickMapActivity
    lateinit var button: Button

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = context.layoutInflater
        val quickData: QuickData = quickDataSet[position]
        // A new row is inflated on every call and the recycled view is ignored, so no state or
        // listener carries over between rows. With a null parent, attachToRoot has no effect and
        // the layout's root is returned.
        val rowView: View = inflater.inflate(R.layout.view_row_image_map_quick, null, true)

        // Show the name of the image
        val name: TextView = rowView.findViewById<View>(R.id.quickMapImageTitle) as TextView
        name.text = quickData.processInfo.name

        // Highlight the item in orange if it is 'selected'
        if (quickData.selected) {
            rowView.findViewById<TextView>(R.id.quickMapImageTitle).setTextColor(Color.parseColor("#F89E00"))
        } else {
            // -1 is 0xFFFFFFFF, which is opaque white.
            rowView.findViewById<TextView>(R.id.quickMapImageTitle).setTextColor(-1)
        }

        // Show the state of the checkbox - whether it is selected to be used in the reconstruction or not
        val checkMarkImageview = rowView.findViewById<ImageView>(R.id.checkMarkImageview)
        // Only the unchecked image is set here; otherwise the image from the layout stays.
        if (!quickData.processInfo.selected_to_process) {
            checkMarkImageview.setImageResource(R.drawable.check_box_unchecked)
        }

        // Add a click listener for when the user taps on the checkbox
        checkMarkImageview.setOnClickListener {

            // The flag is read when the tap happens, so each tap flips the current state.
            if (!quickData.processInfo.selected_to_process) {
                checkMarkImageview.setImageResource(R.drawable.check_box_checked)

                // UPDATE THE DATA:
                // Update processInfo.selected_to_process
                quickData.processInfo.selected_to_process = true

                // Update the QuickMapActivity
                activityInit.showQuickData(quickData)
            } else {

                checkMarkImageview.setImageResource(R.drawable.check_box_unchecked)

                // UPDATE THE DATA:
                // Update processInfo.selected_to_process
                quickData.processInfo.selected_to_process = false

                // Update the QuickMapActivity
                activityInit.hideQuickData(quickData)
            }
        }

        // Add a click listener when the row item is selected
        rowView.setOnClickListener {
            // UPDATE THE UI
            activityInit.userTouchedAQuickMapImage(quickData)
        }


        val miniMapImageView = rowView.findViewById<ImageView>(R.id.quickMapImageView)
        val miniMapBitmap = quickData.thumbBitmap
        miniMapImageView.setImageBitmap(miniMapBitmap)
        // Color.alpha(0) is 0, which gives a fully transparent background.
        miniMapImageView.setBackgroundColor(Color.alpha(0))

        return rowView
    }
}
