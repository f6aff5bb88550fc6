/*
 * Receives progress updates as counts and percentages, and a final call with a success flag, an
 * optional MMEError and nested string lists.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface ProfilerDelegate {

    fun profilingFinished(success: Boolean, error: MMEError?, alertStrs: List<List<String>>)

    fun updatingTileDownloadingCount(count: Int, expected: Int)

    fun updatingCalculatingLabel(percentage: Int)

    fun updatePercentageOfPollingComplete(percentage: Double)
}
