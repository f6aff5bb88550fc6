/*
 * Renders one list row per logged error string, showing the string, its timestamp and its
 * occurrence count. The adapter holds the three collections it was given and looks up the
 * timestamp and the count by the error string itself. A row shows "-" for whichever map lacks an
 * entry for that string.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.R

import java.util.Date

class AircraftErrorListAdapter(private val context: Activity, private val loggedErrors: MutableList<String>, private val timeStamps: MutableMap<String, Date>, private val errorsAndCounts: MutableMap<String, Int>) : ArrayAdapter<kotlin.String>(context, R.layout.view_row_error_aircraft, loggedErrors) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.view_row_error_aircraft, null, true)

        val errorCountTxtView = rowView.findViewById<TextView>(R.id.errorCountTextView)
        val errorMessageTxtView = rowView.findViewById<TextView>(R.id.errorMessageTextView)
        val timeStampTxtView = rowView.findViewById<TextView>(R.id.timeStampTextView)

        // The error string at this position is the key for both maps below, so repeated strings in
        // the list show the same timestamp and count.
        errorMessageTxtView.text = loggedErrors[position]

        // A missing timestamp gives "-" instead of a formatted time.
        timeStamps[loggedErrors[position]]?.also {
            timeStampTxtView.text = DateHandler.shortStrTimeOnly(it)
        } ?: run {
            timeStampTxtView.text = "-"
        }

        // The count is shown as its decimal text, so 3 becomes "3".
        errorsAndCounts[loggedErrors[position]]?.also {
            errorCountTxtView.text = "$it"
        } ?: run {
            errorCountTxtView.text = "-"
        }

        return rowView
    }
}
