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
    var activity = activityInit
    /**
     * This is replaced by the dialog's text before any plan is built.
     */
    private var proposedName = "MISSION NAME HERE"

    //Use first of:
    //kml name
    //mme name
    //mission planner's friendly name
    private fun getAPlanName(): String {
        // A KML boundary wins over an MME boundary, which wins over the planner's friendly name,
        // for example "Group : Field".
        val kmlBoundary = activity.getSelectedKMLBoundary()
        if (kmlBoundary != null) {
            return kmlBoundary.group.title + " : " + kmlBoundary.title
        }
        val mmeBoundary = activity.getSelectedMMEBoundary()
        if (mmeBoundary != null) {
            return "${mmeBoundary.name}"
        }
        // This is empty when the planner has no friendly name.
        return activity.getMissionPlanner().getFriendlyName() ?: ""
    }

    /**
     * Making a MissionPlan to be included in the mission plans file
     */
    private fun makeMissionPlan() : MissionPlan? {
        val activity = activity
        // The timestamp is taken when the plan is built, after the alert is dismissed.
        val boundaryCenterTimeStamp =  DateHandler.shortStringFromDate(Date())
        val homeLocation = activity.findHomeLocation() ?: return null
        val boundaryMarkerLocations = activity.getMmeMapView().annotationPresenter.boundaryMarkerLocations

        val surveyCornerLocations = activity.getMissionPlanner().getSurveyCornerLocations()
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        val newUUID = UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
        // An existing missionPlanUUID is kept; a new upper-case random UUID is used only when it
        // is null.
        val uuid = activity.getMissionPlanner().missionPlanUUID ?: newUUID
        val terrainDataSource = activity.getTerrainDataSourceManager().getDataSource()
        // This is empty when no terrain source is selected.
        val terrainID = if (terrainDataSource != null) {
            terrainDataSource.sourceID
        }
        else {
            ""
        }

        val version = activity.getApplication().getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), 0).versionName

        return MissionPlan(proposedName, boundaryCenterTimeStamp, homeLocation, uuid, activity.getMmeUserDefaults().getIntegerValue("settingCamera"), terrainID, version, surveyCornerLocations, boundaryMarkerLocations, activity.getMissionPlanner().getMission())
    }

    /**
     * Reads the mission plans file, inserts a new MissionPlan at the front and writes the list back.
     */
    fun saveFlightDataToFile() {
        MMEFileUtilities.readFromMissionPlansFile(activity.getAccountManager().getApplication()) { flightsList ->

            //Make the MissionPlan
            val missionPlan = makeMissionPlan()
            // Without a home location no plan is built, and the file is neither rewritten nor
            // synced.
            missionPlan ?: return@readFromMissionPlansFile

            //Add to the list
            flightsList.add(0, missionPlan)

            //Write flightsList back to file
            MMEFileUtilities.writeToMissionPlansFile(flightsList, activity.getAccountManager().getApplication()) { error ->

                //Tell MissionPlanSync about the new plan
                activity.getMissionPlanSync().createdNewMissionPlan(missionPlan)

                if (activity.getMmeUserDefaults()
                        .getBoolValue("MissionPlanSyncSetting") == true
                ) {
                    //Read the saved plans again for the sync
                    val token = activity.getAccountManager().getStoredToken()
                    if (token != null) {
                        // The file is read again after the write so the sync gets the list with
                        // the new plan at the front. Sync runs only when the setting is true and a
                        // token is stored.
                        MMEFileUtilities.readFromMissionPlansFile(activity.getAccountManager().getApplication()) { flightsList ->
                            activity.getMissionPlanSync().setDelegate(this)
                            activity.getMissionPlanSync().syncLocalMissionDicts(flightsList, token)
                        }
                    }
                }
            }
        }
    }

    override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) {
        if (error == null) {
            // The synced list replaces the local file only when sync reports no error; otherwise
            // the file keeps what was written before the sync.
            MMEFileUtilities.writeToMissionPlansFile(missionPlans, activity.getAccountManager().getApplication()) { error ->
                Log.d("TESTINGBasicWaypoint", "MissionPlanSync Completed after saving a mission plan.")
            }
        }
    }

    override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {

    }

    fun saveMission(mission: MMEMission, activityInit: NewMissionActivity) {
        // Later calls to getAPlanName and makeMissionPlan use the activity passed here.
        activity = activityInit

        val activity = activityInit
        val minimumDesiredCornerLocations = 3
        //Linear and spot missions need at least 3 survey corners as well

        val messageManager = activity.getMessageManager()

        // Saving needs at least 3 survey corners for every mission type, linear and spot included;
        // with fewer, only the error alert is built and nothing can be saved.
        val alert = if (activity.getMissionPlanner().getSurveyCornerLocations().size >= minimumDesiredCornerLocations && (mission.getMissionType() != MMEMissionType.LINEAR || activity.getMissionPlanner().getSurveyCornerLocations().size >= minimumDesiredCornerLocations) && (mission.getMissionType() != MMEMissionType.SPOT || activity.getMissionPlanner().getSurveyCornerLocations().size >= minimumDesiredCornerLocations)) {
            MMEAlertTextInputPackage(activity).apply {
                setTextInputText(getAPlanName())
                setTitle(activity.getResources().getString(R.string.mission_saver_saving_mission_plan_alert_title))
                val terrainSource = activity.getTerrainDataSourceManager().getDataSource()
                if (terrainSource != null) {
                    setMessage(activity.getResources().getString(R.string.mission_saver_saving_mission_with_terrain_plan_alert_message, terrainSource.getName()))
                }
                else {
                    setMessage(activity.getResources().getString(R.string.mission_saver_saving_mission_plan_alert_message))
                }

                addCancelButton {}

                addOKButton {
                    // makeMissionPlan reads proposedName later, so it must be set here, before the
                    // success alert can trigger the file write.
                    proposedName = this.getTextInputText()

                    //Show success
                    val alert = MMEAlertMessagePackage(activity)
                    alert.title = this@MissionSaver.activity.getResources().getString(R.string.mission_saver_saved_mission_plan_alert_title)
                    alert.message = this@MissionSaver.activity.getResources().getString(R.string.mission_Saver_saving_mission_has_been_saved_alert_message)
                    // The plan is read, built and written only when this success alert's OK is
                    // tapped, not when the name is confirmed.
                    alert.addOKButton {
                        //Write the flight data to the mission plans file
                        saveFlightDataToFile()
                    }
                    this@MissionSaver.activity.getMessageManager().present(alert, true)

                    val terrainDataSourceManager = activity.getTerrainDataSourceManager()
                    val dataSource = terrainDataSourceManager.getDataSource()
                    if (dataSource != null) {
                        val markerAndHomeLocations = this@MissionSaver.activity.getMissionPlanner().getSurveyCornerLocations().toMutableList()
                        val home = activity.findHomeLocation()
                        if (home != null) {
                            markerAndHomeLocations.add(home)
                        }

                        val arcSecAuditor = ArcSecAuditor(null, activity.getAccountManager(), terrainDataSourceManager)
                        // The audit covers the survey corners plus home, when one is found,
                        // against the current terrain source.
                        arcSecAuditor.auditArcSecs(markerAndHomeLocations, 1.0 / 30, dataSource)
                    }
                }

            }
        }
        else {
            MMEAlertMessagePackage(activity).apply {
                setTitle(activity.getResources().getString(R.string.mission_saver_saving_error_alert_title))
                setMessage(activity.getResources().getString(R.string.mission_saver_saving_error_alert_message))

                addOKButton {}
            }
        }

        messageManager.present(alert, true)
    }
}
