/*
 * Shows live RTK status as an eight-row title/value list inside the RTK bottom panel and reacts to
 * RTK observer callbacks. firstLoad must run before any rtkDidUpdate, because it sets
 * newMissionActivity and builds listAdapter, and both are lateinit and used on every update. Each
 * rtkDidUpdate moves to the UI thread and compares the new state with prevState. It raises toasts,
 * rewrites only the rows that changed, then hands the shared values list to the adapter. The first
 * update of either kind triggers the panel's initial showing once, guarded by recievedState, and
 * taps and swipes open or close the enclosing panel.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKBaseStationState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKObserver
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKPositioningState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import java.util.Locale

class RTKInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs), GestureControlDelegate, MMERTKObserver {


    var listView: ListView
    var customNetworkTextView: TextView
    lateinit var listAdapter: RTKListAdapter
    private var titles = mutableListOf<String>()

    /**
     * Set by whichever RTK callback arrives first, so animateInitialShowing runs only a single
     * time.
     */
    var recievedState = false

    /**
     * Last state applied. It is null until the first rtkDidUpdate, so every null-guarded row gets
     * filled on that first pass.
     */
    var prevState: MMERTKState? = null

    init {
        inflate(context, R.layout.view_info_rtk, this)

        val inflater: LayoutInflater = LayoutInflater.from(getContext())

        val gestureControl = GestureControl()
        // This view is both the gesture target and the delegate, so taps and swipes on it reach
        // onSingleTap and the swipe handlers below.
        gestureControl.initialize(this, this, this)

        listView = findViewById(R.id.rtkList)
        customNetworkTextView = findViewById(R.id.customNetworkTextView)

        customNetworkTextView.setOnClickListener{ onCustomNetworkTextView()}
    }

    /**
     * Builds a copy of the current configuration with the given locale and reads the string from a
     * context created from it, so the app's own configuration is left unchanged.
     */
    private fun getStringByLocale(context: Context, @StringRes id: Int, mLocale: Locale, vararg formatArgs: Any): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(mLocale)
        return context.createConfigurationContext(configuration).resources.getString(id, *formatArgs)
    }

    override fun onSingleTap() {
        panel.animateClosed()
    }

    override fun swipeBottomToTop() {
        panel.animateOpen()
    }

    override fun swipeTopToBottom() {
        panel.animateClosed()
    }

    private fun onCustomNetworkTextView(){
        // Only reveals the activity's custom network input view; nothing here hides it again.
        panel.activity.customNetworkInputView.visibility = View.VISIBLE
    }

    fun firstLoad(activityInit: NewMissionActivity){
        newMissionActivity = activityInit
        // Title order must match the indexes 0 to 7 that rtkDidUpdate writes into values.
        titles = mutableListOf(
                newMissionActivity.resources.getString(R.string.rtk_being_used_title),
                newMissionActivity.resources.getString(R.string.rtk_solution_status_title),
                newMissionActivity.resources.getString(R.string.rtk_base_satellites_title),
                newMissionActivity.resources.getString(R.string.rtk_base_altitude_title),
                newMissionActivity.resources.getString(R.string.rtk_mobile_satellites_title),
                newMissionActivity.resources.getString(R.string.rtk_mobile_altitude_title),
                newMissionActivity.resources.getString(R.string.rtk_network_state_title),
                newMissionActivity.resources.getString(R.string.rtk_reference_station_title)
        )

        // The adapter gets the same values list object that rtkDidUpdate later mutates in place.
        listAdapter = RTKListAdapter(activityInit, titles, values)
        listView.adapter = listAdapter
    }

    lateinit var newMissionActivity: NewMissionActivity
    /**
     * Placeholder text shown before any RTK state arrives, one entry per title row.
     */
    var values = mutableListOf("--","--","0","0","0","0", "--", "--")

    /**
     * Maps each known positioning state to its localized label; any other value gives an empty
     * string.
     */
    private fun getPositionSolutionString(positioningSolution: MMERTKPositioningState): String {

        return if(positioningSolution == MMERTKPositioningState.NONE) {
            newMissionActivity.resources.getString(R.string.rtk_solution_state_none)
        }else if(positioningSolution == MMERTKPositioningState.SINGLE_POINT) {
            newMissionActivity.resources.getString(R.string.rtk_solution_state_single)
        }else if(positioningSolution == MMERTKPositioningState.FLOAT) {
            newMissionActivity.resources.getString(R.string.rtk_solution_state_float)
        }else if(positioningSolution == MMERTKPositioningState.FIXED_POINT) {
            newMissionActivity.resources.getString(R.string.rtk_solution_state_fixed)
        }else if(positioningSolution == MMERTKPositioningState.UNKOWN) {
            newMissionActivity.resources.getString(R.string.rtk_solution_state_unknown)
        }else {
            ""
        }
    }

    override fun rtkDidUpdate(state: MMERTKState) {
        // Observer callbacks may arrive off the UI thread, so all list and view changes are posted
        // to it.
        panel.activity.runOnUiThread {

            // Copied into a local so the null check lets Kotlin smart-cast it in the conditions
            // below.
            val prevStateCopy = prevState

            // Losing a fixed solution takes priority: it shows a toast and logs a diagnostic with
            // both the localized and the English text, and skips the generic toast. For example,
            // FIXED_POINT to FLOAT gives only the lost-fix toast, while FLOAT to FIXED_POINT gives
            // the fixed label.
            if(prevStateCopy != null && prevStateCopy.positioningSolution == MMERTKPositioningState.FIXED_POINT && state.positioningSolution != MMERTKPositioningState.FIXED_POINT){
                newMissionActivity.showToast(newMissionActivity.resources.getString(R.string.rtk_lost_fixed_solution_status_message))

                val diagnosticController = newMissionActivity.drone.diagnosticController
                if (diagnosticController != null) {
                    diagnosticController.reportNewDiagnosticForLog(
                            newMissionActivity.resources.getString(R.string.rtk_lost_fixed_solution_status_message),
                            getStringByLocale(newMissionActivity, R.string.rtk_lost_fixed_solution_status_message, Locale.ENGLISH))
                }

            }  else if(prevStateCopy != null && prevStateCopy.positioningSolution != state.positioningSolution) {
                // Any other change of solution shows the new label. Nothing is shown on the first
                // update because prevStateCopy is null then.
                newMissionActivity.showToast(getPositionSolutionString(state.positioningSolution))
            }

            if(!recievedState){
                panel.activity.rtkPanel.animateInitialShowing()

                recievedState = true
            }

            // Rows are rewritten only on the first update or when their field changed, so
            // unchanged rows keep their text.
            if(prevState == null || state.isRTKBeingUsed != prevState!!.isRTKBeingUsed){

                if(state.isRTKBeingUsed) {
                    values[0] = newMissionActivity.resources.getString(R.string.rtk_used_yes)
                } else {
                    values[0] = newMissionActivity.resources.getString(R.string.rtk_used_no)
                }
            }

            // With no prevState the safe call yields null, which differs from the state, so this
            // row is filled on the first update.
            if(state.positioningSolution != prevState?.positioningSolution) {
                values[1] = getPositionSolutionString(state.positioningSolution)
            }

            if(prevState == null || state.satellliteCount != prevState!!.satellliteCount) {
                values[2] = state.satellliteCount.toString()
            }

            // Shown to one decimal in metres, or converted to feet, depending on the activity's
            // unit setting; for example, 12.34 shows as 12.3 m. Switching units alone does not
            // refresh this row until the altitude itself changes.
            if(state.baseStationAltitude != prevState?.baseStationAltitude) {

                if(panel.activity.isMetric) {
                    values[3] = String.format("%.1f m", state.baseStationAltitude)
                } else {
                    values[3] = String.format("%.1f ft", GeoUtilities.feetFrom(state.baseStationAltitude))
                }
            }

            if(prevState == null || state.satellliteCount != prevState!!.satellliteCount) {
                values[4] = state.satellliteCount.toString()
            }

            if(state.fusionAltitude != prevState?.fusionAltitude) {

                if(panel.activity.isMetric) {
                    values[5] = String.format("%.1f m", state.fusionAltitude)
                } else {
                    values[5] = String.format("%.1f ft", GeoUtilities.feetFrom(state.fusionAltitude))
                }
            }

            // A null network state leaves the previous text in row 6.
            val networkServiceState = state.networkServiceState
            if(networkServiceState != null) {
                values[6] = networkServiceState
            }

            // Written on every update, with no change check.
            values[7] = state.referenceStation

            listAdapter.itemValues = values
            // Makes the ListView rebind its rows through getView with the updated values.
            listAdapter.notifyDataSetChanged()
            // Stored last, so every comparison above ran against the previous update.
            prevState = state
        }
    }

    /**
     * A base station update only triggers the initial panel showing; its contents are not
     * displayed.
     */
    override fun rtkDidUpdateBaseStation(state: MMERTKBaseStationState) {
        panel.activity.runOnUiThread{

            if(!recievedState){
                recievedState = true

                panel.activity.rtkPanel.animateInitialShowing()
            }
        }
    }

    override fun rtkDidUpdateBattery(state: MMERTKBatteryState) {
    }
}
