/*
 * Single callback that passes one Double, named smear, to an observer.
 */
package com.pridevan.dronekitlibrary.mmedrone

public interface MMEDroneObserver {

    fun drone(smear: Double)
}
