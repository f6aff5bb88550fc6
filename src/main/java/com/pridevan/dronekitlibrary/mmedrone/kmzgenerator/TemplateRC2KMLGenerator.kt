/*
 * Builds a waypoint-mission template as a KML/WPML XML document from a list of waypoint entries
 * and mission settings, then writes it to a file path and reports the outcome through a callback.
 * createTemplate runs on a background coroutine: it stamps the current time and writes the mission
 * config (drone and payload identifiers, speed, return behaviour) and one Placemark per entry.
 * Each Placemark gets a turn mode chosen from the straight-line flag, the mission type and the
 * drone enum value, plus optional distance-triggered photo and point-triggered shoot action
 * groups. Only after the whole string is built is the file written, and the handler is called
 * exactly once, with an error or null.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import android.util.Xml
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Specialises TemplateKMLGenerator by overriding createTemplate with a fixed set of global flight
 * settings and per-waypoint turn and action rules.
 */
class TemplateRC2KMLGenerator: TemplateKMLGenerator() {
    /**
     * Entries are emitted in list order, and each one's position becomes its wpml:index, action
     * group id and the base for neighbour lookups in turn handling. The drone, payload and
     * position strings are written into the XML exactly as passed, without checks.
     */
    override fun createTemplate(
        entries: List<WPMLEntry>,
        mission: MMEMission,
        filePath: String,
        droneEnumValue: String,
        droneSubEnumValue: String,
        payloadEnumVal: String,
        payloadSubEnumValue: String,
        payloadPositionIndex: String,
        isStraight: Boolean,
        completionHandler: (MMEError?) -> Unit
    ) {
        // The work runs on the IO dispatcher, so completionHandler is called on a background
        // thread. If writing the file fails, the handler receives that error; otherwise null.
        CoroutineScope(Dispatchers.IO).launch {
            // One timestamp feeds both createTime and updateTime, so the two always match in a
            // freshly generated template.
            val timestamp = DateHandler.secondsSince1970(Date())
            // The serializer is created inside the coroutine, so each call builds its document on
            // its own serializer instance.
            val xmlSerializer = Xml.newSerializer()

            val xmlString = xmlSerializer.document {
                element("kml") {
                    attribute("xmlns", "http://www.opengis.net/kml/2.2")
                    // Declaring the wpml prefix on the root element lets every nested "wpml:"
                    // element name resolve to this namespace.
                    attribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")

                    element("Document") {
                        // "%.0f" rounds the seconds value to a whole number, so 1.6 seconds past a
                        // second becomes "2", and no decimal separator appears.
                        element("wpml:createTime", "%.0f".format(timestamp))
                        element("wpml:updateTime", "%.0f".format(timestamp))

                        element("wpml:missionConfig") {
                            element("wpml:flyToWaylineMode", "safely")
                            element("wpml:finishAction", "goHome")
                            element("wpml:exitOnRCLost", "executeLostAction")
                            element("wpml:executeRCLostAction", "goBack")
                            // Locale.US keeps a dot as decimal separator whatever the device
                            // locale, so a maximum speed of 12.34 is written as "12.3" rather than
                            // "12,3".
                            element("wpml:globalTransitionalSpeed", "%.1f".format(Locale.US, mission.userMaximumSpeed))

                            element("wpml:droneInfo") {
                                element("wpml:droneEnumValue", droneEnumValue)
                                element("wpml:droneSubEnumValue", droneSubEnumValue)
                            }
                            element("wpml:payloadInfo") {
                                element("wpml:payloadEnumValue", payloadEnumVal)
                                element("wpml:payloadSubEnumValue", payloadSubEnumValue)
                                element("wpml:payloadPositionIndex", payloadPositionIndex)
                            }
                        }

                        element("Folder") {
                            element("wpml:templateType", "waypoint")
                            element("wpml:templateId", "0")
                            element("wpml:autoFlightSpeed", "5")

                            element("wpml:waylineCoordinateSysParam") {
                                element("wpml:coordinateMode", "WGS84")
                                // The per-waypoint heights written below use this mode, so each
                                // altitude is taken relative to the start point.
                                element("wpml:heightMode", "relativeToStartPoint")
                                element("wpml:positioningType", "GPS")
                            }
                            element("wpml:globalHeight", "100")
                            element("wpml:caliFlightEnable", "0")
                            element("wpml:gimbalPitchMode", "usePointSetting")
                            element("wpml:globalWaypointHeadingParam") {
                                element("wpml:waypointHeadingMode", "followWayline")
                                element("wpml:waypointHeadingAngle", "0")
                                element("wpml:waypointPoiPoint", "0.000,0.0000,0.000")
                                element("wpml:waypointHeadingAngleEnable", "0")
                            }
                            element("wpml:globalWaypointTurnMode", "toPointAndStopWithContinuityCurvature")
                            element("wpml:globalUseStraightLine", "0")

                            // mapIndexed is used only for its index and its side effect of
                            // emitting elements; the list it returns is not used.
                            entries.mapIndexed { index, loc ->
                                element("Placemark") {
                                    element("Point") {
                                        // Coordinates are written longitude first, then latitude,
                                        // with no altitude part; the altitude goes into
                                        // wpml:height instead.
                                        element("coordinates", "${loc.loc.coordinate.longitude},${loc.loc.coordinate.latitude}")
                                    }
                                    element("wpml:index", index.toString())

                                    element("wpml:height", loc.loc.altitude.toString())
                                    element("wpml:useGlobalSpeed", "1")
                                    element("wpml:useGlobalHeadingParam", "1")
                                    element("wpml:useGlobalTurnParam", "1")

                                    element("wpml:waypointTurnParam") {
                                        // Straight-line missions and SPOT missions stop at every
                                        // waypoint with a damping distance of 1, whatever the
                                        // drone enum value.
                                        if (isStraight || mission.missionType == MMEMissionType.SPOT) {
                                            element("wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                            element("wpml:waypointTurnDampingDist", "1")
                                        }
                                        else {
                                            // Drone enum values 60 and 89 stop at the end points and use coordinated turns in between
                                            if (droneEnumValue == "60" || droneEnumValue == "89") {
                                                // The first and last waypoints always stop. This
                                                // branch also covers a one-entry list, where index 0
                                                // is also the last index, and it ensures that the
                                                // else branch only runs when both neighbours exist.
                                                if (index == 0 || index == entries.size - 1) {
                                                    element("wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                                    element("wpml:waypointTurnDampingDist", "0")
                                                    element("wpml:useStraightLine", "1")
                                                    Log.d("TESTINGM300", "adding M300 stop turn")
                                                } else {
                                                    // Because index is neither first nor last here,
                                                    // entries[index-1] and entries[index+1] are always
                                                    // in bounds, so this path needs at least three
                                                    // entries.
                                                    val distanceFromPreviousPoint = entries[index-1].loc.distance(entries[index].loc)
                                                    val distanceToNextPoint = entries[index].loc.distance(entries[index+1].loc)
                                                    val heading1 = GeoUtilities.getDegreeHeading(entries[index-1].loc, entries[index].loc)
                                                    val heading2 = GeoUtilities.getDegreeHeading(entries[index].loc, entries[index+1].loc)
                                                    // Plain absolute difference of the two headings; for
                                                    // example, headings of 90 and 95 give 5.
                                                    val headingDifference = kotlin.math.abs(heading1 - heading2)

                                                    //find minimum of these two values
                                                    val minimumDistance = kotlin.math.min(distanceFromPreviousPoint, distanceToNextPoint).toInt()
                                                    // toInt truncates, so a nearer neighbour at 9.7 m
                                                    // gives 9; with a heading difference under 1 degree
                                                    // damp is 9, otherwise maxOf(9 / 2, 2) = 4. The
                                                    // value feeds only the log line below; the damping
                                                    // distance written stays "2".
                                                    val damp = if (headingDifference < 1.0) minimumDistance else maxOf(minimumDistance / 2, 2)

                                                    Log.d("TESTINGM300", "adding M300 coordinateTurn damp = ${damp}, min of (${heading1}) and (${heading2})")

                                                    element("wpml:waypointTurnMode", "coordinateTurn")
                                                    element("wpml:waypointTurnDampingDist", "2")
                                                    element("wpml:useStraightLine", "1")
                                                }
                                            } else {
                                                // Drone enum values other than 60 and 89 pass
                                                // through every waypoint with a damping distance of
                                                // 2 instead of stopping.
                                                element("wpml:waypointTurnMode", "toPointAndPassWithContinuityCurvature")
                                                element("wpml:waypointTurnDampingDist", "2")
                                                element("wpml:useStraightLine", "1")
                                            }
                                        }
                                    }
                                    element("wpml:useStraightLine", "1")

                                    // The distance-photo action group is written only when the
                                    // entry has a non-null interval; converting to Double makes an
                                    // interval of 5 appear as "5.0".
                                    loc.photoDistanceInterval?.let { photoDistanceInterval ->

                                        val tempInterval = photoDistanceInterval.toDouble()
                                        element("wpml:actionGroup") {
                                            element("wpml:actionGroupId", index.toString())
                                            element("wpml:actionGroupStartIndex", index.toString())
                                            // The group spans this waypoint to the next one, so
                                            // photos repeat at the given distance along that leg;
                                            // on the last entry the end index is one past the
                                            // final wpml:index.
                                            element("wpml:actionGroupEndIndex", (index+1).toString())
                                            element("wpml:actionGroupMode", "sequence")
                                            element("wpml:actionTrigger") {
                                                element("wpml:actionTriggerType", "multipleDistance")
                                                element("wpml:actionTriggerParam", tempInterval.toString())
                                            }
                                            element("wpml:action") {
                                                element("wpml:actionId", "0")
                                                element("wpml:actionActuatorFunc", "takePhoto")
                                            }
                                        }
                                    }
                                    // The shoot sequence fires on reaching this waypoint and runs
                                    // its actions in order. With a rotation the ids are 0 rotate,
                                    // 1 hover 3, 2 focus, 3 take photo and 4 hover 2; without one,
                                    // hover starts at 0 and the last hover is 3.
                                    if (loc.shootAction) {
                                        Log.d("Spotcheck", "WaylineKMLGenerator adding a shoot action")
                                        var actionNumber = 0
                                        element("wpml:actionGroup") {
                                            element("wpml:actionGroupId", index.toString())
                                            element("wpml:actionGroupStartIndex", index.toString())
                                            // Start and end index are both this waypoint, so the
                                            // group applies only at this point.
                                            element("wpml:actionGroupEndIndex", index.toString())
                                            element("wpml:actionGroupMode", "sequence")
                                            element("wpml:actionTrigger") {
                                                element("wpml:actionTriggerType", "reachPoint")
                                            }

                                            if (loc.rotateActionDegrees != null) {
                                                // The property is read again after the null check
                                                // above, and that check is what the !! relies on
                                                // here.
                                                val headingDeg = loc.rotateActionDegrees!!.toDouble()
                                                element("wpml:action") {
                                                    element("wpml:actionId", actionNumber.toString())
                                                    element("wpml:actionActuatorFunc", "rotateYaw")
                                                    element("wpml:actionActuatorFuncParam") {
                                                        element("wpml:aircraftHeading", headingDeg.toString())
                                                        // The clockwise path mode is fixed, so the yaw to
                                                        // the target heading is always requested as a
                                                        // clockwise turn.
                                                        element("wpml:aircraftPathMode", "clockwise")
                                                    }
                                                }
                                                // actionNumber is advanced after every action it
                                                // numbers, so ids stay consecutive whether or not
                                                // the rotation was added.
                                                actionNumber += 1
                                            }

                                            element("wpml:action") {
                                                element("wpml:actionId", (actionNumber).toString())
                                                element("wpml:actionActuatorFunc", "hover")
                                                element("wpml:actionActuatorFuncParam") {
                                                    element("wpml:hoverTime", "3")
                                                }
                                            }
                                            actionNumber += 1

                                            element("wpml:action") {
                                                element("wpml:actionId", (actionNumber).toString())
                                                element("wpml:actionActuatorFunc", "focus")
                                                element("wpml:actionActuatorFuncParam") {
                                                    element("wpml:payloadPositionIndex", "0")
                                                    element("wpml:isPointFocus", "1")
                                                    // A focus point of 0.5, 0.5 targets the centre of
                                                    // the frame before the photo is taken.
                                                    element("wpml:focusX", "0.5")
                                                    element("wpml:focusY", "0.5")
                                                    element("wpml:isInfiniteFocus", "0")
                                                }
                                            }
                                            actionNumber += 1
                                            element("wpml:action") {
                                                element("wpml:actionId", (actionNumber).toString())
                                                element("wpml:actionActuatorFunc", "takePhoto")
                                            }
                                            actionNumber += 1
                                            element("wpml:action") {
                                                element("wpml:actionId", (actionNumber).toString())
                                                element("wpml:actionActuatorFunc", "hover")
                                                element("wpml:actionActuatorFuncParam") {
                                                    element("wpml:hoverTime", "2")
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // The file is written only after the whole XML string has been built, and writeText
            // replaces any existing content at filePath.
            try {
                File(filePath).writeText(xmlString)
            } catch (e: IOException) {
                // Only IOException is turned into an MMEError, and if the message is null the text
                // "error" is used instead. The return skips the success callback, so the handler
                // is called only once.
                completionHandler(MMEError(e.localizedMessage ?: "error"))
                return@launch
            }
            Log.d("TESTINGWayline", "TemplateKMLGenerator, createdTemplat at ${filePath}")

            // A null error tells the caller that the file was written.
            completionHandler(null)
        }
    }
}
