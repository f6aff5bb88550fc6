/*
 * Supplies the list of drone handlers: one DJIV4DroneHandler, kept in a companion field and reused
 * on later calls. Each call points the handler at the calling activity.
 */
package com.pridevan.mappilotproandroid

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler

class MappingKitBundleFactory {

    companion object {
        // Built once, so every screen registers with and disassembles the same handler
        private var djiDroneHandler: MMEDroneHandler? = null

        fun getAvailableDroneHandlers(activity: MMEActivity): List<MMEDroneHandler> {
            Log.d("TESTINGMAPPINGKIT", "Google play get drone handlers")
            return try {
                val czCaDroneHandler: MMEDroneHandler = djiDroneHandler ?: DJIV4DroneHandler()
                djiDroneHandler = czCaDroneHandler
                // The handler is reused, so its activity is reassigned on every call to track the
                // latest caller.
                czCaDroneHandler.activity = activity
                mutableListOf(czCaDroneHandler)
            } catch (error: Throwable) {
                mutableListOf()
            }
        }
    }
}
