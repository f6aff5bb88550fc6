/*
 * Checks that a MissionPlan built from a map whose waypoints are bare [longitude, latitude] pairs
 * still serialises through createPOST. Once the result is run through Gson, the first waypoint
 * sits under GREEN in the message and the second under RED.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MissionPlanTest {

    @Test
    fun planWhoseWaypointsHaveNoAltitudeIsPosted() {
        // waypoints as [longitude, latitude], without an altitude
        val plan = MissionPlan(mapOf<String, Any>("Name" to "Field",
            "Waypoints" to mutableListOf(listOf(-100.0, 40.0), listOf(-100.1, 40.1))))

        val message = JsonParser.parseString(Gson().toJson(plan.createPOST())).asJsonObject
            .getAsJsonObject("query_info_json").getAsJsonObject("message")

        // [-100.0, 40.0] becomes "40.000000","-100.000000": the pair is swapped to latitude first
        // and each number is written with six decimals.
        assertEquals(JsonParser.parseString("[\"40.000000\",\"-100.000000\"]"), message["GREEN"])
        assertEquals(JsonParser.parseString("[\"40.100000\",\"-100.100000\"]"), message["RED"])
    }
}
