/*
 * Supplies the RTK list rows, pairing each title with the value at the same index. The
 * ArrayAdapter is built on itemTitles, so the row count comes from the titles, and itemValues must
 * be at least as long.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pridevan.mappilotproandroid.R

class RTKListAdapter(
        private val context: Activity,
        val itemTitles: List<String>,
        var itemValues: List<String>
): ArrayAdapter<String>(context, R.layout.rtk_list, itemTitles) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        // Inflates a fresh row on every call and ignores the recycled view passed in.
        val rowView: View = inflater.inflate(R.layout.rtk_list, null, true)
        val txtTitle = rowView.findViewById(R.id.rtkItemTitle) as TextView
        val txtValue = rowView.findViewById(R.id.rtkItemValue) as TextView

        txtTitle.text = itemTitles[position]
        txtValue.text = itemValues[position]
        return rowView
    }
}
