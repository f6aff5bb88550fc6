/*
 * RTK update callbacks with empty default bodies, so implementers override only the ones they
 * need.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

interface MMERTKObserver {
    fun rtkDidUpdate(state: MMERTKState) {

    }

    fun rtkDidUpdateBaseStation(state: MMERTKBaseStationState) {

    }

    fun rtkDidUpdateBattery(state: MMERTKBatteryState) {

    }
}
