package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeReturnHomeEvent
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeTip
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeWarning

/**
 * Adopt this interface to listen for flight events as they happen.
 */
interface MMEFlyZoneHandlerObserver {
    /// Called when a fly safe warning is recorded. Does nothing by default.
    fun flySafeWarningRecorded(warning: MMEFlySafeWarning) { }

    /// Called when a fly safe tip is recorded. Does nothing by default.
    fun flySafeTipRecorded(tip: MMEFlySafeTip) { }

    /// Called when a fly safe serious warning is recorded. Does nothing by default.
    fun flySafeSeriousWarningRecorded(seriousWarning: MMEFlySafeSeriousWarning) { }

    /// Called when a fly safe return home event is recorded. Does nothing by default.
    fun flySafeReturnHomeEventRecorded(returnHomeEvent: MMEFlySafeReturnHomeEvent) { }
}
