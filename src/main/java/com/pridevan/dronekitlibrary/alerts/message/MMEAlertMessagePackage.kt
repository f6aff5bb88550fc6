/*
 * Collects the title, message and buttons for a message alert, keeping each button's label and its
 * click action at the same index in two parallel lists; cancel is inserted in front and other
 * buttons are appended, with the cancel and OK labels read from string resources.
 */
package com.pridevan.dronekitlibrary.alerts.message

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView

open class MMEAlertMessagePackage(activityInit: MMEActivity) : MMEAlertPackage {


    override lateinit var activity: MMEActivity
    override var alertView: MMEAlertView? = null
    override var actions: MutableList<() -> Unit> = mutableListOf()
    override var buttonNames: MutableList<String> = mutableListOf()
    override var title: String = ""
    override var message: String = ""
    override var required: Boolean = true

    init {
        this.activity = activityInit
    }


    /*
    This adds a cancel button hard-coded to be at index 0
     */
    fun addCancelButton(action: () -> Unit) {
        // Inserting at 0 in both lists shifts earlier buttons right by one, so each label stays
        // paired with its action; a second call puts the newer cancel first.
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
        this.actions.add(action)
        var okButtonTitle = this.activity.resources.getString(R.string.okButtonTitle)
        this.buttonNames.add(okButtonTitle)
    }

}
