/*
 * Presents vertical missions with survey-area fill and last-leg bisections off, and tells the
 * vertical panel to display once the base presenter has drawn the sub-flights.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class VerticalMissionPresenter(activityInit: NewMissionActivity) : NormalMissionPresenter(activityInit) {

	override var fillSurveyArea: Boolean = false
	override var applyBisectionsOnLastLeg: Boolean = false

	override fun displaySubFlights(
        subFlights: List<List<MMELocation>>,
        waypoints: List<MMELocation>
    ) {
        super.displaySubFlights(subFlights, waypoints)
        activity.verticalPanel.displayVertical()
    }
}
