/*
 * Plans the vertical variant. VerticalLayoutCreator yields one location list per plane, with yaw
 * angles matched by index. The planner merges each pair of planes into one survey corner group.
 * When stop-to-image is enabled, it also collects stop-to-image locations both per plane and
 * overall. All four lists are cleared at the start of each call, so they reflect only the latest
 * layout, and the returned corners are the groups concatenated in order.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners

import android.util.Log
import com.pridevan.dronekitlibrary.layoutcreators.VerticalLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPresenter
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters.VerticalMissionPresenter

class VerticalMissionPlanner(activityInit: NewMissionActivity, missionPlannerInit: MissionPlanner) : NormalMissionPlanner(activityInit, missionPlannerInit) {
    /**
     * Reassigned to the creator's result on each call, so the clear below empties only the
     * previous list object.
     */
    var planeFlights: MutableList<MutableList<MMELocation>> = ArrayList()
    var planeFlightsSurveyCorners: MutableList<MutableList<MMELocation>> = ArrayList()
    var stisPerPlane = mutableListOf<MutableList<StopToImageLocation>>()
    var allSTIs = mutableListOf<StopToImageLocation>()


    override
    var missionPresenter: MissionPresenter? = VerticalMissionPresenter(activityInit)

    override fun findSurveyCornerLocations(homeLocation: MMELocation, drone: MMEDrone): List<MMELocation> {
        planeFlights.clear()
        planeFlightsSurveyCorners.clear()
        allSTIs.clear()
        stisPerPlane.clear()
        val verticalLayoutCreator = VerticalLayoutCreator(mission, drone)
        planeFlights = verticalLayoutCreator.findLayouts()

        // Alternates by index. Plane 0 starts a group, plane 1 extends it, plane 2 starts the next
        // group, and so on.
        var layoutsForward = true
        for (layoutCount in planeFlights.indices) {
            val layout = planeFlights[layoutCount]
            val yawAngles = verticalLayoutCreator.yawAngles[layoutCount]

            if (!layoutsForward) {
                // Every second plane extends the previous plane's corners, without its first and last location
                val surveyCorners1 = layout.subList(1, layout.size - 1)
                // The last group exists here because each odd-index plane follows an even-index
                // plane that created it.
                planeFlightsSurveyCorners[planeFlightsSurveyCorners
                        .size -1].addAll(surveyCorners1)
            } else {
                planeFlightsSurveyCorners.add(layout.toMutableList())
            }

            if (activity.missionPlanner.mission.stopToImage) {
                val stiLocations = activity.missionPlanner.stopToImageLayout.findVerticalSTILocations(layout,
                    yawAngles, activity.missionPlanner.mission, activity.drone, 0, layout.size -1)
                Log.d("pathfollower", "sti count = ${stiLocations.size}")
                stisPerPlane.add(stiLocations.toMutableList())
                allSTIs.addAll(stiLocations)

                // On odd-index planes the last two locations just added are removed from allSTIs,
                // while stisPerPlane keeps them. removeAt throws if allSTIs then holds fewer than
                // two.
                if (!layoutsForward) {
                    allSTIs.removeAt(allSTIs.size - 1)
                    allSTIs.removeAt(allSTIs.size - 1)
                }

            }

            layoutsForward = !layoutsForward
        }
        val cornerLocations = mutableListOf<MMELocation>()
        for (planeCorners in planeFlightsSurveyCorners) {
            cornerLocations.addAll(planeCorners)
        }
        return cornerLocations
    }

    override fun minimumBoundaryLocationCountForShowingFlightPath(): Int = 2
    override fun minimumCornerLocationCountForShowingFlightPath(): Int = 2

}
