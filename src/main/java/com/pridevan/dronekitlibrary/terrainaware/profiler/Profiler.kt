/*
 * Builds a terrain-following flight profile from a list of waypoints. An ArcSecAuditor first
 * checks the elevation tiles the route needs, and those tiles are then loaded into a dictionary.
 * Ground elevation is sampled along every leg, the sampled profile is simplified with Peucker, and
 * aircraft positions are rebuilt both above sea level and above the first waypoint's ground.
 * Control runs through findTerrainAdjustedWaypoints, then the auditor callbacks
 * finishedArcSecsAudit or madeDictionary, then findElevationsForArrOfLocations on a
 * Default-dispatcher coroutine, then reduceElevations and finishWithAlertStrs. The sampled lists
 * distances, groundElevations and groundLocations stay index-aligned, and inputIndexesInSampled
 * records where each input waypoint lands in them.
 */
package com.pridevan.dronekitlibrary.terrainaware.profiler

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditor
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditorDelegate
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManagerDelegate
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The auditor and the dictionary manager both call back into this class, so their results re-enter
 * through the tileAudit updates, finishedArcSecsAudit and madeDictionary; the constructor
 * arguments are copied into the properties in init.
 */
class Profiler(delegateInit: ProfilerDelegate?, accountManagerInit : MMEAccountManager, terrainDataSourceInit: TerrainDataSource) : ArcSecAuditorDelegate, ArcSecDictionaryManagerDelegate {
    /**
     * Receives progress and the final result; stopWork sets it to null, so later delegate?. calls
     * do nothing.
     */
    var delegate: ProfilerDelegate? = null
    lateinit var accountManager: MMEAccountManager
    lateinit var terrainDataSource: TerrainDataSource

    //----------------------------------------
    // VARIABLES ....
    //----------------------------------------
    private var sampleRate = 0.0
    /**
     * Peucker tolerance; reset sets 3.0, but each run replaces it with 5% of the survey height,
     * e.g. 100 gives 5.0.
     */
    private var tolerance = 0.0
    /**
     * Alert thresholds checked against the reduced above-ground altitudes: a point at or above
     * maxHeight (500 after reset) raises the upper-limit alert, and a point at or below minHeight
     * (-200) raises the lower-limit alert.
     */
    var maxHeight = 0.0
    var minHeight = 0.0
    /**
     * Cumulative distance along the route for each sampled point, index-aligned with
     * groundElevations and groundLocations; entry 0 is 0.0 for the first waypoint.
     */
    var distances : MutableList<Double> = ArrayList<Double>()
    /**
     * Tiles keyed by string, filled by the dictionary callbacks and read by every elevation
     * lookup.
     */
    private var arcSecDict : Map<String, MMEArcSecTile> = mutableMapOf<String, MMEArcSecTile>()
    var inputLocations : List<MMELocation> = ArrayList<MMELocation>()
    /**
     * Ground elevation of each sampled point and the profile handed to Peucker; index 0 is also
     * the reference for the above-ground altitudes.
     */
    var groundElevations : MutableList<Double> = ArrayList<Double>()
    var groundLocations : MutableList<MMELocation> = ArrayList<MMELocation>()
    var reducedASLLocations : MutableList<MMELocation> = ArrayList<MMELocation>() // aircraft elevations

    /**
     * Same coordinates as reducedASLLocations, but the altitude is measured from the first
     * sample's ground elevation instead of sea level.
     */
    var reducedATLLocations : MutableList<MMELocation> = ArrayList<MMELocation>()
    /**
     * For each reduced point, its index in the sampled lists.
     */
    var reducedIndexesInSampled : MutableList<Int> = ArrayList<Int>()

    /**
     * Alert flags set during a run and turned into title/message pairs by finishWithAlertStrs.
     */
    private var needLimitLine= false
    private var needBottomLimitLine = false
    private var lowAltitude = false

    /**
     * Active waypoint range given in input-waypoint indices; reduceElevations translates it into
     * the terrain indices, which count reduced points.
     */
    var flatFirstActiveWPIndex = 0
    var flatLastActiveWPIndex = 0
    var terrainFirstActiveWPIndex = 0
    var terrainLastActiveWPIndex = 0

