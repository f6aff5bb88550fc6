/*
 * Defines the shared gimbal base: subclasses implement the two set commands, and the helpers here
 * turn level, down and nadir requests into pitch angles. After startCheckingAngle, a repeating
 * timer compares attitudeInDegrees with commandedPitchValue. When they drift apart, it notifies
 * observers and re-sends the commanded pitch. disassemble stops the timer and clears the
 * observers.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class MMEGimbal(activityInit: MMEActivity) : MMEComponent {


    abstract fun set(angle: Int, completionHandler: (String?) -> Unit)
    abstract fun set(mode: MMEGimbalMode, completionHandler: (String?) -> Unit)

    fun setLevel(completionHandler: (String?) -> Unit) {
    set(0) { err ->
    completionHandler(err)
        }
    }

    /**
     * Offsets by -90: setDown(30) sends set(-60), and setDown(0) matches setNadir.
     */
    fun setDown(angle: Int, completionHandler: (String?) -> Unit) {
    set(angle - 90) { err ->
    completionHandler(err)
        }
    }

    fun setNadir(completionHandler: (String?) -> Unit) {
    set(-90) { err ->
    completionHandler(err)
        }
    }

    override fun disassemble() {
        stopCheckingAngle()
        removeAllObservers()
        activity = MMEActivity()
    }

    var commandTimer: MMETimer? = null
    var commandedPitchValue: Int? = null
    var attitudeInDegrees: MMEGimbalAttitudeInDegrees? = null
    var observers = mutableListOf<MMEGimbalObserver>()
    fun add(observer: MMEGimbalObserver) {
    observers.add(observer)
    }
    fun remove(observer: MMEGimbalObserver) {
    observers.remove(observer)
    }
    fun removeAllObservers() {
    observers.removeAll(observers)
    }

    var activity = activityInit

    fun startCheckingAngle() {
    runCheck()
    }

    fun stopCheckingAngle() {
    commandTimer?.stop()
    }

    // Every 2 s, re-sends the commanded pitch while the gimbal is more than 2 degrees away from it
    private fun runCheck() {
    // Stops the old timer before its reference is overwritten.
    commandTimer?.stop()
    commandTimer = MMETimer()
    commandTimer?.startRepeating(2000, 2000) {
    // Ticks do nothing until both attitudeInDegrees and commandedPitchValue are non-null.
    attitudeInDegrees?.let { attitude ->
    val currentValue = attitude.pitch
    commandedPitchValue?.let { commandedValue ->
    val delta = Math.abs(commandedValue - currentValue)
    // A commanded pitch of -90 with a current pitch of -87 gives a delta of 3, so observers get
    // (-87, -90) and -90 is re-sent; a delta of exactly 2 is ignored.
    if (delta > 2) {
    observers.forEach { observer ->
    observer.updatedGimbalAngle(currentValue.toInt(), commandedValue)
        }
    set(commandedValue) {}
    }
        }
    }
    }
    }

}
