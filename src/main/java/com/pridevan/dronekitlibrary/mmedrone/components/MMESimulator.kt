/*
 * Simulator component contract holding a shared mutable observer list and a location, with start
 * and stop left to implementers.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

interface MMESimulator: MMEComponent {
    var observers: MutableList<MMESimulatorObserver>
    var location: MMELocation?
    val simulatorState: Boolean

    /**
     * Nothing checks for duplicates, so adding the same observer twice stores it twice, and remove
     * then drops only the first occurrence.
     */
    fun add(observer: MMESimulatorObserver) {
        observers.add(observer)
    }

    fun remove(observer: MMESimulatorObserver) {
        observers.remove(observer)
    }

    fun start(location: MMELocation)
    fun stop()
    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    override fun disassemble() {
        super.disassemble()
    }
}