    /**
     * Per input waypoint, its index in the sampled lists; the next list holds each matched input
     * waypoint's position among the reduced points, and the last maps every reduced point to an
     * input-related index, as built in reduceElevations.
     */
    var inputIndexesInSampled: MutableList<Int> = ArrayList<Int>()
    var inputIndexesInReduced: MutableList<Int> = ArrayList<Int>()
    var inputOriginIndexesForReducedWPIndexes: MutableList<Int> = ArrayList<Int>()
    /**
     * A first input altitude below this value sets the low-altitude alert.
     */
    private var lowAltitudeThreshold = 60.0

    /**
     * Scope of the sampling coroutine, assigned from inside it, so it still refers to the last
     * run's scope after that run ends.
     */
    var workScope: CoroutineScope? = null

    //----------------------------------------
    // PUBLIC PROPERTIES ...
    //----------------------------------------
    private var currentCount = 0.0

    /**
     * Set to the input location count and used as the denominator of the calculating percentage.
     */
    internal var expectedCount = 0.0

    /**
     * Polling progress fraction; values above 0.99 are reported as 0.99.
     */
    var currentPollingPercentage = 0.0
    lateinit var pollingTimer : MMETimer
    /**
     * Handle of the sampling coroutine; the next run cancels and joins it before reset, so an old
     * run can't append to freshly cleared lists.
     */
    private var job: Job? = null

    //----------------------------------------
    // CLASSES .... (auditor, elevationManager)
    //----------------------------------------
    private lateinit var auditor : ArcSecAuditor
    private lateinit var elevationManager : ElevationManager


    // ----------------------------------------------------------------------------------------
    // MAIN ENTRY POINT
    //

    // *** 1st : findTerrainAdjustedWaypoints
    fun findTerrainAdjustedWaypoints(locs : List<MMELocation>,
                                     surveyHeight : Double,
                                     firstActiveWPIndexInit : Int,
                                     lastActiveWPIndexInit : Int,
                                     dataSourceManager: TerrainDataSourceManager ) {

        // make sure our vars are all reset, with no earlier run still sampling
        runBlocking { job?.cancelAndJoin() }
        // Must follow the join: reset swaps in new lists and zeroes the active indices, which are
        // then set from the arguments.
        reset()
        this.flatFirstActiveWPIndex = firstActiveWPIndexInit
        this.flatLastActiveWPIndex = lastActiveWPIndexInit

        // A single point has no leg to sample, so fewer than two locations end the run at once
        // with INSUFFICIENT_LOCATION_COUNT, reported on the caller's thread.
        if(locs.size > 1) {
            Log.d("TESTINGPEUCKER", "profiler: findTerrainAdjustedWaypoints: tolerance = locs[0].altitude*0.05, locs[0].altitude = ${locs[0].altitude}")

            // Tolerance scales with survey height, so 120 gives 6.0.
            tolerance = surveyHeight * 0.05

            inputLocations = locs
            // The auditor reports back through the tileAudit updates and finishedArcSecsAudit, and
            // sampling continues from there.
            auditor.auditArcSecs(locs, sampleRate, terrainDataSource)
        } else {
                Log.d("TESTINGLIMIT", "finishing profiling, insufficient location count")
                val errorTemp = MMEError( MMEErrorCode.INSUFFICIENT_LOCATION_COUNT, accountManager.application.resources)
                delegate?.profilingFinished(false, errorTemp, ArrayList())
        }

    }

    // *** 2nd : tileAuditDownloadUpdate
    override fun tileAuditDownloadUpdate(currentCount: Int, expectedCount: Int) {
        // Forwarded unchanged, on whatever thread the auditor calls from.
        delegate?.updatingTileDownloadingCount(currentCount, expectedCount)
    }

