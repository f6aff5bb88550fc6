/*
 * Captures the generic type List<ActiveMissionPlan> so Gson can deserialize JSON arrays into that
 * list.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.google.gson.reflect.TypeToken

class ActiveMissionPlanListTypeToken : TypeToken<List<ActiveMissionPlan>>()
