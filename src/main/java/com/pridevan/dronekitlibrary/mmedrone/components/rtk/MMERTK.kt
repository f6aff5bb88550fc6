/*
 * Base for an RTK component tied to an MMEActivity, keeping a list of observers and the latest RTK
 * state, which stays null until something sets it. Subclasses supply startNTRIP, which reports its
 * outcome through a callback that takes a nullable string.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class MMERTK(activityInit: MMEActivity): MMEComponent {
    var activity: MMEActivity = activityInit
    var observers: MutableList<MMERTKObserver> = mutableListOf()
    var rtkState: MMERTKState? = null

    // Observer management
    open fun add(observer: MMERTKObserver) {
        observers.add(observer)
    }

    override fun disassemble() {
        super.disassemble()
    }

    fun remove(observer: MMERTKObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        // Passes the list itself, which removes every observer it holds.
        observers.removeAll(observers)
    }
    abstract fun startNTRIP(mountPoint: String, psswd: String, portNumber: Int, userName: String, serverAddress: String, completionHandler: (result: String?) -> Unit)

}
