/*
 * Callbacks for battery events, each with an empty default body, so implementers override only
 * what they need.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.battery

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEBatteryObserver
{
    fun batteryDidUpdate(state: MMEBatteryState) {}
    // A found value or an error may arrive here; both parameters are nullable.
    fun batteryFoundSerialNumber(num: String?, error: MMEError?) {}
    fun batteryFoundFirmwareVersion(version: String?, error: MMEError?) {}
}
