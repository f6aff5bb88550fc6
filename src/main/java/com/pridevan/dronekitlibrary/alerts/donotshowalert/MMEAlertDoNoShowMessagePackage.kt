/*
 * Alert package identified by a caller-given key. It starts with empty text, no view and required
 * set to true.
 */
package com.pridevan.dronekitlibrary.alerts.donotshowalert

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView

class MMEAlertDoNoShowMessagePackage: MMEAlertPackage {
    constructor(keyInit: String, activityInit: MMEActivity) {
        doNotShowKey = keyInit
        activity = activityInit
    }

    var doNotShowKey: String
    override var activity: MMEActivity
    override var title: String = ""
    override var message: String = ""
    override var alertView: MMEAlertView? = null
    override var actions: MutableList<() -> Unit> = ArrayList<() -> Unit>()
    override var buttonNames: MutableList<String> = ArrayList<String>()
    override var required: Boolean = true

    /**
     * Appends the action and the name at the same index of their lists, so buttonNames[i] labels
     * actions[i] as long as every button is added through here.
     */
    fun addCustomButton(name: String, action: () -> Unit) {
        actions.add(action)
        buttonNames.add(name)
    }
}