    // 3rd : tileAuditPollingUpdate
    override fun tileAuditPollingUpdate(currentWaitTimeSeconds: Int, totalWaitTimeSecondsThusFar: Int, previousTotalWaitTime : Int) {
        // Stops the previous repetition, so only one ticker raises the percentage.
        pollingTimer.stop()
        Log.d("TESTINGPOLL", "profiler: tileAuditPollingUpdate: currentWait: $currentWaitTimeSeconds, totalWaitTimeSeconds:$totalWaitTimeSecondsThusFar, previousWaitTimeSeconds:$previousTotalWaitTime")

        // Short waits jump straight to 92%. Otherwise, when there was earlier waiting, the start
        // value is previousTotal/(totalThusFar+8), e.g. 12 and 16 give 0.5. With no earlier
        // waiting, the value is left as is.
        if(currentWaitTimeSeconds<1.5) {
            currentPollingPercentage = 0.92
        } else if (previousTotalWaitTime > 0){
            currentPollingPercentage = previousTotalWaitTime * (1/(totalWaitTimeSecondsThusFar.toDouble()+8))

            Log.d("TESTINGPOLL", "currentPollingPercentage = $currentPollingPercentage")
        }

        // Each tick raises the fraction by 1/(totalThusFar+8), about 0.042 for 16 seconds so far,
        // or by 0.3 for short waits, and posts it on the main dispatcher.
        pollingTimer.startTimedRepetition(1000, currentWaitTimeSeconds*1000) {
            var percentageIncrement = 1/(totalWaitTimeSecondsThusFar.toDouble()+8)

            if(currentWaitTimeSeconds<1.5) {
                percentageIncrement = 0.3
            }
            currentPollingPercentage += percentageIncrement
            Log.d("TESTINGPOLL", "currentPollingPercentage = $currentPollingPercentage")

            CoroutineScope(Dispatchers.Main).launch {
                // Only the reported value is capped; the raw fraction keeps growing.
                if (currentPollingPercentage > 0.99) {
                    delegate?.updatePercentageOfPollingComplete(0.99)
                } else {
                    delegate?.updatePercentageOfPollingComplete(currentPollingPercentage)
                }
            }

        }
    }

