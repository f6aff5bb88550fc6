/*
 * A snapshot of battery readings with open fields, plus a field-by-field equality check.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.battery

open class MMEBatteryState
{
    open var fullChargeCapacitymAh = 0.0
    open var chargeRemaingmAh = 0.0
    // An Int here, while MMEBattery keeps its percentage as a Double.
    open var chargeRemaingInPercent = 0
    open var voltage = 0.0
    open var currentAmps = 0.0
    open var temperatureInCelsius = 0.0
    open var numberOfDischarges = 0
    open var lifeTimeRemaining = 0

    // True only if all eight fields match with ==. On Doubles, NaN never equals itself, so a state
    // holding a NaN voltage is not the same as itself, while 0.0 and -0.0 compare equal.
    open fun isSame(other: MMEBatteryState): Boolean
    {
        return other.fullChargeCapacitymAh == fullChargeCapacitymAh &&
               other.chargeRemaingmAh == chargeRemaingmAh &&
               other.chargeRemaingInPercent == chargeRemaingInPercent &&
               other.voltage == voltage &&
               other.currentAmps == currentAmps &&
               other.temperatureInCelsius == temperatureInCelsius &&
               other.numberOfDischarges == numberOfDischarges &&
               other.lifeTimeRemaining == lifeTimeRemaining
    }
}
