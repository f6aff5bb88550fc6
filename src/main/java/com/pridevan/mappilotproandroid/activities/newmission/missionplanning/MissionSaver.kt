/*
 * Saves the current mission from the new-mission screen as a MissionPlan in the local mission
 * plans file. saveMission checks the survey corners and shows either an error alert or a
 * name-input alert, prefilled by getAPlanName. Pressing OK on the name alert stores the name in
 * proposedName, shows a success alert and may start a terrain audit. Only that success alert's OK
 * calls saveFlightDataToFile, which builds the plan with makeMissionPlan, prepends it, writes the
 * file and may start a sync. The sync reports back to missionPlanSyncCompleted. Both activity and
 * proposedName are shared state, so saveMission must run before the file is written.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditor
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Takes the mission and saves a MissionPlan to the local mission plans file
 */
class MissionSaver(activityInit: NewMissionActivity)  : MissionPlanSyncDelegate {
    /**
     * Replaced on every saveMission call, so the later alert and file callbacks use the most
     * recently passed activity.
     */
    var activity = activityInit
    /**
     * Placeholder kept until OK in the name alert overwrites it; makeMissionPlan reads it, so a
     * plan built without that step carries this text.
     */
    private var proposedName = "MISSION NAME HERE"

    //Use first of:
    //kml name
    //mme name
    //mission planner's friendly name
    private fun getAPlanName(): String {
        // A KML boundary wins: group "Farm" and boundary "North" give "Farm : North". Next comes
        // the MME boundary name, then the planner's friendly name, or an empty string when that is
        // null.
        val kmlBoundary = activity.selectedKMLBoundary
        if (kmlBoundary != null) {
            return kmlBoundary.group.title + " : " + kmlBoundary.title
        }
        val mmeBoundary = activity.selectedMMEBoundary
        if (mmeBoundary != null) {
            return "${mmeBoundary.name}"
        }
        return activity.missionPlanner.friendlyName ?: ""
    }

    /**
     * Making a MissionPlan to be included in the mission plans file
     */
    private fun makeMissionPlan() : MissionPlan? {
        val activity = activity
        val boundaryCenterTimeStamp =  DateHandler.shortStringFromDate(Date())
        // With no home location there is no plan; the null return makes saveFlightDataToFile stop
        // without writing the file.
        val homeLocation = activity.findHomeLocation() ?: return null
        val boundaryMarkerLocations = activity.mmeMapView.annotationPresenter.boundaryMarkerLocations

        val surveyCornerLocations = activity.missionPlanner.surveyCornerLocations
        val newUUID = UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
        // Reuses the planner's missionPlanUUID when present; the fresh upper-case random UUID is
        // used only when the planner has none.
        val uuid = activity.missionPlanner.missionPlanUUID ?: newUUID
        val terrainDataSource = activity.terrainDataSourceManager.dataSource
        // With no terrain data source the plan stores an empty terrain ID.
        val terrainID = if (terrainDataSource != null) {
            terrainDataSource.sourceID
        }
        else {
            ""
        }

        val version = activity.application.getPackageManager().getPackageInfo(activity.application.getPackageName(), 0).versionName

        // toMutableList gives the plan its own copy of the boundary marker locations rather than
        // the presenter's list.
        return MissionPlan(proposedName, boundaryCenterTimeStamp, homeLocation, uuid, activity.mmeUserDefaults.getIntegerValue("settingCamera"), terrainID, version, surveyCornerLocations, boundaryMarkerLocations.toMutableList(), activity.missionPlanner.mission)
    }

    /**
     * Reads the mission plans file, inserts a new MissionPlan at the front and writes the list back.
     */
    fun saveFlightDataToFile() {
        MMEFileUtilities.readFromMissionPlansFile(activity.accountManager.application) { flights ->
            val flightsList = flights.toMutableList()

            //Make the MissionPlan
            val missionPlan = makeMissionPlan()
            // A null plan ends the read callback early, so the file is neither rewritten nor
            // synced.
            missionPlan ?: return@readFromMissionPlansFile

            //Add to the list
            flightsList.add(0, missionPlan)

            //Write flightsList back to file
            MMEFileUtilities.writeToMissionPlansFile(flightsList, activity.accountManager.application) { error ->
                if (error != null) return@writeToMissionPlansFile

                //Tell MissionPlanSync about the new plan
                activity.missionPlanSync.createdNewMissionPlan(missionPlan)

                // Sync runs only when this setting reads exactly true and a stored token exists.
                if (activity.mmeUserDefaults
                        .getBoolValue("MissionPlanSyncSetting") == true
                ) {
                    //Read the saved plans again for the sync
                    val token = activity.accountManager.getStoredToken()
                    if (token != null) {
                        // Reads the file again, so the sync receives the list as written,
                        // including the new plan.
                        MMEFileUtilities.readFromMissionPlansFile(activity.accountManager.application) { flightsList ->
                            activity.missionPlanSync.delegate = this
                            activity.missionPlanSync.syncLocalMissionDicts(flightsList, token)
                        }
                    }
                }
            }
        }
    }

