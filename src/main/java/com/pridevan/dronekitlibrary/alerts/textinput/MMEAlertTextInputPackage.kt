package com.pridevan.dronekitlibrary.alerts.textinput

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView

/**
 * As with message alerts, actions and buttonNames are kept index-aligned, so button i runs
 * actions[i].
 */
class MMEAlertTextInputPackage(activityInit: MMEActivity) : MMEAlertPackage {

    override lateinit var activity: MMEActivity
    override var alertView: MMEAlertView? = null
    override var actions: MutableList<() -> Unit> = mutableListOf()
    override var buttonNames: MutableList<String> = mutableListOf()
    override var title: String = ""
    override var message: String = ""
    override var required: Boolean = true
    /*
    Holds the text entered by the user in the alert's text input.
    */
    var textInputText: String = ""

    init {
        this.activity = activityInit
    }


    /*
    This adds a cancel button hard-coded to be at index 0
     */
    fun addCancelButton(action: () -> Unit) {
        // Cancel goes in front of any existing buttons, and both lists take the insert at 0 so the
        // pairing holds.
        this.actions.add(0, action)
        var cancelButtonTitle = this.activity.resources.getString(R.string.cancelButtonTitle)
        this.buttonNames.add(0, cancelButtonTitle)
    }


    fun addCustomButton(title: String, action: () -> Unit) {
        this.actions.add(action)
        this.buttonNames.add(title)
    }


    /*
    This adds "OK" as the last button
     */
    fun addOKButton(action: () -> Unit) {
        // This appends, so a custom button added later ends up after OK.
        this.actions.add(action)
        var okButtonTitle = this.activity.resources.getString(R.string.okButtonTitle)
        this.buttonNames.add(okButtonTitle)
    }

}
