/*
 * Turns a list of waypoint entries into a wayline KML document, saves it to a file and reports the
 * outcome through a callback. The total path length is summed first. One XML serializer is then
 * walked through nested element blocks: a mission config section filled by MissionElementsWriter,
 * then a Folder with one Placemark per entry. Each Placemark hands its coordinates, heading, turn
 * mode and action groups to separate writer objects, which all get the generator and the shared
 * serializer. The file is written only after the whole text is built, and the handler then gets
 * null or an MMEError.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import android.util.Xml
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * entries must hold at least one item, because the distance pass calls first(), which throws on an
 * empty list. The payload strings go only to the mission config writer, droneEnumValue goes to
 * both that writer and the turn writer, and isStraight reaches only TurnModeWriter.
 */
public fun WaylineKMLGenerator.writeWaylineFile(
    entries: List<WPMLEntry>,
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
    // Example: three entries with gaps of 10 and 15 give 25.0; a single entry leaves distance at
    // 0.0.
    for (i in 1 until entries.size) {
        val current = entries[i]
        distance += previous.loc.distance(current.loc)
        previous = current
    }

    val xmlSerializer = Xml.newSerializer()
    val documentText = document(xmlSerializer) {
        xmlSerializer.element("kml") {
            xmlSerializer.attribute("xmlns", "http://www.opengis.net/kml/2.2")
            xmlSerializer.attribute("xmlns:wpml", "http://www.dji.com/wpmz/1.0.2")
            xmlSerializer.element("Document"){
                xmlSerializer.element("wpml:missionConfig") {
                    MissionElementsWriter(
                        generator = this@writeWaylineFile,
                        mission = mission,
                        droneEnumValue = droneEnumValue,
                        droneSubEnumValue = droneSubEnumValue,
                        payloadEnumVal = payloadEnumVal,
                        payloadSubEnumValue = payloadSubEnumValue,
                        payloadPositionIndex =payloadPositionIndex
                    )(xmlSerializer)
                }
                xmlSerializer.element("Folder"){
                    xmlSerializer.element("wpml:templateId", "0")
                    xmlSerializer.element("wpml:executeHeightMode", "relativeToStartPoint")
                    xmlSerializer.element("wpml:waylineId", "0")
                    // The format has no decimals, so a survey speed of 7.6 is written as "8".
                    xmlSerializer.element("wpml:autoFlightSpeed", String.format("%.0f",mission.surveySpeed))
                    xmlSerializer.element("wpml:distance", distance.toString())
                    xmlSerializer.element("wpml:duration", 200.324.toString())

                    // Starts at -1 so the first increment yields 0. Numbering runs across the
                    // whole wayline, not per waypoint: an interval group and a photo group on
                    // waypoint 0 get 0 and 1, and the next group on waypoint 1 gets 2.
                    var actionId = -1
                    entries.forEachIndexed { id, current ->
                        xmlSerializer.element("Placemark"){
                            xmlSerializer.element("Point") {
                                CoordinatesWriter(this@writeWaylineFile, current)(xmlSerializer)
                            }
                            // Zero-based position in entries; the same id is passed to every
                            // action group writer for this waypoint.
                            xmlSerializer.element("wpml:index",id.toString())
                            xmlSerializer.element("wpml:executeHeight",current.loc.altitude.toString())
                            // Locale.US keeps a dot as the decimal separator on any device locale,
                            // so a speed of 5 becomes "5.00".
                            xmlSerializer.element("wpml:waypointSpeed",String.format(Locale.US, "%.2f",current.loc.speed))

                            xmlSerializer.element("wpml:waypointHeadingParam") {
                                HeadingWriter(this@writeWaylineFile)(xmlSerializer)
                            }

                            xmlSerializer.element("wpml:waypointTurnParam") {
                                TurnModeWriter(
                                    isStraight = isStraight,
                                    mission = mission,
                                    generator = this@writeWaylineFile,
                                    droneEnumValue = droneEnumValue,
                                    index = id,
                                    entries = entries,
                                    entry = current
                                )(xmlSerializer)
                            }
                            // Written as "1" for every waypoint whatever isStraight holds.
                            xmlSerializer.element("wpml:useStraightLine","1")

                            // Action groups for a waypoint come in a fixed order: distance
                            // interval, photo, record start, record stop, gimbal, then
                            // pause-and-shoot. Each one present takes the next id.
                            current.photoDistanceInterval?.let { interval ->
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    // Each writer gets a new IntRef holding a copy of actionId, so
                                    // nothing the writer does to it changes the counter here.
                                    ActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, interval.toDouble())(xmlSerializer)
                                }
                            }

                            var concurrency = "sequence"

                            // Example: shootAction with gimbalCustomDegree 30 gives "parallel",
                            // while shootAction alone gives "sequence". The chosen value goes to
                            // the photo, record and gimbal writers.
                            if ((current.shootAction || current.startRecordAction || current.endRecordAction) && current.gimbalCustomDegree != null) {
                                concurrency = "parallel"
                            }

                            if (current.shootAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    TakePhotoActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, Ref.ObjectRef<String>().apply { element = concurrency })(xmlSerializer)
                                }
                            }

                            if (current.startRecordAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    StartRecordActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, Ref.ObjectRef<String>().apply { element = concurrency })(xmlSerializer)
                                }
                            }

                            if (current.endRecordAction) {
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    StopRecordActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, Ref.ObjectRef<String>().apply { element = concurrency })(xmlSerializer)
                                }
                            }

                            current.gimbalCustomDegree?.let { degree ->
                                actionId += 1
                                xmlSerializer.element("wpml:actionGroup"){
                                    GimbalActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, Ref.ObjectRef<String>().apply { element = concurrency }, degree.toInt())(xmlSerializer)
                                }
                            }
                            if (current.pauseAndShootAction){
                                actionId+=1
                                Log.d("Spotcheck","WaylineKMLGenerator adding a shoot action")
                                xmlSerializer.element("wpml:actionGroup"){
                                    // This writer receives the whole entry rather than a
                                    // concurrency value.
                                    WaylineActionGroupWriter(this@writeWaylineFile, Ref.IntRef().apply { element = actionId }, id, current)(xmlSerializer)
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    val file = File(filePath)
    // Replaces any existing file at this path. A failed write is handed to the completion
    // handler.
    try {
        file.writeText(documentText)
    } catch (e: IOException) {
        // Only IOException is caught here. A null message falls back to "error", and the early
        // return keeps the success callback from also firing.
        completionHandler(MMEError(e.localizedMessage ?: "error"))
        return
    }

    Log.d("TESTINGWayline", "WaylineGenerator, createdTemplate at $filePath")
    // Reached only after the write succeeds.
    completionHandler(null)
}
