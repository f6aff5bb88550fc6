/*
 * Shows a panel listing the drone's diagnostic errors, built from the diagnostic controller of the
 * owning mission activity. The clear button resets that controller and then rebuilds the table.
 * Each new diagnostic notification also rebuilds it. The done button only hides the panel. Both
 * rebuild paths read the activity field, so it must be assigned before either can run.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticsObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView

class AircraftErrorPanel(context: Context, attrs: AttributeSet) :
        InfoView(context, attrs), MMEDiagnosticsObserver {

    /**
     * Set by the owner after construction; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: NewMissionActivity
    var clearButton: TextView
    var doneButton: TextView
    var listView: ListView

    init {
        inflate(context, R.layout.view_error_aircraft, this)

        clearButton = findViewById(R.id.clearTextView)
        clearButton.setOnClickListener {
            // Reset first and reload after, so the rebuilt list shows the controller's cleared
            // collections.
            activity.drone.diagnosticController?.also {
                it.reset()
            }
            loadTable()
        }

        doneButton = findViewById(R.id.doneTextView)
        doneButton.setOnClickListener {
            visibility = View.GONE
        }

        listView = findViewById(R.id.aircraftErrorListView)
    }

    /**
     * Each call builds a new adapter over the controller's collections rather than updating the
     * existing one. When the drone has no diagnostic controller, the previous adapter stays in
     * place.
     */
    private fun loadTable() {
        val diagnosticController = activity.drone.diagnosticController
        if (diagnosticController != null) {
            var errorStrings = mutableListOf<String>()
            var errorsAndCounts = mutableMapOf<String, Int>()
            val adapter = AircraftErrorListAdapter(activity, diagnosticController.loggedErrors, diagnosticController.timeStamps, diagnosticController.errorsAndCounts)
            listView.adapter = adapter
        }
    }

    /**
     * Any new diagnostic reloads the whole table from the controller.
     */
    override fun newDiagnosticForLog(englishStr: String, count: Int) {
        loadTable()
    }
}
