/*
 * Abstract drone battery component that keeps the latest battery readings (state, six cell
 * voltages, charge percentage) and a list of observers, while subclasses implement the fetch and
 * update operations. The inherited serial number and firmware fields start with placeholder text.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.battery

import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class  MMEBattery: MMEComponent
{
    var batteryState: MMEBatteryState? = null
    var cellVoltage1 = 0.0
    var cellVoltage2 = 0.0
    var cellVoltage3 = 0.0
    var cellVoltage4 = 0.0
    var cellVoltage5 = 0.0
    var cellVoltage6 = 0.0
    var chargeRemainingInPercent = 0.0

    // add allows duplicates, and remove drops only the first matching entry.
    var observers: MutableList<MMEBatteryObserver> = arrayListOf()

    init
    {
        // These placeholders stay in the inherited fields until other code assigns real values.
        serialNumber = "No Batt S/N"
        firmwareVersionStr = "No Batt F/V"
    }

    fun add(observer: MMEBatteryObserver)
    {
        observers.add(observer)
    }

    fun remove(observer: MMEBatteryObserver)
    {
        observers.remove(observer)
    }

    fun removeAllObservers()
    {
        observers.removeAll(observers)
    }

    override fun disassemble()
    {
        super.disassemble()
    }

    abstract fun forceInfoUpdate()
    abstract fun fetchSerialNumber()
    abstract fun fetchFirmware()
    abstract fun updateCellVoltages()
}
