/*
 * Forwards the DJI product's diagnostic messages to MMEDiagnosticController. The registered
 * callback lowercases each message reason and passes the list to handleDiagnosticsInformation,
 * skipping empty batches. disassemble runs the superclass teardown first, then unregisters the
 * callback, clears flightController and removes observers.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticController

import dji.sdk.sdkmanager.DJISDKManager

import java.util.ArrayList
import java.util.Locale

class Diagnostics : MMEDiagnosticController() {

    override fun setUpDelegate() {
        DJISDKManager.getInstance()?.product?.setDiagnosticsInformationCallback { diagnosticInformationMessages ->

            if (diagnosticInformationMessages.isNotEmpty())
            {
                val messageReasons  = ArrayList<String>()

                for(message in diagnosticInformationMessages)
                {
                    // Locale.ROOT keeps the lowercasing the same on every device locale.
                    messageReasons.add(message.reason.toLowerCase(Locale.ROOT))
                }

                handleDiagnosticsInformation(messageReasons)

            }

        }
    }

    override fun disassemble() {
        super.disassemble()
        Log.d("TESTINGLEAKCANARY", "Diagnostics disassemble")
        // Any exception thrown while unregistering is swallowed, so the rest of the teardown still
        // runs.
        try {
            DJISDKManager.getInstance()?.product?.setDiagnosticsInformationCallback(null)
        } catch (e: Exception) {}
        flightController = null
        removeAllObservers()
    }

}
