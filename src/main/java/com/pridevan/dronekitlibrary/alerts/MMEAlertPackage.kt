/*
 * Declares an alert's data: title, message, button names and actions, its view, and its activity.
 */
package com.pridevan.dronekitlibrary.alerts

import com.pridevan.dronekitlibrary.MMEActivity

interface MMEAlertPackage {
    var title: String
    var message: String
    var actions: MutableList<() -> Unit>
    var buttonNames: MutableList<String>
    var alertView: MMEAlertView?
    var required: Boolean
    var activity: MMEActivity
}
