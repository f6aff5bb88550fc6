/*
 * Registers a diagnostics callback on the connected DJI product and passes each non-empty batch on
 * to handleDiagnosticsInformation as lowercase reason strings. Without a connected product,
 * setUpDelegate does nothing.
 */
package com.pridevan.version4.components

import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticController

import dji.sdk.sdkmanager.DJISDKManager

import java.util.Locale

class DJI4Diagnostics : MMEDiagnosticController() {
    override fun setUpDelegate() {
        val product = DJISDKManager.getInstance()?.product ?: return
        product.setDiagnosticsInformationCallback { djiDiagnostics ->
            if (djiDiagnostics.isNotEmpty()) {
                val messages = djiDiagnostics.map {
                    // Locale.ROOT keeps the lowercasing the same whatever the device language is.
                    it.reason.lowercase(Locale.ROOT)
                }
                this@DJI4Diagnostics.handleDiagnosticsInformation(messages)
            }
        }
    }
}
