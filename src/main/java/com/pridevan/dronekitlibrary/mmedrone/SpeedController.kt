/*
 * Computes survey flight speed and imaging interval from mission settings and the drone camera's
 * optics. getAdjustedSurveySpeed is the entry point. It either reuses a stored speed, or derives
 * one by lowering the planned speed for light exposure, fitting it to a whole-second imaging
 * interval, capping it at the user maximum and storing it. The only state it touches is
 * mission.imagingInterval and the "firstFlightAutoSpeed" user default.
 */
package com.pridevan.dronekitlibrary.mmedrone

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType

open class SpeedController {

    companion object {

        private fun getSpeedFromLightExposure(drone : MMEDrone, mission:MMEMission): Double {

            val gsdMod: Double

            // gsdSetting values 0 to 5 map to 0.5 through 3.0 in steps of 0.5. Any other value
            // uses 2.0.
            gsdMod = when (mission.gsdSetting) {
                0 -> 0.5
                1 -> 1.0
                2 -> 1.5
                3 -> 2.0
                4 -> 2.5
                5 -> 3.0
                else -> 2.0
            }

            val gsd = (mission.surveyAltitude * (drone.camera.pixelPitch / drone.camera.focalLength))
            // Worked example: altitude 100 and pixelPitch/focalLength 0.00001 give gsd 0.001. With
            // gsdMod 1 and average exposure 0.001, the speed is 0.0005 / 0.001 = 0.5.
            val speed = (gsdMod * gsd / 2.0) / drone.camera.getAverageExposureTime()

            return speed
        }

        fun getAdjustedSurveySpeed(drone: MMEDrone, mission: MMEMission, mmeUserDefaults: MMEUserDefaults?): Double {

            var speed = mission.surveySpeed

            // When microMissionIndex is not 1 and a stored speed exists, that speed is reused.
            // With null defaults, mission.surveySpeed is returned unchanged. Every other case,
            // including a missing stored key, computes a speed and stores it.
            if(mission.microMissionIndex != 1 && (mmeUserDefaults == null || mmeUserDefaults.objectExists("firstFlightAutoSpeed"))) {
                if (mmeUserDefaults != null) {
                    speed = mmeUserDefaults.getDoubleValue("firstFlightAutoSpeed")
                }
            } else {

                // Light adjustment applies only to missions other than SAMPLING and SPOT, and only
                // when both overlaps exceed 30.
                if (mission.isLightAdjusted && (mission.missionType != MMEMissionType.SAMPLING) &&(mission.missionType != MMEMissionType.SPOT) && (mission.alongTrackOverlap > 30 && mission.acrossTrackOverlap > 30)) {
                    speed = getLightAdjustedSpeed(drone, mission)
                }

                if (!mission.isActiveConnect && drone.requiresTimedImages && !drone.camera.usesNinja && !drone.camera.isThirdParty) {
                    speed = getSpeedFromImagingInterval(speed, mission, drone)
                }

                // The user maximum caps the result after both adjustments, so neither adjustment
                // can exceed it.
                speed = minOf(mission.userMaximumSpeed, speed)

                mmeUserDefaults?.setDoubleValue(speed, "firstFlightAutoSpeed")
            }

            return speed
        }

        fun getImagingInterval (speed: Double, mission: MMEMission, camera: MMECamera): Int {

            // Worked example: altitude 100 / focalLength 10 × sensorYDimension 5 gives a footprint
            // of 50. With 80 overlap the advance is 10, and at speed 5 that takes 2. With
            // secPerFrame 1.5, max(1.5, 2) + 0.5 truncates to 2.
            val imageAdvanceTime = (mission.surveyAltitude / camera.focalLength * camera.sensorYDimension * ((100.0 - mission.alongTrackOverlap) / 100.0)) / speed

            val secPerFrame = camera.secPerFrame
            val imageInterval = maxOf(secPerFrame, imageAdvanceTime)
            return (imageInterval + 0.5).toInt()
        }

        fun getLightAdjustedSpeed(drone : MMEDrone, mission: MMEMission): Double {

            // trying to fit flight within your settings parameters

            val speedMax =  mission.surveySpeed

            val speedFromLightExposure = getSpeedFromLightExposure(drone, mission)

            // A lower exposure-derived speed is used, but never below drone.minSpeedInMS.
            // Otherwise the planned survey speed stands.
            if (speedFromLightExposure < mission.surveySpeed) {

                return maxOf (drone.minSpeedInMS, minOf(speedFromLightExposure, mission.surveySpeed))

            } else {
                return speedMax
            }
        }

        fun getSpeedFromImagingInterval (speed: Double, mission: MMEMission, drone : MMEDrone): Double {

            val imagingInterval = SurveyParameters.getTimePerImage(mission.surveyAltitude, mission.alongTrackOverlap, speed, drone.camera)
            var inter = maxOf(drone.camera.secPerFrame, imagingInterval)
            // The interval is rounded to whole units and stored on the mission. Speed is then
            // recomputed from the rounded value, for example spot length 50, overlap 80 and
            // interval 2 give 50 × 20 / 200 = 5.
            mission.imagingInterval =  (inter + 0.5).toInt()
            Log.d("TESTING", mission.imagingInterval.toString())
            val spotSizeLength = SurveyParameters.getSpotSizeLength(mission.surveyAltitude, drone.camera)
            val speeds = (spotSizeLength * (100.0 - mission.alongTrackOverlap)/(mission.imagingInterval * 100.0))
            return speeds
        }
    }
}
