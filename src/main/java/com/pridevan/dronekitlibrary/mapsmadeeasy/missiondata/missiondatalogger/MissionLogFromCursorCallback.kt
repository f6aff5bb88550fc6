/*
 * Gathers flight logs as each per-flight lookup reports back. Once the number of reports equals
 * the number of flight UUIDs, it builds one MissionDataLog from the gathered flights and the fixed
 * mission fields and passes it to the handler. The counter and the two flags are shared Ref
 * holders, so other code can change them before that final call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.FlightDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

import kotlin.jvm.internal.Ref

internal class MissionLogFromCursorCallback(
    private val checkCount: Ref.IntRef,
    private val flightUUIDs: List<String>,
    private val completionHandler: (MissionDataLog) -> Unit,
    private val missionUUID: String,
    private val missionPlanUUID: String,
    private val flights: MutableList<FlightDataLog>,
    private val completed: Ref.BooleanRef,
    private val missionType: Int,
    private val surveyArea: List<List<Double>>,
    private val altitude: Double,
    private val along: Int,
    private val across: Int,
    private val speed: Double,
    private val active: Ref.BooleanRef,
    private val flightPath: List<List<Double>>,
    private val xRes: Double,
    private val yRes: Double,
    private val cameraType: Int,
    private val droneName: String,
    private val dataCaptureFormat: String
) : (FlightDataLog? ) -> Unit {
    override fun invoke(log: FlightDataLog?) {
        // Null reports are counted too, so a missing flight still lets the mission finish; for
        // example, 3 UUIDs with one null report give a mission with 2 flights.
        checkCount.element++
        log?.also { flights.add(it) }
        // Equality means the handler fires once, at the exact count. Later reports never reach it
        // again, and an empty UUID list never fires it because the count is at least 1 here.
        if (checkCount.element == flightUUIDs.size) {
            // completed and active are read at this moment, so their latest values go into the
            // log; xRes and yRes are truncated toward zero, so 2.9 becomes 2.
            completionHandler(
                MissionDataLog(
                    missionUUID,
                    missionPlanUUID,
                    flights,
                    completed.element,
                    missionType,
                    surveyArea,
                    altitude,
                    along,
                    across,
                    speed,
                    active.element,
                    flightPath,
                    xRes.toInt(),
                    yRes.toInt(),
                    cameraType,
                    droneName,
                    dataCaptureFormat
                )
            )
        }
    }
}
