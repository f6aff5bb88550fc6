/*
 * Optional callbacks for logged diagnostics and message labels; both default to doing nothing.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

interface MMEDiagnosticsObserver {

    fun newDiagnosticForLog(englishStr: String, count: Int) {

    }

    fun newDiagnosticForMessageLabel(str: String) {

    }
}
