/*
 * Declares the contract for an object that keeps a list of alert packages and tracks the one on
 * screen. It presents, updates and completes alerts, and toggles blur and login buttons.
 */
package com.pridevan.dronekitlibrary.alerts

import com.pridevan.dronekitlibrary.MMEActivity

interface MMEAlertMessageManager {
    var packages: MutableList<MMEAlertPackage>
    var activity: MMEActivity
    var currentPackage: MMEAlertPackage?

    fun showBlur()
    fun hideBlur()
    fun updateCurrentAlert(message: String)
    fun updateCurrentAlert(title: String, message: String)
    fun updateCurrentAlertTitle(title: String)
    fun present(alertPackage: MMEAlertPackage, overrides: Boolean)
    fun completed(alertPackage: MMEAlertPackage)
    fun disableLoginButtons()
    fun reEnableLoginButtons()
}
