/*
 * Computes the layout locations for a mission and hands them to a completion handler on the main
 * thread. The creator is chosen by the passed mission's type, yet each creator is built from the
 * planner's mission and drone. SAMPLING and SPOT start from the activity's home location, whose
 * non-null assertion throws if it is missing, so no result is delivered.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log

import com.pridevan.dronekitlibrary.layoutcreators.GridLayoutCreator
import com.pridevan.dronekitlibrary.layoutcreators.LinearLayoutCreator
import com.pridevan.dronekitlibrary.layoutcreators.NormalLayoutCreator
import com.pridevan.dronekitlibrary.layoutcreators.SamplingLayoutCreator
import com.pridevan.dronekitlibrary.layoutcreators.SpotCheckLayoutCreator
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SurveyCornerLocationFinder(
    private val missionInit: MMEMission,
    private val planner: MissionPlanner,
    private val completionHandler: (List<MMELocation>) -> Unit
) {
    /**
     * The layout is computed synchronously on the calling thread; only the handler call is
     * relaunched on Dispatchers.Main in this scope, so a cancelled scope skips it.
     */
    fun CoroutineScope.findCorners() {
        Log.d("TESTINGLAYOUT", "start the path logic")
        // Types other than SAMPLING, SPOT, LINEAR and GRID fall back to the normal layout creator.
        val locations = when (missionInit.missionType) {
            MMEMissionType.SAMPLING -> SamplingLayoutCreator(
                planner.mission,
                planner.activity.drone,
                planner.upAndOverAlgorithm
            ).findLayout(planner.activity.findHomeLocation()!!)
            MMEMissionType.SPOT -> SpotCheckLayoutCreator(
                planner.mission,
                planner.activity.drone,
                planner.spotCheckAlgorithm
            ).findLayout(planner.activity.findHomeLocation()!!)
            MMEMissionType.LINEAR -> LinearLayoutCreator(
                planner.mission,
                planner.activity.drone
            ).findLayout()
            MMEMissionType.GRID -> GridLayoutCreator(
                planner.mission,
                planner.activity.drone
            ).findLayout()
            else -> NormalLayoutCreator(
                planner.mission,
                planner.activity.drone
            ).findLayout()
        }
        Log.d("TESTINGLAYOUT", "the path logic finished")
        // Hand the computed layout back on the main thread
        launch(Dispatchers.Main) {
            Log.d("TESTINGAltitude","MissionPlanner: getRawWaypoints findSurveyCornerLocations with ${locations.size}")
            completionHandler(locations)
        }
    }
}