    // 4th : find Elevation For Arr of Locations
    private fun findElevationsForArrOfLocations(locs: List<MMELocation>) {
        // The first location is looked up synchronously; if its handler fires, the run ends with
        // that error and no coroutine starts.
        var errorOccurredDuringGettingTheFirstLoc = false
        val elevIzialVal = elevationManager.findElevationAtLoc(locs[0], arcSecDict, errorHandler = { error ->
            Log.d("TESTINGLIMIT", "Profiler: findElevationsForArrOfLocations FAILED TO Find the first ground loc")
            this.tellDelegatesProfilingFinished(false, error, ArrayList() )
            errorOccurredDuringGettingTheFirstLoc = true
        })
        if(errorOccurredDuringGettingTheFirstLoc) {
            return
        }
        // Alert flags are cleared here because reset does not touch them.
        needLimitLine = false
        needBottomLimitLine = false
        lowAltitude = false
        // Seeds the sampled lists with the first waypoint at distance 0 and sampled index 0, so
        // each leg can build on their last entries.
        groundElevations.add(elevIzialVal)
        distances.add(0.0)
        inputIndexesInSampled.add(0)
        groundLocations.add(locs[0])
        // With 5 locations the last leg (i = 3) reports 60%, so this loop never reports 100%.
        expectedCount = locs.size.toDouble()
        // Any earlier scope or job is cancelled, so two runs don't fill the shared lists at once.
        if (workScope != null) {
            Log.d("TESTINGDUP", "there is a workScope, cancelling!!")
            workScope?.cancel()
        }
        if (job != null) {
            Log.d("TESTINGDUP", "there is a JOB, cancelling JOB!!")
            job?.cancel()
        }

        // The coroutine stores its own scope in workScope, so that stopWork can cancel it and
        // reduceElevations can check whether it is still active.
        job = CoroutineScope(Dispatchers.Default).launch {
            workScope = this
            var errorHappened: MMEError? = null
            Log.d("TESTINGDUP", "Profiler: findElevationsForArrOfLocations -> entered background performElevationInBackground")
            val locSize = locs.size
            // Legs are pairs (i, i+1), so n locations give n-1 legs; the isActive check at the top
            // of each leg stops the loop after cancellation.
            for (i in 0..locSize - 2) {
                if (!isActive) {
                    // The coroutine has been canceled
                    Log.d("TESTINGDUP", "Profiler: findElevationsBetween isActive = FALSE")
                    break
                }
                val locA = locs[i]
                val locB = locs[i + 1]
                Log.d("TESTINGDUP", "Profiler: findElevationsBetween ${i} & ${i + 1}")
                // The handler may fire several times within one leg; only the last error is kept.
                val segmentElevations = findElevationsBetween(locA, locB, onError = { error ->
                    errorHappened = error
                })
                if (errorHappened != null) {
                    // The failure is reported only if the coroutine was not cancelled, so a
                    // stopped run stays silent.
                    errorHappened?.takeIf { isActive }?.let {
                        Log.d("TESTINGLIMIT", "profiling finished with elev error")
                        this@Profiler.tellDelegatesProfilingFinished(false, it, ArrayList())
                    }
                } else {
                    groundElevations.addAll(segmentElevations)
                    val i2 = i.toDouble()
                    // Uses the leg index before this leg completes: with 4 locations, leg 0
                    // reports 0 and leg 2 reports 50.
                    val progressPercentageFraction = (i2 / expectedCount) * 100.00
                    CoroutineScope(Dispatchers.Main).launch {
                        delegate?.updatingCalculatingLabel(progressPercentageFraction.toInt())
                    }
                }

                // stop the work once an elevation lookup has failed
                if (errorHappened != null) {
                    // cancel marks this scope inactive, and both the check after the loop and
                    // reduceElevations rely on that.
                    cancel()
                    break
                }
            }

            if (!isActive || errorHappened != null) {
                // error has happened / the task has been cancelled
                Log.d("TESTINGDUP", "Profiler: findElevations isActive = FALSE")
            } else {
                // A false result (cancelled scope or no input indexes) is reported as
                // PEUCKER_REDUCTION_FAILURE.
                val reduceSuccess = reduceElevations()
                if(reduceSuccess) {
                    // Limits are tested on the above-ground altitudes, so with a flight altitude
                    // of 100, a point 450 above the first ground raises the upper alert (550 >=
                    // 500).
                    reducedATLLocations.forEach() { locationOnSelectedFlightLine ->
                        if(locationOnSelectedFlightLine.altitude >= maxHeight) {
                            needLimitLine = true
                        }
                        if(locationOnSelectedFlightLine.altitude <= minHeight) {
                            needBottomLimitLine = true
                        }
                    }
                    finishWithAlertStrs()
                } else {
                    // there was no peucker info
                    // let the delegate know we have an error ....
                    Log.d("TESTINGLIMIT", "puecker reduction failure")
                    val errorTemp = MMEError( MMEErrorCode.PEUCKER_REDUCTION_FAILURE, accountManager.application.resources)
                    this@Profiler.tellDelegatesProfilingFinished(false, errorTemp, ArrayList() )
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // finish with alert strs
    //
    private fun finishWithAlertStrs() {
        // Each alert is a two-item list of title then message, added in the order upper limit,
        // lower limit, low altitude; an empty list means no alerts.
        val alertStrs = ArrayList<List<String>>()
        if(needLimitLine) {
            val title = accountManager.application.resources.getString(R.string.terrain_upper_limit_reached_title)
            val message = accountManager.application.resources.getString(R.string.terrain_upper_limit_reached_message)
            val errorItem = arrayOf(title,message).toMutableList()
            alertStrs.add(errorItem)
        }
        if(needBottomLimitLine) {
            val title = accountManager.application.resources.getString(R.string.terrain_lower_limit_reached_title)
            val message = accountManager.application.resources.getString(R.string.terrain_lower_limit_reached_message)
            val errorItem = arrayOf(title,message).toMutableList()
            alertStrs.add(errorItem)
        }
        if(lowAltitude) {
            val title = accountManager.application.resources.getString(R.string.terrain_low_altitude_title)
            val message = accountManager.application.resources.getString(R.string.terrain_low_altitude_message)
            val errorItem = arrayOf(title,message).toMutableList()
            alertStrs.add(errorItem)
        }

        // Success is posted on the main dispatcher, because the caller runs on the background
        // coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            delegate?.profilingFinished(true, null, alertStrs)
        }
    }

    // ----------------------------------------------------------------------------------------
    // reduce elevations
    //
    private fun reduceElevations() : Boolean {
        // A cancelled run must not reduce, so an inactive workScope returns false before any list
        // is touched; a null workScope skips the check.
        if(workScope != null) {
            if(workScope?.isActive != true) {
                Log.d("TESTINGDUP", "reducingElevations Stopping is active == false.......")
                return false;
            }
        }
        Log.d("TESTINGPEUCKER", "Profiler: reducingElevations Start....... tolerance = $tolerance")
        // Peucker receives the profile, the cumulative distances and the input indexes, and
        // returns the sampled indexes to keep, which are read here in order.
        val peuckerIndexes = Peucker().simplify(groundElevations, distances, inputIndexesInSampled, tolerance)

        // these vals are used only to track the input
        var currAltitude = inputLocations[0].altitude
        // The low-altitude alert depends only on the first input's altitude, e.g. 50 < 60.
        lowAltitude = currAltitude < lowAltitudeThreshold
        var inputLocCounterRef = 0

        // When a kept index equals the next input waypoint's sampled index, that waypoint's
        // altitude takes over, so each kept point uses the altitude of the last input waypoint
        // matched so far.
        peuckerIndexes.forEach() { i ->

            if(i==inputIndexesInSampled[inputLocCounterRef] && inputLocCounterRef<inputLocations.count()) {
                currAltitude = inputLocations[inputLocCounterRef].altitude
                inputLocCounterRef = inputLocCounterRef + 1
            }

            // Ground 320, first ground 300 and altitude 100 give ASL 420 and ATL 120.
            val aslLoc = MMELocation(groundLocations[i].coordinate, groundElevations[i] + currAltitude)
            val atlLoc = MMELocation(groundLocations[i].coordinate, (groundElevations[i] - groundElevations[0]) + currAltitude)
            reducedASLLocations.add(aslLoc)
            reducedATLLocations.add(atlLoc)
            reducedIndexesInSampled.add(i)
        }

        Log.d("TESTINGDUP", "Drone Locations")
        var countInner = 0
        reducedASLLocations.forEach {
            Log.d("TESTING", "Drone Locations: $countInner: ${it.altitude}")
            countInner = countInner + 1
        }
        var countInner2 = 0
        reducedATLLocations.forEach {
            Log.d("TESTING", "reducedATLLocations: $countInner2: ${it.altitude}")
            countInner2 = countInner2 + 1
        }
        // need to work out the indexes ...
        var index = 0
        // Finds the reduced position of the first active input waypoint; if its sampled index was
        // not kept or is out of range, terrainFirstActiveWPIndex stays at 0 from reset.
        for (i in reducedIndexesInSampled) {
            if(flatFirstActiveWPIndex < inputIndexesInSampled.count() && i == inputIndexesInSampled[flatFirstActiveWPIndex])  {
                terrainFirstActiveWPIndex = index
                break // breaks the peucker loop
            } else {
                index = index+1
            }
        }


        index = 0
        // Same search for the last active waypoint, with the same fallback to 0.
        for (i in reducedIndexesInSampled) {
            if(flatLastActiveWPIndex  < inputIndexesInSampled.count() && i == inputIndexesInSampled[flatLastActiveWPIndex ])  {
                terrainLastActiveWPIndex = index
                break // breaks the peucker loop

            } else {
                index = index+1
            }
        }

        // Without input indexes the mapping below has nothing to match, so the reduction fails
        // here.
        if (inputIndexesInSampled.count() <= 0) {
            Log.d("TESTING" , "Profiler: ERROR: Input location indices array count is zero.")
            return false
        }

        var index2 = 0
        var inputIndex = 0
        // Records the position of each reduced point that is the next input waypoint, e.g. reduced
        // sampled indexes [0,2,4,7] with input indexes [0,4,7] give [0,2,3].
        reducedIndexesInSampled.forEach { i ->
            if(i == inputIndexesInSampled[index2]) {
                inputIndexesInReduced.add(inputIndex)
                index2 += 1
            }
            inputIndex += 1
        }

        // Reduced point 0 always maps to 0.
        inputOriginIndexesForReducedWPIndexes.add(0)

        var intermedateIndex = 0
        // Each later reduced point that is an input position, except the last point, gets i minus
        // the count of points skipped so far; every other point repeats the previous value. With
        // inputIndexesInReduced [0,2,4] over five points, the result is [0,0,1,1,1].
        for(i in 1 until reducedATLLocations.count()) {

            if(inputIndexesInReduced.contains(i) && i != reducedATLLocations.count()-1) {
                inputOriginIndexesForReducedWPIndexes.add(i - intermedateIndex)
            } else {
                intermedateIndex = intermedateIndex + 1
                val last = inputOriginIndexesForReducedWPIndexes.last()
                inputOriginIndexesForReducedWPIndexes.add(last)
            }
        }
        return true
    }


    // ----------------------------------------------------------------------------------------
    // private funcs
    //

    // ----------------------------------------------------------------------------------------
    // find elevations between
    //
    // finds the elevation
    private fun findElevationsBetween(locA : MMELocation, locB : MMELocation, onError: (error: MMEError) -> Unit) : List<Double> {
        // Distance times sampleRate splits a leg into whole sample steps and a remainder; with the
        // default rate of 1/30, a leg of 100 gives steps at 30, 60 and 90 and a remainder of 10.
        val distance = locA.distance(locB)
        var intDistance = (distance * sampleRate).toInt()
        val decimalSection = ((distance * sampleRate) - intDistance) / sampleRate

        val heading = GeoUtilities.getDegreeHeading(locA, locB)
        val samples = ArrayList<Double>();
        // Each step adds a point 1/sampleRate further along the leg's heading from locA, extends
        // distances by one step and looks up its elevation; errors go to onError, and the returned
        // value is still added.
        if (intDistance > 0) {
            // This is the number of number of samples a closer than the distance is en totale
            // INTEGER REPRESENTATION. Decimal is counted below
            for (i in 1..intDistance) {
                val fl = i / sampleRate
                distances.add((distances.lastOrNull() ?: 0.0) + 1 / sampleRate)
                val remoteLoc = GeoUtilities.remoteLoc(locA, fl, heading)
                groundLocations.add(remoteLoc)
                val elev = elevationManager.findElevationAtLoc(remoteLoc, arcSecDict, errorHandler = {
                    onError(it) })
                samples.add(elev)
            }
        } else {
            intDistance = 0
        }
        // A remainder adds locB itself at its true distance, so a leg of 100 ends at cumulative
        // 100; with no remainder, the last step point ends the leg and locB is not added
        // separately.
        if (decimalSection > 0)  {
            val elevB = elevationManager.findElevationAtLoc(locB, arcSecDict,errorHandler = {
                onError(it) })
            groundLocations.add(locB)
            samples.add(elevB)

            val sample = distances.lastOrNull()?.let { it + decimalSection } ?: decimalSection

            distances.add(sample)
            intDistance += 1
            // Turns the leg's sample count into an absolute index by adding the previous
            // waypoint's index: legs of 100 and 70 from index 0 give 4, then 4+3=7.
            intDistance += inputIndexesInSampled.lastOrNull() ?: 0
        } else {
            intDistance += inputIndexesInSampled.lastOrNull() ?: 0
        }

        // Once the caller appends the samples, this index points at the leg's end waypoint in
        // groundElevations, groundLocations and distances.
        inputIndexesInSampled.add(intDistance)
        return samples
    }

    /**
     * Posts the result on the main dispatcher, so it can be called from the background coroutine
     * or from the lookup handler.
     */
    private fun tellDelegatesProfilingFinished(success : Boolean, error : MMEError?, alertStrs: List<List<String>>) {
        CoroutineScope(Dispatchers.Main).launch {
            delegate?.profilingFinished(success, error, alertStrs)
        }
    }

    // FUNCS WE'RE GETTING FROM THE AUDITOR
    // ----------------------------------------------------------------------------------------
    override fun finishedArcSecsAudit(error: MMEError?) {
        // An audit error ends the run at once, calling the delegate on the auditor's thread.
        if(error != null) {
            Log.d("TESTINGLIMIT", "finished arc sec audit error")
            delegate?.profilingFinished(false, error, ArrayList() )
        } else {
            Log.d("TESTINGPREMIUM", "Profiler: finished ArcSecAudit")
            // A new dictionary manager is made for each call; its handler stores the dictionary
            // even on error, and starts sampling only when there is no error.
            if(inputLocations != null && inputLocations.isNotEmpty()) {
                val inputLocationsDirect = inputLocations
                val dictMngr = ArcSecDictionaryManager(this, accountManager, terrainDataSource)
                dictMngr.getArcSecDictionary(inputLocationsDirect, terrainDataSource, completionHandler = { downloadedDict, error ->
                    arcSecDict = downloadedDict
                    if(error != null) {
                        Log.d("TESTINGLIMIT", "finished getting arc sec dict error")
                        delegate?.profilingFinished(false, error, ArrayList() )
                        return@getArcSecDictionary
                    }
                    findElevationsForArrOfLocations(inputLocationsDirect)

                })
            } else {
                Log.d("TESTINGLIMIT", "finished getting arc sec dict, but no locs...")
                delegate?.profilingFinished(false, MMEError( MMEErrorCode.INSUFFICIENT_LOCATION_COUNT, accountManager.application.resources), ArrayList() )
            }
        }
    }

    /**
     * A ready dictionary replaces arcSecDict and starts sampling the stored inputLocations; a null
     * one ends the run with MISSING_DATA, whatever error was passed.
     */
    override fun madeDictionary(dict: Map<String, MMEArcSecTile>?, dataSource: TerrainDataSource, error: MMEError?) {
        if(dict != null) {
            arcSecDict = dict
            val dir = inputLocations
            if(dir != null) {
                findElevationsForArrOfLocations(dir)
            } else {
                Log.d("TESTINGLIMIT", "finished made dict, no locs")
                delegate?.let {
                    val errorTemp = MMEError( MMEErrorCode.INSUFFICIENT_LOCATION_COUNT, accountManager.application.resources)
                    it.profilingFinished(false, errorTemp, ArrayList() )
                 }
            }
        } else {
            Log.d("TESTINGLIMIT", "finished made dict, missing data")
            delegate?.let {
                val errorTemp = MMEError( MMEErrorCode.MISSING_DATA, accountManager.application.resources)
                it.profilingFinished(false, errorTemp, ArrayList() )
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Initialization
    //
    init {
        // The auditor uses the application's terrain data source manager, while the elevation
        // manager uses terrainDataSourceInit.
        pollingTimer = MMETimer()
        this.auditor = ArcSecAuditor(
            this,
            accountManagerInit,
            accountManagerInit.application.terrainDataSourceManager
        )
        elevationManager = ElevationManager(accountManagerInit.application, terrainDataSourceInit)
        delegate = delegateInit
        accountManager = accountManagerInit
        reset() // set our initial vals
        terrainDataSource = terrainDataSourceInit

        if (workScope != null) {
            workScope?.cancel()
        }
    }

    /**
     * Clears the per-run lists by replacing them with new ones, so lists handed out earlier keep
     * their contents; inputLocations, arcSecDict and the alert flags are left as they are.
     */
    fun reset() {
        // One sample per 30 distance units along each leg.
        sampleRate = 1/30.00.toDouble()
        tolerance = 3.0
        maxHeight = 500.0  // these have nothing to do with the tolerance
        minHeight = -200.0// these have nothing to do with the tolerance
        distances = ArrayList<Double>()
        groundElevations = ArrayList<Double>()
        inputIndexesInSampled = ArrayList<Int>()
        reducedIndexesInSampled = ArrayList<Int>()
        groundLocations = ArrayList<MMELocation>()
        reducedASLLocations = ArrayList<MMELocation>()
        reducedATLLocations = ArrayList<MMELocation>()
        inputIndexesInReduced = ArrayList<Int>()
        inputOriginIndexesForReducedWPIndexes = ArrayList<Int>()

        expectedCount = 0.0
        currentCount = 0.0

        terrainFirstActiveWPIndex = 0
        terrainLastActiveWPIndex = 0

        flatFirstActiveWPIndex = 0
        flatLastActiveWPIndex = 0

        currentPollingPercentage = 0.0
    }

    /**
     * Silences the delegate first, then cancels the sampling coroutine and the tile audit; the
     * collected lists are not cleared.
     */
    fun stopWork() {
        Log.d("TESTINGUP", "Profiler: stopWoprk")
        delegate = null
        workScope?.cancel()
        auditor.stopAuditing()
    }
}
