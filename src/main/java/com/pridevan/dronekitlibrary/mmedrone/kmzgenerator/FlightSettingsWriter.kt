/*
 * Writes the mission-wide flight settings as a fixed run of wpml elements, where only the transit
 * speed and the drone enum pair vary. The class is a function of XmlSerializer, so it can be
 * passed wherever such a writer is expected.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import org.xmlpull.v1.XmlSerializer

// Writes the mission-wide flight settings, including the drone info block.
internal class FlightSettingsWriter(
    private val generator: WaylineRC2KMLGenerator,
    private val mission: MMEMission,
    private val droneEnumValue: String,
    private val droneSubEnumValue: String
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        generator.element(serializer, "wpml:flyToWaylineMode",           "safely")
        generator.element(serializer, "wpml:finishAction",             "goHome")
        generator.element(serializer, "wpml:exitOnRCLost",             "executeLostAction")
        generator.element(serializer, "wpml:executeRCLostAction",      "goBack")
        // Speed is formatted with no decimal places, so 7.6 is written as 8.
        generator.element(serializer, "wpml:globalTransitionalSpeed",  String.format("%.0f", mission.surveySpeed))
        // The block passes its receiver as the serializer, which nests both enum elements inside
        // droneInfo.
        generator.element(serializer, "wpml:droneInfo") {
            generator.element(this, "wpml:droneEnumValue",   droneEnumValue)
            generator.element(this, "wpml:droneSubEnumValue", droneSubEnumValue)
        }
    }
}
