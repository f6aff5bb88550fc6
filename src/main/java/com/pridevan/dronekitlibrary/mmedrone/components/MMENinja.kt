/*
 * Contract for a component with its own observer list and a flag for whether it is communicating
 * with OBSDK. It offers query and registration commands, plus setters for auto-imaging, focus
 * line, spacing and trigger.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

interface MMENinja: MMEComponent {
    var observers: List<MMENinjaObserver>
    var isCommunicatingWithOBSDK: Boolean

    fun add(observer: MMENinjaObserver)

    fun remove(observer: MMENinjaObserver)

    fun removeAllObservers()

    fun sendQueryCommand()

    fun sendRegistrationMessage()

    fun setAutoImaging(automatic: Boolean)

    fun setFocusLine(focus: Boolean)

    fun setSpacing(spacing: Int)

    fun setTrigger(trig: Boolean)

}
