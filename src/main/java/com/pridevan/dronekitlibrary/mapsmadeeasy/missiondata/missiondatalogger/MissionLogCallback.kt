/*
 * Gathers mission logs as each one arrives. It looks up each log's CSV records and tallies it as
 * kept or skipped in caller-owned shared state. Once kept plus skipped reaches the expected total
 * in count, it sorts the kept logs and delivers them on the main thread.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.sorted
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MissionLogCallback(
    private val db: MissionDataLogDB,
    private val shouldIncludeSample: Boolean,
    private val logs: MutableList<MissionDataLog>,
    private val zeroCount: Ref.IntRef,
    private val count: Ref.IntRef,
    private val completionHandler: (List<MissionDataLog>) -> Unit
) : (MissionDataLog) -> Unit {

    override fun invoke(missionDataLog: MissionDataLog) {
        Log.d("TESTINGKML", "made a mission data log: ${missionDataLog.missionUUID}")
        db.getCSVInfosByUniqueMission(missionDataLog.missionUUID) { csvInfos ->
            Log.d("TESTINGKML", "get ${csvInfos.size} csvInfos for ${missionDataLog.missionUUID}")
            // When shouldIncludeSample is true, every log is kept, even one with no CSV records.
            if(csvInfos.size > 0 || shouldIncludeSample) {
                logs.add(missionDataLog)
            }
            if(csvInfos.size == 0 && !shouldIncludeSample) {
                zeroCount.element = zeroCount.element + 1
                Log.d("TESTINGKML", "zero count increments! to now ${zeroCount.element}")
            }

            // Each lookup adds exactly one to logs or zeroCount. Equality therefore means the last
            // expected log is in: with count 3, two kept and one skipped gives 3.
            if (count.element == (logs.size + zeroCount.element)) {
                Log.d("TESTINGKML", "count:${count.element} == logs ${logs.size}")
                // Compares the first flights' startInterval when both logs have flights, otherwise
                // the number of flights.
                val allLogs = logs.sorted { one: MissionDataLog, two: MissionDataLog ->
                    if (one.flights.isNotEmpty() && two.flights.isNotEmpty()) {
                        one.flights.first().startInterval > two.flights.first().startInterval
                    } else {
                        one.flights.size < two.flights.size
                    }
                }

                // The handler is posted to the main dispatcher instead of running on the lookup
                // callback's thread.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(allLogs)
                }
            }
        }
    }
}
