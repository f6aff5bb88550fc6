/*
 * Carries a fly-safe tip: its event kind, message text and related zones, all held as reassignable
 * vars.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation

class MMEFlySafeTip(
    var event:MMEFlySafeTipEvent,
    var message:String,
    var zones:List<MMEFlyZoneInformation>
)
