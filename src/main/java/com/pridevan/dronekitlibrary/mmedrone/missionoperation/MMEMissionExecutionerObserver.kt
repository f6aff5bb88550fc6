/*
 * Lets a listener follow mission execution. Each callback has an empty default body, so an
 * implementation overrides only the events it needs. Error arguments are nullable MMEError values.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand

interface MMEMissionExecutionerObserver {
   fun missionUpdate(count: Int) { }
   fun missionExited(event: MMEMissionExitEvent) { }
   fun droneAutoAdjusted(speed: Double, error: MMEError?, message: String?) { }
   fun droneStoppedForAutoAdjustment() { }
   fun missionUpdateAutoLanding() { }
   fun missionUpdateLanded(missionCompleted: Boolean) { }
   fun missionUpdateRestartedInAir() { }
   fun missionUpdateVirtualCommand(virtualCommand: VirtualCommand) { }
   /**
    * Gives both the location reached and its waypoint index.
    */
   fun reachedWaypoint(location: MMELocation, index: Int) { }
   fun missionUpdated(loc: MMELocation) { }
   fun missionUpdatedHomePoint(newHPLoc: MMELocation) { }
   fun missionUpdatedGoHomeHeight(newHeight: Double, oldHeight: Double) { }
   fun missionContinued(error: MMEError?) { }

   fun flightStarted(error: MMEError?) { }
   fun elevationProgress(elevation: Double) { }
   fun missionPaused(error: MMEError?) { }
   fun missionExecutionUpdate(message: String) { }
   fun surveyingEnded() { }

   /**
    * The one member with no default, so every implementation must declare it; being nullable, it
    * may hold null.
    */
   var observerName: String?
}
