/*
 * Decides and applies the mission's active-connect setting from a requested toggle state and the
 * connected aircraft. Four checks run in order: product name, camera name, handler company name,
 * and then either a virtual-control requirement or a stored user flag. The first match overrides
 * the request and can show an alert. The result is written to the mission and pushed to the toggle
 * view with its enabled state, and it can trigger a recalculation of the survey corners.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class ActiveConnectSurveyParameter(missionPlannerInit: MissionPlanner) {
    var missionPlanner: MissionPlanner = missionPlannerInit

    /**
     * buttonChecked is the requested state and buttonEnabledInit is the toggle's enabled state;
     * both are kept only when no rule matches. With showAlerts false, the override still applies,
     * but silently.
     */
    fun set(buttonChecked: Boolean, updateCorners: Boolean, buttonEnabledInit: Boolean, showAlerts: Boolean) {
        // Aircraft that cannot fly connectionless get active connect forced on and the toggle disabled
        var activeConnect = buttonChecked
        var buttonEnabled = buttonEnabledInit
        // The branches are exclusive, so an aircraft matching several rules gets only the first
        // rule's alert.
        if (missionPlanner.activity.drone.productName.contains("Matrice300RTK")) {
            if (showAlerts) {
                val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
                mmeamp.title = missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_title)
                mmeamp.setMessage(missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_m300_message))
                // The OK action is empty: the override is already decided and does not depend on
                // the user's response.
                mmeamp.addOKButton {

                }
                missionPlanner.activity.messageManager!!.present(mmeamp, true)
            }
            activeConnect = true
            buttonEnabled = false
        }
        else if (missionPlanner.activity.drone.camera.name?.contains("H20") == true || missionPlanner.activity.drone.camera.name?.contains("P1") == true) {
            if (showAlerts) {
                val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
                mmeamp.title = missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_title)
                mmeamp.setMessage(missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_m300_message))
                mmeamp.addOKButton {

                }
                missionPlanner.activity.messageManager!!.present(mmeamp, true)
            }
            activeConnect = true
            buttonEnabled = false
        }
        else if (missionPlanner.activity.drone.handler.companyName.contains("AUTEL")) {
            if (showAlerts) {
                val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
                mmeamp.title = missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_title)
                mmeamp.setMessage(missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_autel_message))
                mmeamp.addOKButton {

                }
                missionPlanner.activity.messageManager!!.present(mmeamp, true)
            }
            activeConnect = true
            buttonEnabled = false
        }
        else if (missionPlanner.activity.drone.requiresVirtualControl || MMEUserDefaults.getInstance().getBoolValue(
                "forcedVirtualControlSetting"
            )) {
            if (showAlerts) {
                val mmeamp = MMEAlertMessagePackage(missionPlanner.activity)
                mmeamp.title = missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_title)
                mmeamp.setMessage(missionPlanner.activity.resources.getString(R.string.connectionless_disabled_alert_virtual_message))
                mmeamp.addOKButton {

                }
                missionPlanner.activity.messageManager!!.present(mmeamp, true)
            }
            activeConnect = true
            buttonEnabled = false
        }

        // The mission receives the effective value, which may differ from the requested
        // buttonChecked.
        missionPlanner.mission.activeConnect = activeConnect

        missionPlanner.activity.activeConnectToggleView.setActiveConnectButton(activeConnect, buttonEnabled)
        // When updateCorners is false, the survey corners keep their previous positions until
        // another call recalculates them.
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }
}
