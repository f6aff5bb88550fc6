/*
 * Base for remote controller components. It holds the stick state, an optional location, the
 * owning activity and a list of observers. Subclasses override the fetch and switch hooks and the
 * message getters. The default exited-flight text is built from the land-manually message.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remote

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class MMERemote(activityInit: MMEActivity): MMEComponent {

    var mmeState:MMERemoteState = MMERemoteState()

    var location: MMELocation? = null

    var observers = mutableListOf<MMERemoteObserver>()

    var activity: MMEActivity = activityInit

    /**
     * There is no duplicate check: an observer added twice is stored twice, and remove drops only
     * one copy.
     */
    fun add(observer:MMERemoteObserver) { observers.add(observer) }
    fun remove(observer:MMERemoteObserver) { observers.remove(observer) }

    /**
     * Passes the list itself, so every observer is removed.
     */
    fun removeAllObservers(){ observers.removeAll(observers) }

    open fun fetchInformation() {

    }

    /**
     * The default returns null; subclasses may return a message instead.
     */
    open fun checkSwitchState(): String? {
        return null
    }

    override fun disassemble() {
        super.disassemble()
    }

    open fun getFlightModeSwitchErrorMessage(): String {

        return "Common Remote Control has switched flight mode."
    }

    open fun getSwitchedAppTipMessage(): String {
        return "Common Remote Switch App tip Message."
    }

    open fun getLandManuallyMessage(): String {
        return "If you land manually be sure to switch the aircraft back into F mode (P on P4) for landing to avoid waypoint sync issues."
    }

    /**
     * Inserts getLandManuallyMessage() into the string resource, so overriding that method also
     * changes this text.
     */
    open fun getExitedProgrammedFlightMessage(): String = activity.resources.getString(R.string.remote_exited_programmed_flight_general_message, this.getLandManuallyMessage())
}
