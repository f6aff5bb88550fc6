/*
 * Carries a fly-safe warning: its event kind, message and affected zones, each a mutable property.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation

class MMEFlySafeWarning(
    var event:MMEFlySafeWarningEvent,
    var message:String,
    var zones:List<MMEFlyZoneInformation>
)
