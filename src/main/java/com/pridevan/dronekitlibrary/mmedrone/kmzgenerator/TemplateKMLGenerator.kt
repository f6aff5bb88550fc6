/*
 * Turns a list of waypoint entries and a mission into a KML document using the wpml namespace, and
 * writes it to a file path. The single entry point starts a coroutine on the IO dispatcher and
 * stamps the current time. It then builds the whole XML as a string through nested document,
 * element and attribute builder calls, overwrites the target file with that string, and reports
 * the outcome through the completion callback. Mission-wide settings are mostly fixed literals,
 * and the arguments fill in only the drone and payload identifiers. Each entry becomes one
 * Placemark whose turn settings depend on the straight flag, the mission type and the drone enum
 * value, and which may carry distance-triggered photo and spot-shot action groups.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import android.util.Xml
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.DateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlSerializer
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The TemplateKMLGenerator class converts a mission into a template KML file.
 * It generates an XML structure that includes details about waypoints, flight settings,
 * drone and payload information, and writes it to the given file.
 */
open class TemplateKMLGenerator : WPMLGenerator() {
    /**
     * Generates a template XML file based on the provided mission and parameters.
     *
     * @param entries List of waypoint entries representing the mission.
     * @param mission The mission object containing mission type and flight settings.
     * @param filePath The file path where the generated template XML will be saved.
     * @param droneEnumValue The drone's enum value for identifying the drone model.
     * @param droneSubEnumValue The drone's sub-enum value for identifying specific configurations.
     * @param payloadEnumVal The enum value for identifying the payload type.
     * @param payloadSubEnumValue The sub-enum value for identifying specific payload configurations.
     * @param payloadPositionIndex The position index of the payload.
     * @param isStraight Specifies whether the KML turn mode should be straight.
     * @param completionHandler Callback invoked with null once the file has been written, or with
     * the error if writing it fails.
     */
    open fun createTemplate(
        entries: List<WPMLEntry> = mutableListOf(),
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
        // All work runs on the IO dispatcher, so completionHandler is called on that thread and
        // not the caller's. An exception while building ends the coroutine before the handler
        // runs; a failed write is handed to the handler.
        CoroutineScope(Dispatchers.IO).launch {
            // Seconds since the epoch as a Double; both time elements below take this same value,
            // so createTime and updateTime always match.
            val now: Double = DateHandler.secondsSince1970(Date())
            val serializer: XmlSerializer = Xml.newSerializer()
            // The builder returns the finished XML as a String, and nothing touches the file until
            // the whole document has been built.
            val xmlString = document(serializer) {
                element(this, "kml") {
                    attribute(this, "xmlns", "http://www.opengis.net/kml/2.2")
                    // Declares the wpml prefix that every wpml-prefixed element below depends on.
                    attribute(this, "xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")
                    element(this, "Document") {
                        // "%.0f" rounds to a whole number of seconds, so 1000.6 is written as
                        // "1001".
                        element(this, "wpml:createTime", String.format("%.0f", now))
                        element(this, "wpml:updateTime", String.format("%.0f", now))
                        // Apart from the speed, the drone identifiers and the payload identifiers,
                        // every value in this block is a fixed literal.
                        element(this,"wpml:missionConfig") {
                            element(this,"wpml:flyToWaylineMode", "safely")
                            element(this,"wpml:finishAction", "goHome")
                            element(this,"wpml:exitOnRCLost", "executeLostAction")
                            element(this,"wpml:executeRCLostAction", "goBack")
                            element(this,"wpml:takeOffSecurityHeight", "20")
                            // Locale.US keeps a dot as the decimal separator whatever the device
                            // locale is, and one decimal place turns 12.34 into "12.3".
                            element(this,"wpml:globalTransitionalSpeed", String.format(Locale.US, "%.1f", mission.userMaximumSpeed))
                            // The drone and payload identifier strings are written exactly as
                            // passed, with no checks.
                            element(this,"wpml:droneInfo") {
                                element(this,"wpml:droneEnumValue", droneEnumValue)
                                element(this,"wpml:droneSubEnumValue", droneSubEnumValue)
                            }
                            element(this,"wpml:payloadInfo") {
                                element(this,"wpml:payloadEnumValue", payloadEnumVal)
                                element(this,"wpml:payloadSubEnumValue", payloadSubEnumValue)
                                element(this,"wpml:payloadPositionIndex", payloadPositionIndex)
                            }
                        }
                        // One Folder holds the template-wide settings followed by one Placemark
                        // per entry.
                        element(this,"Folder") {
                            element(this,"wpml:templateType", "waypoint")
                            element(this,"wpml:templateId", "0")
                            element(this,"wpml:autoFlightSpeed", "5") ///not sure if this does anything

                            element(this,"wpml:waylineCoordinateSysParam") {
                                element(this,"wpml:coordinateMode", "WGS84")
                                element(this,"wpml:heightMode", "relativeToStartPoint") //always
                                element(this,"wpml:positioningType", "GPS")
                            }
                            // This global height is fixed, while each Placemark writes its own
                            // height from the entry's altitude.
                            element(this,"wpml:globalHeight", "100")
                            element(this,"wpml:caliFlightEnable", "0") ///no
                            element(this,"wpml:gimbalPitchMode", "usePointSetting")
                            // The heading angle is disabled and the point of interest is all
                            // zeros, so the heading follows the wayline.
                            element(this,"wpml:globalWaypointHeadingParam") {
                                element(this,"wpml:waypointHeadingMode", "followWayline")
                                element(this,"wpml:waypointHeadingAngle", "0")
                                element(this,"wpml:waypointPoiPoint", "0.000,0.0000,0.000")
                                element(this,"wpml:waypointHeadingAngleEnable", "0")
                            }
                            element(this,"wpml:globalWaypointTurnMode", "toPointAndStopWithContinuityCurvature")
                            // The global straight-line flag is "0", but every Placemark sets its
                            // own useStraightLine to "1".
                            element(this,"wpml:globalUseStraightLine", "0")
                            // Entries are written in list order and the loop index becomes each
                            // Placemark's wpml:index, so the list order is the flight order; an
                            // empty list yields a Folder with no Placemarks.
                            for(index in 0..<entries.size) {
                                val loc = entries[index]
                                element(this,"Placemark") {
                                    element(this,"Point") {
                                        element(
                                            this,"coordinates",
                                            loc.loc.coordinate.longitude.toString() + "," + loc.loc.coordinate.latitude.toString()
                                        )
                                    }
                                    element(this,"wpml:index", index.toString())
                                    element(this,"wpml:height", loc.loc.altitude.toString())
                                    // These three flags are all set to "1", but a
                                    // waypointTurnParam block is still written for every
                                    // Placemark.
                                    element(this,"wpml:useGlobalSpeed", "1")
                                    element(this,"wpml:useGlobalHeadingParam", "1")
                                    element(this,"wpml:useGlobalTurnParam", "1")

                                    element(this,"wpml:waypointTurnParam") {
                                        // Straight mode or a SPOT mission overrides the per-drone
                                        // choice, so every waypoint gets a stop turn.
                                        if (isStraight || mission.missionType == MMEMissionType.SPOT) {
                                            //Spot Must always be stop.
                                            element(this,"wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                            element(this,"wpml:waypointTurnDampingDist", "1")
                                        } else {
                                            //non-spot with curved is next.
                                            when (droneEnumValue) {
                                                "60", "89" -> {
                                                    // This check also keeps index - 1 and index + 1
                                                    // inside the list in the else branch, and a
                                                    // single-entry list takes this branch because index
                                                    // 0 is also the last index.
                                                    if(index == 0 || index == entries.size - 1) {    //stop turn on the first and last waypoint.
                                                        element(this,"wpml:waypointTurnMode", "toPointAndStopWithDiscontinuityCurvature")
                                                        element(this,"wpml:waypointTurnDampingDist","0")
                                                        element(this,"wpml:useStraightLine", "1")
                                                        Log.d("TESTINGM300", "adding M300 stop turn")
                                                    }   else {
                                                        val prevDist = entries[index - 1].loc.distance(entries[index].loc)
                                                        val nextDist = entries[index].loc.distance(entries[index + 1].loc)

                                                        val prevHeading: Double = GeoUtilities.getDegreeHeading(entries[index - 1].loc, entries[index].loc)
                                                        val nextHeading: Double = GeoUtilities.getDegreeHeading(entries[index].loc, entries[index + 1].loc)

                                                        val turnAmount: Double = abs(prevHeading - nextHeading)
                                                        var disp = min(prevDist, nextDist).toInt()
                                                        if (turnAmount >= 1.0) {   // Turns less than 1 don't need a rotate
                                                            disp = max(disp / 2, 2)
                                                        }
                                                        Log.d(
                                                            "TESTINGM300",
                                                            "adding M300 coordinateTurn damp = $disp, min of ($prevHeading) and ($nextHeading)"
                                                        )
                                                        // Inner waypoints on these drones get coordinateTurn
                                                        // with a fixed damping distance of "2".
                                                        element(this,"wpml:waypointTurnMode", "coordinateTurn")
                                                        element(this,"wpml:waypointTurnDampingDist","2")
                                                        element(this,"wpml:useStraightLine", "1")
                                                    }
                                                }
                                                else -> {
                                                    // Every other drone passes through inner and end
                                                    // waypoints alike with a continuity curvature and a
                                                    // damping distance of 2.
                                                    element(
                                                        this,"wpml:waypointTurnMode",
                                                        "toPointAndPassWithContinuityCurvature"
                                                    )
                                                    element(this,"wpml:waypointTurnDampingDist", "2")
                                                    element(this,"wpml:useStraightLine", "1")
                                                }
                                            }
                                        }
                                    }
                                    // Written after the turn block for every Placemark, whichever
                                    // turn branch ran.
                                    element(this,"wpml:useStraightLine", "1") ///override
                                    //check for photo
                                    loc.photoDistanceInterval?.let { loc_val -> //only if non-null
                                        val distInterval = loc_val.toDouble()
                                        // Each entry with a photo interval gets its own action
                                        // group, whose id and start index are this waypoint's
                                        // index and whose end index is the next one; at index 3
                                        // the group runs from 3 to 4.
                                        element(this,"wpml:actionGroup") {
                                            element(this,"wpml:actionGroupId", index.toString())
                                            element(this,"wpml:actionGroupStartIndex", index.toString())
                                            element(this,"wpml:actionGroupEndIndex", (index + 1).toString())
                                            element(this,"wpml:actionGroupMode", "sequence")
                                            element(this,"wpml:actionTrigger") {
                                                element(this,"wpml:actionTriggerType", "multipleDistance")
                                                // The interval is written through Double.toString,
                                                // so an interval of 10 is written as "10.0".
                                                element(this,"wpml:actionTriggerParam", distInterval.toString())
                                            }
                                            element(this,"wpml:action") {
                                                // This group holds a single takePhoto action, so its
                                                // id is always 0.
                                                element(this,"wpml:actionId", "0")
                                                element(this,"wpml:actionActuatorFunc", "takePhoto")
                                            }
                                        }
                                    }

                                    //check for spotaction
                                    if (loc.shootAction) {
                                        Log.d(
                                            "Spotcheck",
                                            "WaylineKMLGenerator adding a shoot action"
                                        )

                                        // Action ids inside the spot group count up from 0 in the
                                        // order the actions are written. With a rotation the ids
                                        // are rotateYaw 0, hover 1, focus 2, takePhoto 3 and hover
                                        // 4; without one they run from 0 to 3.
                                        var actionIndex = 0
                                        element(this,"wpml:actionGroup") {
                                            element(this,"wpml:actionGroupId", index.toString())
                                            element(
                                                this,"wpml:actionGroupStartIndex",
                                                index.toString()
                                            )
                                            // The start and end indices are both this waypoint's
                                            // index, and the reachPoint trigger fires the sequence
                                            // on arrival at this point.
                                            element(
                                                this,"wpml:actionGroupEndIndex",
                                                index.toString()
                                            )
                                            element(this,"wpml:actionGroupMode", "sequence")
                                            element(this,"wpml:actionTrigger") {
                                                element(this,"wpml:actionTriggerType", "reachPoint")
                                            }
                                            //check for rotate yaw
                                            loc.rotateActionDegrees?.let { loc_val ->
                                                val degrees = loc_val.toDouble()
                                                element(this,"wpml:action") {
                                                    element(this,"wpml:actionId", actionIndex.toString())
                                                    element(this,"wpml:actionActuatorFunc", "rotateYaw")
                                                    element(this,"wpml:actionActuatorFuncParam") {
                                                        // The heading is written through Double.toString, so
                                                        // 90 is written as "90.0", and the rotation
                                                        // direction is always clockwise.
                                                        element(this,"wpml:aircraftHeading", degrees.toString())
                                                        element(this,"wpml:aircraftPathMode", "clockwise")
                                                    }
                                                }
                                                // The counter is bumped only when a rotation was
                                                // added, which shifts the ids of the following
                                                // actions by one.
                                                actionIndex++
                                            }
                                            //always hover
                                            element(this,"wpml:action") {
                                                element(this,"wpml:actionId", actionIndex.toString())
                                                element(this,"wpml:actionActuatorFunc", "hover")
                                                element(this,"wpml:actionActuatorFuncParam") {
                                                    element(this,"wpml:hoverTime", "3")
                                                }
                                            }
                                            actionIndex++
                                            //always gimbal focus
                                            element(this,"wpml:action") {
                                                element(this,"wpml:actionId", actionIndex.toString())
                                                element(this,"wpml:actionActuatorFunc", "focus")
                                                element(this,"wpml:actionActuatorFuncParam") {
                                                    // This is the literal 0, whatever
                                                    // payloadPositionIndex argument was written in
                                                    // payloadInfo.
                                                    element(this,"wpml:payloadPositionIndex", "0")
                                                    element(this,"wpml:isPointFocus", "1")
                                                    element(this,"wpml:focusX", "0.5")
                                                    element(this,"wpml:focusY", "0.5")
                                                    element(this,"wpml:isInfiniteFocus", "0")
                                                }
                                            }
                                            actionIndex++
                                            //always take a spot photo
                                            element(this,"wpml:action") {
                                                element(this,"wpml:actionId", actionIndex.toString())
                                                element(this,"wpml:actionActuatorFunc", "takePhoto")
                                            }
                                            actionIndex++
                                            //always hover after the photo
                                            element(this,"wpml:action") {
                                                element(this,"wpml:actionId", actionIndex.toString())
                                                element(this,"wpml:actionActuatorFunc", "hover")
                                                element(this,"wpml:actionActuatorFuncParam") {
                                                    element(this,"wpml:hoverTime", "2")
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
            // File.writeText creates the file or replaces any existing content, encoding the text
            // as UTF-8 by default.
            val file = File(filePath)
            try {
                file.writeText(xmlString)
            } catch (e: IOException) {
                // Only an IOException is caught. A null message becomes "error", and the early
                // return keeps the null success callback from also running.
                completionHandler(MMEError(e.localizedMessage ?: "error"))
                return@launch
            }
            // A debug log of the output path, written only after a successful write.
            Log.d("TESTINGWayline", "TemplateKMLGenerator, createdTemplat at $filePath")
            // Reached only after the file write returns, so the handler receives null here.
            completionHandler(null)
        }
    }
}
