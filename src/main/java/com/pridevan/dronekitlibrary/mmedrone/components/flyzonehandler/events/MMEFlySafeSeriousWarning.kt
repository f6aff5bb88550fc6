/*
 * Carries a serious fly-safe warning: its event kind, a message and the zones it concerns, all
 * reassignable.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation

class MMEFlySafeSeriousWarning(
    var event:MMEFlySafeSeriousWarningEvent,
    var message:String,
    var zones:List<MMEFlyZoneInformation>
)
