/*
 * Builds stacked rings of waypoints around the centre of mass of the mission boundary. findOrbits
 * makes one ring per orbit plane, each higher than the last, and hands each ring's centre to
 * makeAnOrbitPlane. makeAnOrbitPlane spreads imagesPerOrbit points at surfaceDistance around that
 * centre. The first point of every ring lies on the bearing from the centre toward the home
 * location.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

class OrbitLayoutCreator(missionInit: MMEMission, droneInit: MMEDrone) : NormalLayoutCreator(missionInit, droneInit) {

    // orbits are altitude planes. Each orbit is a circle where every waypoint in that orbit is the
    // same altitude.
    fun findOrbits (homeLocation: MMELocation): List<List<MMELocation>> {
        // If the boundary yields no centre of mass, no orbits are produced.
        val centerLoc = MMEPolygon(mission.boundaryLocations).centerMass() ?: return listOf()
        val orbits = mutableListOf<List<MMELocation>>()

        for (i in 0 until mission.numOfOrbitPlanes) {
            // Altitudes rise linearly with the plane index; e.g. orbitAltitude 30,
            // distanceBetweenOrbits 10 and three planes give 30, 40 and 50.
            val altitude = mission.orbitAltitude + (mission.distanceBetweenOrbits * i)
            val orbitCenter = MMELocation(centerLoc.coordinate.latitude, centerLoc.coordinate.longitude, altitude)
            val orbit = makeAnOrbitPlane(mission.imagesPerOrbit, mission.surfaceDistance, orbitCenter, homeLocation)
            orbits.add(orbit)
        }
        return orbits
    }

    private fun makeAnOrbitPlane (imagesPerOrbit: Int, surfaceDistance: Double,
                                  orbitCenter: MMELocation, homeLoc: MMELocation): List<MMELocation> {
        val homeAzimuth = GeoUtilities.getDegreeHeading(orbitCenter, homeLoc)
        // Equal angular spacing; e.g. 8 images put points 45 degrees apart. With zero images the
        // loop below never runs and the ring is empty.
        val headingDiff = 360.0 / imagesPerOrbit.toDouble()
        val orbitPlane = mutableListOf<MMELocation>()
        for (i in 0 until imagesPerOrbit) {
            // Headings start at the home bearing and are passed through fixDegree after adding;
            // e.g. home azimuth 300 with 8 images gives 390 before fixDegree at i = 2.
            val camOrientationHeading = GeoUtilities.fixDegree(homeAzimuth + (headingDiff * i))
            val aLoc = GeoUtilities.remoteLoc(orbitCenter, surfaceDistance, camOrientationHeading)
            orbitPlane.add(aLoc)
        }
        return orbitPlane
    }
}
