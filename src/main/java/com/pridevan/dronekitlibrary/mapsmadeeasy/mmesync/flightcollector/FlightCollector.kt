/*
 * Keeps a file-backed queue of flight records and uploads a batch of them one at a time.
 * createFlight builds a FlightInfo from locations and mission ids. addFlightToQueue and
 * removeFlightFromQueue change the in-memory list, keyed by FLIGHT_UUID, then write a snapshot to
 * the queue file on the IO dispatcher. upload posts the first flight; each post reports back
 * through flightPosted, and tellDelegates either posts the next flight by index or hands
 * flightsUploaded to the delegate. preload replaces the in-memory list with the file contents, so
 * queue changes made before it finishes are lost.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlightCollector(
    delegateInit: FlightCollectorDelegate?,
    applicationInit: MMEApplication
) : Collector(), FlightCollectorPosterDelegate {

    var delegate: FlightCollectorDelegate? = delegateInit
    var application: MMEApplication = applicationInit
    /**
     * In-memory copy of the queue file; addFlightToQueue keeps at most one entry per FLIGHT_UUID.
     */
    var currentQueuedFlightInfo: MutableList<FlightInfo> = mutableListOf()
    var mmeManager: MMEAccountManager = applicationInit.accountManager


    /**
     * The current batch; the size of flightsUploaded is the index of the next flight in this list
     * to post.
     */
    var flightsToUpload: MutableList<FlightInfo> = mutableListOf()
    /**
     * Grows by one for every initiated post, whether or not it succeeded.
     */
    var flightsUploaded: MutableList<FlightInfo> = mutableListOf()

    init {

        queueFileName = "FlightQueue.json"


    }

    private fun removeFlightFromQueue(flightToDelete: FlightInfo, completionHandler: (MMEError?)-> Unit){
        currentQueuedFlightInfo.removeAll{
            it.query_info_json.message.FLIGHT_UUID == flightToDelete.query_info_json.message.FLIGHT_UUID
        }

        // A copy is written so the background write does not see later changes made to the list on
        // the calling thread.
        val queueSnapshot = currentQueuedFlightInfo.toMutableList()
        CoroutineScope(Dispatchers.IO).launch {
            FlightInfo.writeTo(getFilePathForQueue(application), queueSnapshot)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    private fun tellDelegates(token: String){

        // With 3 flights, after the second post 2 < 3 posts flightsToUpload[2], and after the
        // third 3 == 3 ends the batch.
        if (flightsUploaded.size == flightsToUpload.size){
            Log.d("TESTINGFLIGHTSYNC", "FlightCollector: tellDelegate: flightsUploaded ${flightsUploaded.size} == flightsToUpload ${flightsToUpload.size}, so we are finished here.")
            delegate?.flightsCollected(flightsUploaded)
        } else if (flightsUploaded.size < flightsToUpload.size){
            val countBefore = flightsUploaded.size
            Log.d("TESTINGFLIGHTSYNC", "FlightCollector: tellDelegate: flightsUploaded ${flightsUploaded.size} != flightsToUpload ${flightsToUpload.size}, posting next flight at index $countBefore.")
            FlightCollectorPoster().post(flightsToUpload[countBefore], token, this, application.accountManager)
        } else {
            delegate?.flightsCollected(flightsUploaded)
        }
    }

    fun addFlightToQueue(flightToAdd: FlightInfo) {

        // Dropping any entry with the same FLIGHT_UUID first makes re-adding a flight replace it
        // instead of duplicating it.
        currentQueuedFlightInfo.removeAll {
            it.query_info_json.message.FLIGHT_UUID == flightToAdd.query_info_json.message.FLIGHT_UUID
        }

        currentQueuedFlightInfo.add(flightToAdd)

        val queueSnapshot = currentQueuedFlightInfo.toMutableList()
        CoroutineScope(Dispatchers.IO).launch {
            FlightInfo.writeTo(getFilePathForQueue(application), queueSnapshot)
        }
    }

    fun createFlight(
        waypointLocs: List<MMELocation>,
        greenLoc: MMELocation?,
        redLoc: MMELocation?,
        boundaryLocs: List<MMELocation>,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        flightNumber: Int,
        isLinear: Boolean,
        missionType: String,
        missionWaypoints: List<MMELocation>
    ): FlightInfo {

        // Every converted coordinate array in this flight uses the same precision.
        val maxDecimals = 5


        // Flight path is capped at 500 points
        val flight_path = mutableListOf<List<String>>()
        for (path in waypointLocs) {
            val convertedPath: List<String> = convertLocIntoArr(path, true, maxDecimals, 1)
            flight_path.add(convertedPath)

            if (flight_path.size == 500) {
                break
            }

        }



        //Convert User based Boundaries
        val boundaryPath = mutableListOf<List<String>>()
        for (bound in boundaryLocs) {
            val convertedBound: List<String> = convertLocIntoArr(bound, false, maxDecimals)
            boundaryPath.add(convertedBound)
        }



        //Add mission path
        val missionRoute = mutableListOf<List<String>>()

        // The mission route has the same 500-point cap as the flight path; boundaries are not
        // capped.
        for (waypoint in missionWaypoints) {
            val convertedWaypoint: List<String> = convertLocIntoArr(waypoint, false, maxDecimals)
            missionRoute.add(convertedWaypoint)
            if (missionRoute.size == 500) {
                break
            }
        }


        val powerStr = if(isLinear) "1" else "0"
        // Only flight number 1 is flagged as the first flight; the -1 used for tag-pilot flights
        // gets "0".
        val firstFlight = if (flightNumber == 1) "1" else "0"

        val message =
            Message(
                flight_path, boundaryPath, flightUUID, missionUUID, missionPlanUUID, createDateStampStr(),"0", firstFlight,
                convertLocIntoArr(redLoc, false, maxDecimals),
                convertLocIntoArr(
                    greenLoc,
                    false,
                    maxDecimals
                ), powerStr, missionRoute, "android"
            )

        var mQueryInfo: QueryInfo

        // For example, -1 gives the label "Flight_TagPilot" and 3 gives "Flight_3".
        if (flightNumber.toInt() == -1){
            mQueryInfo =
                QueryInfo("Flight_TagPilot", missionType, message)
        } else {
            mQueryInfo =
                QueryInfo("Flight_${flightNumber}", missionType, message)
        }

        // The date stamp is taken again here, separately from the one inside the message.
        return FlightInfo(
            "track_flightplan_upload",
            mQueryInfo,
            createDateStampStr()
        )


    }

    /**
     * Returns the first entry with a matching FLIGHT_UUID, or null when none matches.
     */
    fun findFlightInQueue(flightUUID: String) : FlightInfo? {

       currentQueuedFlightInfo.forEach {
            if (it.query_info_json.message.FLIGHT_UUID == flightUUID){
                return it
            }
        }

        return null
    }

    override fun flightPosted(
        initiated: Boolean,
        successfully: Boolean,
        flightInfo: FlightInfo,
        token: String
    ) {

        // A post that never started stops the batch, and the delegate gets only the flights
        // handled so far.
        if (!initiated) {
            Log.d("TESTINGFLIGHTSYNC", "FlightCollector: error cought during posting flight: ")
            delegate?.flightsCollected(flightsUploaded)
        } else {
            // Failed flights are still counted so the chain moves past them; they stay in the
            // queue file for a later upload.
            flightsUploaded.add(flightInfo)

            if (successfully) {
                // The next post starts only after the queue file has been rewritten without this
                // flight.
                removeFlightFromQueue(flightInfo) {
                    tellDelegates(token)

                }
            } else {
                tellDelegates(token)
            }
        }
    }

    fun preload(completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Assigns a new list rather than merging with the current one.
            currentQueuedFlightInfo = FlightInfo.getArrFrom(getFilePathForQueue(application)).toMutableList()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    fun removeQueueFile(completionHandler: (MMEError?) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {

            val filePath = getFilePathForQueue(application)
            MMEFileManager.removeFile(filePath)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }

        }
    }

    /**
     * Both lists are reset, so calling this again restarts counting for the new batch.
     */
    fun upload(flights: List<FlightInfo>, tokenInit: String) {

        flightsToUpload.clear()
        flightsToUpload.addAll(flights)

        flightsUploaded.clear()

        flights.firstOrNull()?.let {
            FlightCollectorPoster().post(it, tokenInit, this, application.accountManager)
        } ?: run {
            // An empty batch is reported to the delegate at once without posting anything.
            delegate?.flightsCollected(flights)
        }

    }
}
