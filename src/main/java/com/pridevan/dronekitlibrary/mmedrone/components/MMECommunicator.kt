/*
 * Tracks uplink signal quality for a drone component and passes every reading to registered
 * observers. Readings below 85 add to a low-signal count; once that count passes the subclass's
 * threshold, a sound plays, the count resets and observers are warned. The last reading is kept so
 * that requestRecentUploinkQuality can replay it.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class MMECommunicator: MMEComponent {
    abstract var qualityVal: Int
    abstract var lowSignalCountThreshold: Int
    abstract var lowSignalCount: Int
    private var recentQuality: Int? = null
    var observers = mutableListOf<MMECommunicatorObserver>()

    fun add(observer: MMECommunicatorObserver) {
        observers.add(observer)
    }

    fun assessUplinkQuality(quality: Int) {
        recentQuality = quality
        observers.forEach { it.communicatorDidUpdate(quality) }

        // With a threshold of 3, the alarm fires when the count reaches 4. Readings of 85 or more
        // leave the count unchanged here.
        if(quality < 85) {
            lowSignalCount++
            if(lowSignalCount > lowSignalCountThreshold) {
                playSound()
                lowSignalCount = 0
                observers.forEach { it.communicatorLowSignalPresent() }
            }
        }

    }

    override fun disassemble() {
        super.disassemble()
    }

    abstract fun forceInfoUpdate()
    abstract fun playSound()

    fun remove(observer: MMECommunicatorObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    fun requestRecentUploinkQuality() {
        recentQuality?.let {
            assessUplinkQuality(it)
        }

    }

}
