/*
 * Derives camera-footprint and flight-speed figures for a photographic survey from altitude,
 * overlap percentages and the camera's pixel pitch, focal length, sensor dimensions and frame
 * interval. Spot size scales linearly with altitude, and overlap trims it to the spacing between
 * images or passes. Dividing image spacing by the frame interval gives the survey speed. The two
 * search functions step altitude up or along-track overlap down one unit at a time until that
 * speed reaches the drone's minimum, then report the result once through the callback.
 */
package com.pridevan.dronekitlibrary

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera

import kotlin.math.abs

class SurveyParameters {
    companion object {

        fun getGroundResolution(altitude: Double, camera: MMECamera): Double {
            // Returns ground sampling resolution in cm/pix
            return altitude * (camera.pixelPitch / camera.focalLength) * 100
        }

    /**
     * Scales linearly from 0 at a straight line to half of vmax at a 180-degree turn, with a floor
     * of 2.0. For vmax 20 and a 180-degree turn the result is 8.0, and for a 0-degree turn it is
     * 2.0.
     */
    fun findTurnSpeed(vmax: Double, turnAngleDeg: Double): Double {


        val linearPart = 2 + ((vmax* 0.5 - 2)/180)*abs(turnAngleDeg) - 2

        if (linearPart > 2) {
            return linearPart
        } else {
            return 2.0
        }

    }



    fun getSpotSizeLength(altitude: Double, camera: MMECamera): Double {
        return altitude / camera.focalLength * camera.sensorYDimension
    }

     /**
      * Spot length times the non-overlapping share; for a 80-unit spot and 75% overlap the spacing
      * is 20.
      */
     fun getDistancePerImage(altitude: Double, alongTrackOverlap: Int, camera: MMECamera): Double {
        return (getSpotSizeLength(altitude, camera) * (100 - alongTrackOverlap)/100)
    }

      fun getSpotSizeWidth(altitude: Double, camera: MMECamera): Double {
        return altitude / camera.focalLength * camera.sensorXDimension
    }

    /**
     * Width minus the overlapped part; for a 100-unit spot and 70% overlap the passes are 30
     * apart.
     */
    fun getPassToPassDistance(altitude: Double, acrossTrackOverlap: Int, camera: MMECamera): Double {
        val spotSizeW = getSpotSizeWidth(altitude, camera)
        return spotSizeW - (acrossTrackOverlap/100.0)*spotSizeW
    }

    /**
     * The speed at which exactly one image spacing passes per frame interval.
     */
    fun getSurveySpeed(altitude: Double, alongTrackOverlap: Int, camera: MMECamera): Double {
        return (getDistancePerImage(altitude, alongTrackOverlap, camera) / camera.secPerFrame)
    }

    fun getTimePerImage(altitude: Double, alongTrackOverlap: Int, surveySpeed: Double, camera: MMECamera): Double {
        return getSpotSizeLength(altitude, camera) * (100 - alongTrackOverlap) / 100 / surveySpeed
    }

    /**
     * The proposed along-track value is truncated to Int. If the speed already meets the minimum,
     * the proposed altitude is returned with success. Going past maxAltitude clamps to it and
     * reports false.
     */
    fun findIncreasedAltitude(proposedAltitude: Double, proposedAlongTrack: Double, maxAltitude: Double, drone: MMEDrone, completionHandler:
        (increasedAltitude: Double, isSuccess: Boolean?) -> Unit) {

        var increasedAltitude: Double

        var alongTrack = proposedAlongTrack.toInt()
        var successActual = true

        var surveySpeed: Double = getSurveySpeed(proposedAltitude, alongTrack, drone.camera)

        increasedAltitude = proposedAltitude

        while (surveySpeed < drone.minSpeedInMS) {
            increasedAltitude += 1.0
            if (increasedAltitude > maxAltitude) {
                Log.d("TESINGDEP", "increasedAltitude val is MAX = " + maxAltitude)
                increasedAltitude = maxAltitude
                successActual = false
                break
            }
            surveySpeed = getSurveySpeed(increasedAltitude, alongTrack, drone.camera)
        }

        if (successActual) {
            Log.d("TESINGDEP", "increasedAltitude val is now = " + increasedAltitude)
        }

        completionHandler(increasedAltitude, successActual)
}

    /**
     * Altitude stays fixed while overlap drops by one point per step. Falling below minAlong
     * clamps to it and reports false, and the result is truncated to Int.
     */
    fun findReducedAlongTrack(proposedAlong: Double, proposedAltitude: Double, minAlong: Double, drone: MMEDrone, completionHandler:
        (reducedAlongTrack: Int, isSuccess: Boolean?) -> Unit) {

        var reducedAlong = proposedAlong
        var successActual = true

        while (getSurveySpeed(proposedAltitude, reducedAlong.toInt(), drone.camera) < drone.minSpeedInMS) {
            reducedAlong -= 1.0
            if (reducedAlong < minAlong) {
                reducedAlong = minAlong
                successActual = false
                break
            }
        }

        completionHandler(reducedAlong.toInt(), successActual)
    }
}
}
