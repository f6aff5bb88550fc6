package com.pridevan.dronekitlibrary.terrainaware.groundintersection

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation.Euler
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation.Quaternion
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

open class GroundIntersection(
    coarseInit: Double,
    fineInit: Double,
    startingLoc: MMELocation,
    imageDictInit: Map<String, MMEArcSecTile>,
    terrainDataSourceInit: TerrainDataSource,
    appInit: MMEApplication
) {

    private val app: MMEApplication
    internal val coarseVal: Double  // Distance between least precise rays
    internal val fineVal: Double  // Distance between the most precise rays
    internal var groundHeightAtTakeoff: Double
    var terrainDataSource: TerrainDataSource
    internal var imageDict: Map<String, MMEArcSecTile>
    /**
     * One entry is appended per terrain hit; nothing here clears it.
     */
    internal var arrOfLastLateralDistances: MutableList<Double>

    init {
        coarseVal = coarseInit
        fineVal = fineInit
        imageDict = imageDictInit
        arrOfLastLateralDistances = arrayListOf<Double>()
        terrainDataSource = terrainDataSourceInit
        // Takeoff ground height is looked up once at construction and reused for every later
        // altitude.
        groundHeightAtTakeoff =
            ElevationManager(appInit, terrainDataSourceInit).findElevationAtLoc(startingLoc, imageDictInit) {
                // TODO - if elevation is not found, try again later with a completionHandler?
            }
        app = appInit
    }

    private fun getGroundIntersectionPoints(
        angles: List<List<Double>>,
        altitudeInit: Double,
        loc: MMELocation
    ): List<MMELocation> {
        // Input altitude is relative to takeoff; adding the takeoff ground height makes it
        // absolute, e.g. 50 + 120 = 170.
        val altitude = altitudeInit + groundHeightAtTakeoff

        val locs = arrayListOf<MMELocation>()
        for (i in 0..angles.size-1) {
            val offset = angles?.get(i)
            val offsetHeading = offset?.get(0)!!
            val offsetDown = offset?.get(1)!!
            if (offsetDown >= -0.0523599) { // Must be pointed at least toward horizon
                // Five copies of loc keep the same shape as getFourCorners (four corners plus the
                // centre ray). One shallow ray collapses the whole result.
                return mutableListOf(loc, loc, loc, loc, loc)
            }
            if (imageDict==null) {
                return mutableListOf(loc, loc, loc, loc, loc)
            }
            val location: MMELocation = findIntersectionLocation(loc, offsetHeading, altitude, offsetDown, imageDict)
            locs.add(location)
        }
        return locs
    }

    open fun findCorners(
        roll: Double,
        pitch: Double,
        yaw: Double,
        xFOV: Double,
        yFOV: Double,
        altitude: Double,
        loc: MMELocation
    ): List<MMELocation> {
        val angles = getFourCorners(roll, pitch, yaw, xFOV, yFOV)
        val filename = terrainDataSource.getLatStr(loc) + "," + terrainDataSource.getLonStr(loc)
        val tile = imageDict[filename]

        // The tile is looked up only for the drone's own position. Without it, a flat plane at the
        // given altitude is used.
        if (tile != null) { // First try doing a terrain-aware search for the ground intersection
               return getGroundIntersectionPoints(angles, altitude, loc);
        }
        return getGroundPlaneIntersectionsWithCornerAngles(angles, altitude, loc)
    }

    open fun findIntersectionLocation(
        loc: MMELocation,
        heading: Double,
        altitude: Double,
        downAngle: Double,
        imageDict: Map<String, MMEArcSecTile>
    ): MMELocation {
        val pi = Math.PI; // Find the ground intersection location for the given altitude and heading
        if (downAngle < -pi / 2) { // TODO Check negative altitude case (pointing up) - this is the same as downAngle > pi / 2
            return loc
        }
        val headingDegrees = heading * 180.0 / Math.PI

        // The coarse march covers at most 549 * coarseVal along the ray, e.g. 1098 m when
        // coarseVal is 2.
        for (i in 0..549) { // count from 0 to 549 // TODO Make this max handle high-altitude aircraft (where altitude is large)
            val lateralDistance =
                i * coarseVal // coarseVal changes the distance between steps - you trade off accuracy for speed by adjusting coarseVal
            // lateralDistance is measured along the ray. Its cosine gives the ground offset and
            // its sine gives the height change, which is negative for a downward ray.
            val disUsed = Math.cos(downAngle) * lateralDistance
            val iLoc: MMELocation = GeoUtilities.remoteLoc(loc, disUsed, headingDegrees) // Move down ray
            var elev = ElevationManager(app, terrainDataSource).findElevationAtLoc(iLoc, imageDict) {
                // TODO - if elevation is not found, try again later with a completionHandler?
            }

            var rayAltitude = altitude
            // For a ray pointing straight down, the height drops by the full step exactly, instead
            // of relying on the floating-point value of sin(-pi/2).
            if (downAngle != -pi/2) {
                rayAltitude += Math.sin(downAngle) * lateralDistance // Lower the z
            } else {
                rayAltitude -= lateralDistance // Lower the z
            }
            // The first coarse sample at or below terrain starts a walk back toward loc in steps
            // of fineVal.
            if (rayAltitude <= elev) { // If ray intersects then zoom all the way back in to find the exact intersection
                for (j in 0..499) { // looking for the very last intersection
                    val lateralDist = j * fineVal
                    val lateralDisUsed = Math.cos(downAngle) * lateralDist
                    val fineILoc =
                        GeoUtilities.remoteLoc(iLoc, lateralDisUsed, GeoUtilities.fixDegree(headingDegrees + 180))
                    elev = ElevationManager(
                        app,
                        terrainDataSource
                    ).findElevationAtLoc(fineILoc, imageDict) {
                        // TODO - if elevation is not found, try again later with a completionHandler?
                    }

                    var fineRayAltitude = rayAltitude
                    if (downAngle == -pi/2) {
                        fineRayAltitude += lateralDist
                    } else {
                        fineRayAltitude -= Math.sin(downAngle) * lateralDist
                    }
                    // The first fine point back above terrain is taken as the crossing. Its
                    // horizontal distance from loc is recorded, e.g. 100 - 3 = 97.
                    if (fineRayAltitude >= elev) {
                        arrOfLastLateralDistances.add(disUsed - lateralDisUsed)
                        // The returned altitude is the terrain elevation at the hit, not the ray's
                        // height.
                        fineILoc.altitude = elev // force the elevation
                        return fineILoc
                    }
                }
            }
        }
        // When nothing is hit, the input location itself is returned.
        return loc // Failed to intersect
    }

    open fun getFourCorners(roll: Double, pitch: Double, yaw: Double, xFovInRad: Double, yFovInRad: Double): List<List<Double>> {
        val arr = arrayListOf<List<Double>>()
        val ray = Euler(roll, pitch, yaw)

        val frontY = xFovInRad / 2

        val ray2 = Euler(roll, pitch, yaw)
        val frontLeft = Euler.getWithCornerPointingAngles(
            ray2.r,
            ray2.p,
            ray2.y,
            frontY,
            (-yFovInRad / 2) * Math.cos(frontY)
        )
        val frontRight =
            Euler.getWithCornerPointingAngles(ray2.r, ray2.p, ray2.y, frontY, (yFovInRad / 2) * Math.cos(frontY))

        val backY = -xFovInRad / 2

        val backLeft =
            Euler.getWithCornerPointingAngles(ray2.r, ray2.p, ray2.y, backY, (yFovInRad / 2) * Math.cos(frontY))
        val backRight = Euler.getWithCornerPointingAngles(ray2.r, ray2.p, ray2.y, backY, (-yFovInRad / 2) * Math.cos(frontY))

        // Each entry is [yaw, pitch]. Callers read index 0 as heading and index 1 as down angle,
        // in this order.
        for (eul in listOf(backLeft, frontRight, frontLeft, backRight, ray)) { // The order to get the cockpit's field of view
            arr.add(mutableListOf(eul.y, eul.p))
        }

        return arr
    }


    open fun getGroundPlaneIntersectionsWithCornerAngles(
        cornerAngles: List<List<Double>>,
        altitude: Double,
        loc: MMELocation
    ): List<MMELocation> {

        // FIXME Put NAN WHERE invalid intersectoin
        // Can be invalid ratio when  above 0

        val locs = arrayListOf<MMELocation>() // convert from ypr to MMELocation

        for (i in 0..cornerAngles.size-1) {
            val offset = cornerAngles.get(i)
            val offsetHeading = offset.get(0)!!
            val offsetDown = offset.get(1)!!
            if (offsetDown >= -0.0523599) { // Must be pointed at least toward horizon
                return mutableListOf(loc, loc, loc, loc, loc)
            }

            var dist = 1000.0 // Arbitrarily large distance where plane will probably intersect

            if (offsetDown < 0.0) {
                // Ground distance is altitude / tan(down angle), e.g. 100 m at -45° gives 100 m.
                val ratio = altitude / Math.tan(-1 * offsetDown)
                dist = ratio
            }

            val location: MMELocation = GeoUtilities.remoteLoc(loc, dist, offsetHeading * 180.0 / Math.PI) // Change lat, long by dist
            locs.add(location)
        }

        return locs
    }


    /**
     * This only updates the pitch on the screen (assumes aircraft rotation is fixed).
     * The screen coordinates start from the upper left corner and go from zero to one. (Left right) (up down)
     * The gimbal's pitch 0 is pointing forward, pitch -90 is pointing down, and pitch 90 (which is the same as -270)
     * is pointing up.
     * The pitch down angle starts at zero. When the marker is at the center of the screen and the gimbal/drone is pointed at it,
     * then the pitch down angle should be zero. When the marker is 90 degrees up, while the gimbal/drone is in the same direction,
     * then the pitch down angle should be 90 degrees.
     * **/
    public open fun getScreenCoordinatesForMarkerDegrees(xFOV: Double, yFOV: Double,
    gimbalRoll: Double, gimbalPitch: Double, gimbalYaw: Double,
    pitchDownAngle: Double, yawFromAircraftToMaker: Double): List<Double> {

        val correctGimbalRoll = GeoUtilities.radianFrom(gimbalRoll)
        val correctGimbalPitch = GeoUtilities.radianFrom(gimbalPitch)
        val correctGimbalYaw = GeoUtilities.radianFrom(gimbalYaw)
        // Negation turns a positive downward angle into a negative pitch.
        val correctPitchDownAngle = -GeoUtilities.radianFrom(pitchDownAngle)
        val correctYawToMarker = GeoUtilities.radianFrom(yawFromAircraftToMaker)

        val ray1 = Euler(0.0, correctPitchDownAngle, correctYawToMarker)
        val ray1Q = Quaternion(ray1)

        val gimbalEul = Euler(correctGimbalRoll, correctGimbalPitch, correctGimbalYaw)
        val gimbalQC = Quaternion(gimbalEul)
        // The conjugate gimbal rotation re-expresses the marker ray in the gimbal's frame.
        gimbalQC.conjugate()

        ray1Q.multiplyWithRight(gimbalQC)

        val roll1 = Euler(ray1Q).r

        // The first pass measures the ray's roll relative to the gimbal; negating it here cancels
        // that roll.
        val ray2 = Euler(-roll1, correctPitchDownAngle, correctYawToMarker)
        val ray2Q = Quaternion(ray2)

        ray2Q.multiplyWithRight(gimbalQC)

        val EulMR2 = Euler(ray2Q)

        // xFOV is not converted, so it must be in radians. Yaw 0 gives 0.5, and yaw xFOV/2 gives
        // 1.0.
        val x = -(-(EulMR2.y / xFOV) - 0.5)
        // Upward pitch lowers y toward the top edge, e.g. pitch yFOV/2 at yaw 0 gives 0.
        val y = -(((EulMR2.p / Math.cos(EulMR2.y)) / yFOV) - 0.5)

        return mutableListOf(x, y)
    }

}
