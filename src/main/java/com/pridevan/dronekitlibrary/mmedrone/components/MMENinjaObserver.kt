/*
 * Callback interface for Ninja hardware events, where every method has an empty default body, so
 * an implementer overrides only the callbacks it needs. The request and setter callbacks report an
 * optional error. The returned-value callbacks carry the value together with whether it came from
 * a SET or a GET.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMENinjaObserver {
    fun ninjaEnabledWifi(error: MMEError?) { }
    fun ninjaDisabledWifi(error: MMEError?) { }
    /**
     * The two ninjaRequest overloads differ only in their first parameter, an Int interval or a
     * Boolean state.
     */
    fun ninjaRequest(interval: Int, type: NinjaCommandType, error: MMEError?) { }
    fun ninjaRequest(state: Boolean, type: NinjaCommandType, error: MMEError?) { }
    fun ninjaSetFocusLine(focus: Boolean, error: MMEError?) { }
    fun ninjaSetTrigger(trigger: Boolean, error: MMEError?) { }
    fun ninjaQueryCommandSent() { }
    // used by ninja to return values
    fun ninjaReturnedDistnaceInterval(interval: Int, type: NinjaCommandType) { }
    fun ninjaReturnedImageState(state: Int, type: NinjaCommandType) { }
    fun ninjaReturned(line: Boolean, type: NinjaCommandType) { }
    fun ninjaReturnedManualCameraTrigger(triggerType: NinjaCameraTriggerType) { }

    fun ninjaUnabletoExecute(command: MMENinjaCommandInfo) { }

    fun ninjaHardwareIdentified(error: MMEError?) { }
    fun ninjaHardwareMessageSent(error: MMEError?) { }

}
