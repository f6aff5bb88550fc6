package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import android.util.Xml
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import java.io.File

public fun WaylineKMLGenerator.writeWaylineFile(
    entries: MutableList<WPMLEntry>,
    filePath: String,
    completionHandler: (MMEError?) -> Unit,
    mission: MMEMission,
    droneEnumValue: String,
    droneSubEnumValue: String,
    payloadEnumVal: String,
    payloadSubEnumValue: String,
    payloadPositionIndex: String,
    isStraight: Boolean
) {
    var distance = 0.0

    // Total path length along consecutive waypoints
    var previous = entries.first()
    // Sums consecutive legs only, with no closing leg back to the start. Three points spaced 10 m
    // apart in a line give 20 m.
    for (i in 1 until entries.size) {
        val current = entries[i]
        distance += previous.loc.distance(current.loc)
        previous = current
    }

    val xmlSerializer = Xml.newSerializer()
    // The whole document is built in memory before any file is touched, so a failure while
    // serializing leaves an existing file unchanged.
    val documentText = document(xmlSerializer) {
        xmlSerializer.element("kml") {
            xmlSerializer.attribute("xmlns", "http://www.opengis.net/kml/2.2")
            xmlSerializer.attribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")
            xmlSerializer.element("Document"){
                xmlSerializer.element("wpml:missionConfig") {
                    xmlSerializer.missionConfigContent(
                        mission = mission,
                        droneEnumValue = droneEnumValue.toInt(),
                        droneSubEnumValue = droneSubEnumValue.toInt(),
                        payloadEnumValue = payloadEnumVal,
                        payloadSubEnumValue = payloadSubEnumValue,
                        payloadPositionIndex =payloadPositionIndex
                    )
                }
                xmlSerializer.element("Folder"){
                    xmlSerializer.element("wpml:templateId", "0")
                    xmlSerializer.element("wpml:executeHeightMode", "relativeToStartPoint")
                    xmlSerializer.element("wpml:waylineId", "0")
                    // Rounds to a whole number, so a survey speed of 7.5 is written as "8".
                    xmlSerializer.element("wpml:autoFlightSpeed", String.format("%.0f",mission.surveySpeed))
                    xmlSerializer.element("wpml:distance", distance.toString())
                    xmlSerializer.element("wpml:duration", 200.324.toString())

                    // Starts at -1 so the first action group gets id 0. It is shared across all
                    // placemarks, so ids keep increasing through the whole file instead of
                    // restarting at each waypoint.
                    var actionId = -1
                    entries.forEachIndexed { id, current ->
                        xmlSerializer.element("Placemark"){
                            xmlSerializer.element("Point") {
                                xmlSerializer.pointContent(current)
                            }
                            // The waypoint index is its 0-based position in entries.
                            xmlSerializer.element("wpml:index",id.toString())
                            xmlSerializer.element("wpml:executeHeight",current.loc.altitude.toString())
                            // Written with two decimals, so 5.0 becomes "5.00".
                            xmlSerializer.element("wpml:waypointSpeed",String.format("%.2f",current.loc.speed))

                            xmlSerializer.element("wpml:waypointHeadingParam") {
                                xmlSerializer.waypointHeadingParamContent()
                            }

                            xmlSerializer.element("wpml:waypointTurnParam") {
                                xmlSerializer.waypointTurnParamContent(
                                    isStraight = isStraight,
                                    mission = mission,
                                    droneEnumValue = droneEnumValue.toInt(),
                                    id = id,
                                    entries = entries,
                                    current = current
                                )
                            }
                            xmlSerializer.element("wpml:useStraightLine","1")

                            current.photoDistanceInterval?.let { interval ->
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.actionGroupPhotoContent(actionId, id, interval.toDouble())
                                }
                            }

                            // A camera action that comes with a gimbal angle runs in parallel with
                            // the gimbal move. Otherwise its group runs in sequence.
                            var concurrency = "sequence"

                            if ((current.shootAction || current.startRecordAction || current.endRecordAction) && current.gimbalCustomDegree != null) {
                                concurrency = "parallel"
                            }

                            // Action groups are emitted in this fixed order: distance photo,
                            // shoot, start record, end record, gimbal, pause-and-shoot.
                            if (current.shootAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.shootActionGroupContent(actionId, id, concurrency)
                                }
                            }

                            if (current.startRecordAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.startRecordActionGroupContent(actionId, id, concurrency)
                                }
                            }

                            if (current.endRecordAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.endRecordActionGroupContent(actionId, id, concurrency)
                                }
                            }

                            current.gimbalCustomDegree?.let { degree ->
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.gimbalActionGroupContent(id, concurrency, degree.toInt())
                                }
                            }
                            if (current.pauseAndShootAction){
                                actionId+=1
                                Log.d("Spotcheck","WaylineKMLGenerator adding a shoot action")
                                xmlSerializer.element("wpml:actionGroup"){
                                    xmlSerializer.pauseAndShootActionGroupContent(actionId, id, current)
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    val file = File(filePath)
    // Replaces any existing file at this path. An I/O exception propagates and skips the
    // completion call.
    file.writeText(documentText)

    Log.d("TESTINGWayline", "WaylineGenerator, createdTemplate at $filePath")
    // Only reached on success, and the handler always receives null here.
    completionHandler(null)
}
