/*
 * Writes the mission-wide configuration elements. The fly-to, finish and signal-loss behaviour is
 * fixed, while the take-off height and transit speed come from the mission. It then writes
 * droneInfo and payloadInfo blocks filled from the caller's enum strings. Those strings are
 * written unchanged, so the caller has to supply them already in the form the file expects.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import org.xmlpull.v1.XmlSerializer

class MissionElementsWriter(
    private val generator: WaylineKMLGenerator,
    private val mission: MMEMission,
    private val droneEnumValue: String,
    private val droneSubEnumValue: String,
    private val payloadEnumVal: String,
    private val payloadSubEnumValue: String,
    private val payloadPositionIndex: String
) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        with(generator) {
            element(serializer, "wpml:flyToWaylineMode", "safely")
            element(serializer, "wpml:finishAction", "goHome")
            element(serializer, "wpml:exitOnRCLost", "executeLostAction")
            element(serializer, "wpml:executeRCLostAction", "goBack")
            // %.0f rounds to a whole number, so a surveyAltitude of 45.6 is written as 46 and 45.4
            // as 45.
            element(
                serializer,
                "wpml:takeOffSecurityHeight",
                String.format("%.0f", mission.surveyAltitude)
            )
            // surveySpeed is rounded the same way; for example, 7.5 becomes 8 and 7.2 becomes 7.
            element(
                serializer,
                "wpml:globalTransitionalSpeed",
                String.format("%.0f", mission.surveySpeed)
            )

            element(serializer, "wpml:droneInfo") {
                element(this, "wpml:droneEnumValue", droneEnumValue)
                element(this, "wpml:droneSubEnumValue", droneSubEnumValue)
            }
            element(serializer, "wpml:payloadInfo") {
                element(this, "wpml:payloadEnumValue", payloadEnumVal)
                element(this, "wpml:payloadSubEnumValue", payloadSubEnumValue)
                element(this, "wpml:payloadPositionIndex", payloadPositionIndex)
            }
        }
    }
}