    override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) {
        // On a sync error the returned list is dropped and the file keeps what
        // saveFlightDataToFile wrote.
        if (error == null) {
            MMEFileUtilities.writeToMissionPlansFile(missionPlans, activity.accountManager.application) { error ->
                Log.d("TESTINGBasicWaypoint", "MissionPlanSync Completed after saving a mission plan.")
            }
        }
    }

    /**
     * Progress messages from the sync are ignored.
     */
    override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {

    }

    fun saveMission(mission: MMEMission, activityInit: NewMissionActivity) {
        // Updating the field matters because getAPlanName, makeMissionPlan and
        // saveFlightDataToFile read the field rather than the parameter.
        activity = activityInit

        val activity = activityInit
        val minimumDesiredCornerLocations = 3
        //Linear and spot missions need at least 3 survey corners as well

        val messageManager = activity.messageManager

        // Every mission type, linear and spot included, needs at least three survey corners. For
        // example, two corners lead to the error alert instead of the name prompt.
        val alert = if (activity.missionPlanner.surveyCornerLocations.size >= minimumDesiredCornerLocations && (mission.missionType != MMEMissionType.LINEAR || activity.missionPlanner.surveyCornerLocations.size >= minimumDesiredCornerLocations) && (mission.missionType != MMEMissionType.SPOT || activity.missionPlanner.surveyCornerLocations.size >= minimumDesiredCornerLocations)) {
            MMEAlertTextInputPackage(activity).apply {
                textInputText = getAPlanName()
                title = activity.resources.getString(R.string.mission_saver_saving_mission_plan_alert_title)
                val terrainSource = activity.terrainDataSourceManager.dataSource
                if (terrainSource != null) {
                    message = activity.resources.getString(R.string.mission_saver_saving_mission_with_terrain_plan_alert_message, terrainSource.name)
                }
                else {
                    message = activity.resources.getString(R.string.mission_saver_saving_mission_plan_alert_message)
                }

                addCancelButton {}

                addOKButton {
                    // Takes the edited text before anything is saved, because makeMissionPlan
                    // reads proposedName.
                    proposedName = this.textInputText

                    //Show success
                    val alert = MMEAlertMessagePackage(activity)
                    alert.title = this@MissionSaver.activity.resources.getString(R.string.mission_saver_saved_mission_plan_alert_title)
                    alert.message = this@MissionSaver.activity.resources.getString(R.string.mission_Saver_saving_mission_has_been_saved_alert_message)
                    // The plan is written only when the user presses OK on this success alert,
                    // which is shown before the write happens.
                    alert.addOKButton {
                        //Write the flight data to the mission plans file
                        saveFlightDataToFile()
                    }
                    this@MissionSaver.activity.messageManager.present(alert, true)

                    val terrainDataSourceManager = activity.terrainDataSourceManager
                    val dataSource = terrainDataSourceManager.dataSource
                    if (dataSource != null) {
                        // Copies the corners so adding home does not change the planner's list;
                        // the audit covers the corners plus home when one is found.
                        val markerAndHomeLocations = this@MissionSaver.activity.missionPlanner.surveyCornerLocations.toMutableList()
                        val home = activity.findHomeLocation()
                        if (home != null) {
                            markerAndHomeLocations.add(home)
                        }

                        val arcSecAuditor = ArcSecAuditor(null, activity.accountManager, terrainDataSourceManager)
                        arcSecAuditor.auditArcSecs(markerAndHomeLocations, 1.0 / 30, dataSource)
                    }
                }

            }
        }
        else {
            MMEAlertMessagePackage(activity).apply {
                title = activity.resources.getString(R.string.mission_saver_saving_error_alert_title)
                message = activity.resources.getString(R.string.mission_saver_saving_error_alert_message)

                addOKButton {}
            }
        }

        // Whichever alert the check chose, name input or error, is presented here.
        messageManager.present(alert, true)
    }
}
