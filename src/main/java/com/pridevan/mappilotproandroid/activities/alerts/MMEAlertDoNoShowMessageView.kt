/*
 * Shows an alert with a title, a scrollable message, up to three action buttons and a checkbox
 * that saves a yes/no preference. makeForPackage fills the view from an alert package, rebuilds
 * the buttons through addAction and then calls show. A button click calls hide, then reports the
 * package to the manager and runs that button's own handler. Both hide and show change visibility
 * and the blur at once, but update the isShowing flag only after a short MMETimer delay, so
 * isShowing() can briefly disagree with what is on screen.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.mappilotproandroid.R

class MMEAlertDoNoShowMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MMEAlertView {
    override lateinit var messageLabel: TextView
    override lateinit var titleLabel: TextView
    override var actionButtonTitles: MutableList<String> = mutableListOf()
    override lateinit var scrollView: ScrollView
    override lateinit var actionButton1: Button
    override lateinit var actionButton2: Button
    override lateinit var actionButton3: Button

    /**
     * Mirrors the checkbox image and is reset to false each time a package is loaded.
     */
    var localCheckmarked: Boolean = false


    override var alertPackage: MMEAlertPackage? = null
    override var manager: MMEAlertMessageManager? = null


    private var isShowing: Boolean = false


    init {
        View.inflate(context, R.layout.message_alert_do_not_show, this)

        //Assign the UI controls
        messageLabel = findViewById(R.id.messageTextView)
        titleLabel = findViewById(R.id.titleTextView)
        scrollView = findViewById(R.id.doNotShowScrollView)
        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)

        //Hide it on startup
        hide { }
    }

    /* UI Helpers */
    private fun addAction(titleInit: String, completionHandler: () -> Unit) {
        var button = findViewById<Button>(R.id.actionButton1)

        // The title is added first, so the new count picks the button: count 1 stays on
        // actionButton1, 2 gives actionButton2, 3 gives actionButton3. Any other count also falls
        // back to actionButton1. The list must be cleared before the first call for a package.
        actionButtonTitles.add(titleInit)
        if (actionButtonTitles.count() == 2) {
            button = findViewById(R.id.actionButton2)
        } else if (actionButtonTitles.count() == 3) {
            //Add action three
            button = findViewById(R.id.actionButton3)
        }

        button.text = titleInit
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            // The manager and the handler run only inside hide's completion, after the delay.
            hide {
                alertPackage?.let { alertPackage ->
                    manager?.completed(alertPackage)
                }
                completionHandler()
            }
        }
    }


    /* Datasource */
    override fun makeForPackage(
        alertPackageInit: MMEAlertPackage
    ) {
        // All buttons start hidden, and addAction makes visible only the ones it fills, so buttons
        // left over from an earlier package stay hidden.
        this.actionButton1.visibility = View.GONE
        this.actionButton2.visibility = View.GONE
        this.actionButton3.visibility = View.GONE

        /** Setup UI for the alert package */
        this.alertPackage = alertPackageInit
        this.titleLabel.text = alertPackageInit.title
        this.messageLabel.text = alertPackageInit.message
        this.scrollView.scrollY = 0

        //Zero out the previous buttons and recreate them with the action package
        this.actionButtonTitles.removeAll(this.actionButtonTitles)
        // The loop counts over actions but reads buttonNames by the same index. buttonNames
        // therefore needs at least as many entries as actions. With no actions, no button is
        // shown.
        for (i in 0 until alertPackageInit.actions.count()) {
            addAction(alertPackageInit.buttonNames[i], alertPackageInit.actions[i])
        }

        //Init the checkbox and handler for it
        val checkBox = findViewById<ImageView>(R.id.checkBoxImageView)

        checkBox.setImageResource(R.drawable.check_box_unchecked)
        localCheckmarked = false

        // Each tap flips the flag and writes the new value under doNotShowKey. The cast requires
        // the loaded package to be an MMEAlertDoNoShowMessagePackage; any other package type
        // throws on the tap, not on load.
        checkBox.setOnClickListener {
            localCheckmarked = if (!localCheckmarked) {
                checkBox.setImageResource(R.drawable.check_box_checked)
                alertPackageInit.activity.mmeUserDefaults.setBoolValue(
                    true,
                    (this.alertPackage as MMEAlertDoNoShowMessagePackage).doNotShowKey
                )
                true
            } else {
                checkBox.setImageResource(R.drawable.check_box_unchecked)
                alertPackageInit.activity.mmeUserDefaults.setBoolValue(
                    false,
                    (this.alertPackage as MMEAlertDoNoShowMessagePackage).doNotShowKey
                )
                false
            }
        }

        show {  }
    }

    /* Touch handling */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returns true for every touch, so taps on empty parts of the alert never reach views
        // underneath.
        return true
    }

    /* Visibility handlers */
    override fun hide(completionHandler: () -> Unit) {
        // The view disappears and the blur is removed right away; only the flag and the callback
        // wait for the timer.
        this.visibility = View.GONE
        manager?.hideBlur()
        MMETimer().startDelay(10) {
            this.setShowing(false)
            completionHandler()
        }
    }

    override fun show(completionHandler: () -> Unit) {
        this.visibility = View.VISIBLE
        manager?.showBlur()
        //Just a slight pause to give it time to render the view amongst the other views
        MMETimer().startDelay(10) {
            this.setShowing(true)
            completionHandler()
        }
    }

    /* Helpers */
    fun isShowing(): Boolean { return isShowing }

    fun setShowing(isShowing: Boolean) { this.isShowing = isShowing }
}
