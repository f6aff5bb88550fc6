/*
 * Pairs a return-home event type with its message and the fly zones involved; every property is
 * reassignable.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneInformation

class MMEFlySafeReturnHomeEvent(
    var event:MMEFlySafeReturnHomeEventType,
    var message:String,
    var zones:List<MMEFlyZoneInformation>
)
