/*
 * Adds orbit display to the normal presenter: after the inherited flight path, overlays and start
 * and end markers are drawn, it asks the orbit panel to display its orbits. Both drawing flags
 * keep the value true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class OrbitMissionPresenter(activity: NewMissionActivity) :
    NormalMissionPresenter(activity) {
    override var fillSurveyArea = true
    override var applyBisectionsOnLastLeg = true

    override fun displaySubFlights(subFlights: List<List<MMELocation>>, waypoints: List<MMELocation>) {
        super.displaySubFlights(subFlights, waypoints)
        activity.orbitPanel.displayOrbits()
    }

}
