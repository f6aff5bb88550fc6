/*
 * Writes the body of one waypoint: point, index, height, speed, heading and turn settings, then
 * zero or more action groups chosen by flags on the entry. Each group takes its id from
 * actionGroupId, a counter shared with the caller that is incremented just before each group, so
 * ids keep rising across waypoints. Groups always appear in this order: distance-interval photos,
 * shoot, start record, end record, gimbal rotation, pause-and-shoot.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlSerializer

internal class WaypointEntryElements(
    private val generator: WaylineRC2KMLGenerator,
    private val index: Int,
    private val entry: WPMLEntry,
    private val actionGroupId: Ref.IntRef,
    private val isStraight: Boolean,
    private val mission: MMEMission,
    private val droneEnumValue: String,
    private val entries: List<WPMLEntry>
) : (XmlSerializer) -> Unit {

    override fun invoke(xml: XmlSerializer) {

        with(generator) {
            xml.element("Point", CoordinatesWriter(generator, entry))
            xml.element("wpml:index", index.toString())
            xml.element("wpml:executeHeight", entry.loc.altitude.toString())
            // The template yields "%.2f", and Locale.US keeps a dot as the decimal separator on
            // any device locale, so a speed of 5.0 is written as "5.00".
            xml.element("wpml:waypointSpeed", "%.${2}f".format(Locale.US, entry.loc.speed))
            xml.element("wpml:waypointHeadingParam", HeadingWriter(generator))
            // isStraight reaches the output only through this turn writer, because the
            // useStraightLine value below is fixed.
            xml.element(
                "wpml:waypointTurnParam",
                TurnModeWriter(
                    isStraight,
                    mission,
                    generator,
                    droneEnumValue,
                    index,
                    entries,
                    entry
                )
            )
            xml.element("wpml:useStraightLine", "1")

            // Photo interval
            entry.photoDistanceInterval?.let {
                // The counter is bumped before the block is built, so the interval group writes
                // the new value.
                actionGroupId.element++

                xml.element("wpml:actionGroup", ActionGroupWriter(
                    generator,
                    actionGroupId,
                    index,
                    it.toDouble()
                ))
            }

            // Camera actions run alongside a custom gimbal rotation rather than after it
            val groupMode = Ref.ObjectRef<String>().apply { element = "sequence" }
            // For example, shootAction plus a gimbal degree gives "parallel" to both the shoot
            // group and the gimbal group. A gimbal degree with none of the three camera flags
            // keeps "sequence".
            if((entry.shootAction || entry.startRecordAction || entry.endRecordAction) && entry.gimbalCustomDegree != null) {
                groupMode.element = "parallel"
            }

            // Shoot photo
            if (entry.shootAction) {
                // With the counter at 4, an entry with both a shoot group and a gimbal group gives
                // them ids 5 and 6.
                actionGroupId.element++

                xml.element("wpml:actionGroup", ActionGroupBlock(
                    generator,
                    actionGroupId,
                    index,
                    groupMode
                ))
            }

            // Start capture
            if (entry.startRecordAction) {
                actionGroupId.element++

                xml.element("wpml:actionGroup", StartRecordGroupBlock(
                    generator,
                    actionGroupId,
                    index,
                    groupMode
                ))
            }

            // End capture
            if (entry.endRecordAction) {
                actionGroupId.element++

                xml.element("wpml:actionGroup", StopRecordGroupBlock(
                    generator,
                    actionGroupId,
                    index,
                    groupMode
                ))
            }

            // Gimbal control
            entry.gimbalCustomDegree?.let {
                // The counter advances here as for every group.
                actionGroupId.element++

                val gimbalDegree = it.toInt()

                xml.element("wpml:actionGroup", GimbalRotateGroupBlock(
                    generator,
                    actionGroupId,
                    index,
                    groupMode,
                    gimbalDegree
                ))
            }

            //Pause and take photo
            if (entry.pauseAndShootAction) {
                // Pause-and-shoot comes last, ignores groupMode, and builds its own actions,
                // including any rotation the entry asks for.
                actionGroupId.element++
                Log.d("Spotcheck", "WaylineKMLGenerator adding a shoot action")
                xml.element("wpml:actionGroup", PauseAndShootActionGroup(
                    generator,
                    actionGroupId,
                    index,
                    entry
                ))
            }

        }
    }

}
