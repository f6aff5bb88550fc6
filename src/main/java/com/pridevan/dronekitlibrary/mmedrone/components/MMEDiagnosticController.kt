/*
 * Filters raw diagnostic strings from the aircraft, normalises their separators, and records each
 * one with a count and last-seen time before telling observers. handleDiagnosticsInformation runs
 * on a main-thread coroutine scope. It keeps a message only while the linked flight controller
 * reports not landed, or when the message names a compass or IMU problem, and passes it to
 * reportNewDiagnosticForLog. Strong-wind messages also send a fixed label to observers. After
 * disassemble cancels and clears the scope, new diagnostics are dropped.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class MMEDiagnosticController {

    abstract fun setUpDelegate()

    var flightController: MMEFlightController? = null


    var observers = mutableListOf<MMEDiagnosticsObserver>()
    var errorsAndCounts: MutableMap<String, Int> = mutableMapOf()
    var timeStamps: MutableMap<String, Date> = mutableMapOf()
    var loggedErrors = mutableListOf<String>()

    var workScope: CoroutineScope? = CoroutineScope(Dispatchers.Main)

    fun add(observer: MMEDiagnosticsObserver) {
        // Removing first stops the same observer from being registered twice.
        observers.remove(observer)
        observers.add(observer)
    }

    open fun disassemble() {
        workScope?.cancel()
        workScope = null
    }

    fun handleDiagnosticsInformation(infoStrings: List<String>) {
        // A null scope skips the launch, so the whole batch is ignored.
        workScope?.launch {
            if(infoStrings.isNotEmpty()) {

                infoStrings.forEach {
                    // Diagnostics are only reported in flight, except compass and IMU problems
                    if(flightController?.isLanded?.let {flight -> !flight} == true
                        || it.contains("compass abnormal")
                        || it.contains("compass error")
                        || it.contains("imu calibration required"))
                    {
                        // Commas, the escaped character and line breaks all become " -", so
                        // "a,b\nc" becomes "a -b -c".
                        var editedDiagnostic = it.replace("\uFF0C", " -", ignoreCase = true)
                        editedDiagnostic = editedDiagnostic.replace(",", " -")
                        editedDiagnostic = editedDiagnostic.replace("\n", " -")
                        if(editedDiagnostic.lowercase().contains("strong wind")) {
                            observers.forEach {
                                it.newDiagnosticForMessageLabel("Strong Wind Advisory")
                            }
                        }

                        reportNewDiagnosticForLog(editedDiagnostic, editedDiagnostic)
                    }
                }
            }
        }
    }

    fun remove(observer: MMEDiagnosticsObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    fun reportNewDiagnosticForLog(reason: String, englishStr: String) {
        // The first report of a reason sets its count to 1 and appends it to loggedErrors, so that
        // list keeps first-seen order without duplicates. Each repeat only raises the count; the
        // third report of the same text sends count 3.
        errorsAndCounts[reason]?.let {
            errorsAndCounts[reason] = it + 1
        } ?: run {
            errorsAndCounts[reason] = 1
            loggedErrors.add(reason)

        }
        errorsAndCounts[reason]?.let { count ->
            observers.forEach {
                it.newDiagnosticForLog(englishStr, count)
            }
        }
        timeStamps[reason] = Date()
    }

    /**
     * Fresh empty collections replace the old ones, so counts start again at 1.
     */
    fun reset() {
        timeStamps = mutableMapOf()
        loggedErrors = mutableListOf()
        errorsAndCounts = mutableMapOf()

    }

}
