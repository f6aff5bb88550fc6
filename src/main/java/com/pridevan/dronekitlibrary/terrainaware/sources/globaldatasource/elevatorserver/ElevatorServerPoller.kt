/*
 * Asks the elevator server, through ElevatorServerPollFetch, whether the tile for a location is
 * ready, and turns each answer into a completion-handler call. While the server says the tile is
 * processing, it passes the estimate to an optional delegate and uses MMETimer to poll again about
 * two seconds after the estimated ready time, calling itself with the same arguments. stopPolling
 * sets a flag that drops later poll results, cancels the request in flight and stops the timer.
 * The flag is never reset, so a stopped instance cannot poll again.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

class ElevatorServerPoller {

    /**
     * stopPolling reaches into this fetcher's retriever to cancel the request it currently holds.
     */
    private var pollFetch: ElevatorServerPollFetch = ElevatorServerPollFetch()
    /**
     * One timer is shared by every rescheduled poll of this instance, so stopPolling can halt the
     * whole chain.
     */
    private var timer: MMETimer? = MMETimer()
    /**
     * Checked first in every poll callback; once true, results are discarded and completionHandler
     * is not called.
     */
    private var shouldStopPolling = false


    fun stopPolling() {
        Log.d("TESTINGAUDIT", "ElevatorServerPoller: stopPolling")
        shouldStopPolling = true
        // Cancel any poll request that is still in flight
        pollFetch.elevatorServerPollRetriever.call?.cancel()

        // Stop the timer now, just to be safe. Nothing should be polling....
        timer?.stop()
    }

    /**
     * For each answer that is not processing, completionHandler is called once. A processing
     * answer calls nothing and schedules another poll, so one request may span many fetches.
     * Errors are reported as TILE_DOES_NOT_EXIST together with the error.
     */
    fun tellMeWhenItsReady(
            loc: MMELocation,
            elevatorAppToken: String,
            accessSessionID: String,
            dataSourceID: String,
            accountManager: MMEAccountManager,
            delegate: ElevatorServerPollerDelegate?,
            completionHandler: (TilePollStatus?, MMEError?) -> Unit
    ) {

        Log.d("TESTINGAUDIT", "ElevatorServerPollFetch: start polling ${loc.coordinate.latitude},${loc.coordinate.longitude} with access SessionID: " + accessSessionID)
        pollFetch.poll(
                elevatorAppToken,
                loc, accessSessionID,
                dataSourceID,
                accountManager
        ) { status, mmeError, timeUntilReadySeconds ->

            // Results that arrive after polling was stopped are ignored
            if (shouldStopPolling) {
                Log.d("TESTINGAUDIT", "should stop polling....")
                return@poll
            }

            // On an error, report it to the caller as a tile that does not exist
            mmeError?.let {
                completionHandler(TilePollStatus.TILE_DOES_NOT_EXIST, it)
                return@poll
            }

            when (status) {
                TilePollStatus.TILE_PROCESSING -> {
                    Log.d("TESTINGAUDIT", "ElevatorServerPoller: ${loc.coordinate.latitude},${loc.coordinate.longitude} WILL EXIST in $timeUntilReadySeconds seconds")
                    // Adds a two-second margin and truncates: an estimate of 7.5 gives 9.5, then
                    // 9, so the next poll fires after 9000 ms.
                    val approximateWhenShouldPing = (timeUntilReadySeconds + 2).toInt()
                    // The delegate gets the estimate without the margin, truncated the same way.
                    delegate?.pollingFoundNewTime(timeUntilReadySeconds.toInt())
                    timer?.startDelay(
                            approximateWhenShouldPing * 1000
                    ) {
                        // Each recursive call starts a fresh fetch, and the chain ends on a
                        // non-processing answer or after stopPolling.
                        tellMeWhenItsReady(loc, elevatorAppToken, accessSessionID, dataSourceID, accountManager, delegate, completionHandler)
                    }
                }

                // A normal server answer still reaches the caller with an error, so callers can
                // treat every non-null error as failure.
                TilePollStatus.TILE_DOES_NOT_EXIST -> {
                    Log.d("TESTINGAUDIT", "ElevatorServerPoller: ${loc.coordinate.latitude},${loc.coordinate.longitude} DOES NOT EXIST")
                    // .... it DOES NOT exist, and it WILL NOT exist...
                    completionHandler(
                            status,
                            MMEError(MMEErrorCode.TILE_DOES_NOT_EXIST, accountManager.application.resources)
                    )
                }

                // Only this branch completes with a null error.
                TilePollStatus.TILE_EXISTS -> {
                    Log.d("TESTINGAUDIT", "ElevatorServerPoller: ${loc.coordinate.latitude},${loc.coordinate.longitude} EXISTS YAY!")
                    completionHandler(
                            status, null
                    )
                }
                else -> {
                    // Any other status value is reported as a missing tile with
                    // POLLER_ASSMEBLY_ERROR.
                    Log.d("TESTINGAUDIT", "ElevatorServerPoller: ${loc.coordinate.latitude},${loc.coordinate.longitude} is another status that we do not know about....")
                    completionHandler(
                            TilePollStatus.TILE_DOES_NOT_EXIST,
                            MMEError(MMEErrorCode.POLLER_ASSMEBLY_ERROR, accountManager.application.resources,"there is another status?")
                    )
                }
            }
        }
    }
}
