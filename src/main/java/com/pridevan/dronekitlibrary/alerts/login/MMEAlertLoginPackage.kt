/*
 * Alert package for a login prompt that also carries a login type and an MMELoginKioskDelegate.
 * The four-argument constructor sets activity, loginType and delegate.
 */
package com.pridevan.dronekitlibrary.alerts.login

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType

class MMEAlertLoginPackage() : MMEAlertPackage {
    constructor(activityInit: MMEActivity, loginTypeInit: MMELoginType, delegateInit: MMELoginKioskDelegate) : this() {
        delegate = delegateInit
        activity = activityInit
        loginType = loginTypeInit
    }
    override var title: String = ""
    override var message: String = ""
    override var alertView: MMEAlertView? = null
    /**
     * Under the no-argument constructor, activity, loginType and delegate stay unset, and reading
     * any of them before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var activity: MMEActivity
    override var actions: MutableList<() -> Unit> = ArrayList<() -> Unit>()
    override var required: Boolean = true
    override var buttonNames: MutableList<String> = ArrayList<String>()
    lateinit var loginType: MMELoginType
    lateinit var delegate: MMELoginKioskDelegate
}
