/*
 * Runs a callback once after a delay or repeatedly at a fixed rate, using a new single-thread
 * scheduled executor for each start call. Each tick launches the callback in a coroutine scope:
 * the supplied one, or a new Main-dispatcher scope. The callback therefore runs on that scope's
 * dispatcher rather than on the executor thread. The last started task is kept so that stop can
 * cancel it.
 */
package com.pridevan.dronekitlibrary

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MMETimer(
        var aCoroutine: CoroutineScope? = CoroutineScope(Dispatchers.Main)) {

    /**
     * Every start call overwrites this, so stop cancels only the most recently started task.
     */
    private var future: ScheduledFuture<*>? = null

    /**
     * With a null scope, a new Main-dispatcher scope is made on each call.
     */
    private fun getRoutineScope(): CoroutineScope {
        aCoroutine?.let {
            return it
        }
        return CoroutineScope(Dispatchers.Main)
    }

    fun startDelay(millisecondDelay: Int, completionHandler: () -> Unit){
        val timer = this
        val executor = Executors.newSingleThreadScheduledExecutor()
        future = executor.schedule({
            timer.getRoutineScope().launch{
                completionHandler()
            }
        }, millisecondDelay.toLong(), TimeUnit.MILLISECONDS)
        // Already scheduled delayed tasks still run after shutdown; the thread then ends.
        executor.shutdown()
        return
    }

    fun startRepeating(millisecondDelay: Int, millisecondIntervalInit: Int, completionHandler: () -> Unit){
        var timer = this
        // The first run comes after millisecondDelay. Later runs are spaced
        // millisecondIntervalInit apart from the schedule, not from the end of the previous run.
        future = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate({
            timer.getRoutineScope().launch{ completionHandler() }
        }, millisecondDelay.toLong(), millisecondIntervalInit.toLong(), TimeUnit.MILLISECONDS)
        return
    }

    fun startRepeating(millisecondIntervalInit: Int, completionHandler: () -> Unit) {
        val timer = this
        future = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate({
            timer.getRoutineScope().launch{ completionHandler() }
        }, 0, millisecondIntervalInit.toLong(), TimeUnit.MILLISECONDS)
    }

    fun startTimedRepetition(millisecondIntervalInit: Int, millisecondTotal: Int, completionHandler: () -> Unit) {
        val timer = this
        future = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate({
            timer.getRoutineScope().launch{ completionHandler() }
        }, 0, millisecondIntervalInit.toLong(), TimeUnit.MILLISECONDS)

        // A second timer cancels this one's repetition once the total time has passed
        val cancelTimer = MMETimer()
        // The cancel reads future when it fires, so it cancels whatever this timer started last.
        // With 200 and 1000, ticks at 0 through 800 run, and the one near 1000 races the cancel.
        cancelTimer.startDelay(millisecondTotal) {
            future?.cancel(true)
        }
    }

    open fun stop() {
        future?.cancel(true)
    }
}
