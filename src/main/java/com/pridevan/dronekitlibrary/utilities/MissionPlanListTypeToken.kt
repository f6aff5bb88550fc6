/*
 * Keeps the List<MissionPlan> generic type available at runtime for Gson deserialization.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.google.gson.reflect.TypeToken

internal class MissionPlanListTypeToken:TypeToken<List<MissionPlan>>() {
}
