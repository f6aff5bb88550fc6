/*
 * Declares a view that renders one alert package as a title, a scrollable message and three action
 * buttons. Showing and hiding take completion callbacks, and the view links back to its manager.
 */
package com.pridevan.dronekitlibrary.alerts

import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

interface MMEAlertView {
    var manager: MMEAlertMessageManager?
    var alertPackage: MMEAlertPackage?
    var titleLabel: TextView
    var messageLabel: TextView
    var scrollView: ScrollView
    var actionButton1: Button
    var actionButton2: Button
    var actionButton3: Button

    var actionButtonTitles: MutableList<String>

    fun show(completionHandler: () -> Unit)
    fun hide(completionHandler: () -> Unit)
    fun makeForPackage(alertPackageInit: MMEAlertPackage)
}
