package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.mappilotproandroid.R

/**
 * Represents a simple, pop-up alert message.
 */
class MMEAlertMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MMEAlertView {

    //
    //    MARK: - Properties
    //
    override var alertPackage: MMEAlertPackage? = null
    var isRequired: Boolean = false // Whether or not this view should be shown
    var isShowing: Boolean = false // Whether or not this view is visible
    override lateinit var titleLabel: TextView
    override lateinit var messageLabel: TextView
    override lateinit var scrollView: ScrollView
    override lateinit var actionButton1: Button
    override lateinit var actionButton2: Button
    override lateinit var actionButton3: Button
    override var actionButtonTitles: MutableList<String> = mutableListOf()

    override var manager: MMEAlertMessageManager? = null /// The manager for this pop-up

    init {
        // Gain access to the view
        inflate(context, R.layout.message_alert_mme, this)

        /// The title label for this pop-up
        titleLabel = findViewById(R.id.titleTextView)
        /// The scroll view for this pop-up
        scrollView = findViewById(R.id.customMessageScrollView)
        /// The message label for this pop-up
        messageLabel = findViewById(R.id.customMessageScrollViewText)

        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)

        // The alert starts hidden, and manager is still null here, so no blur is removed.
        hide {}
    }

    //
    // Prevent interaction until the alert is finished
    //
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consuming every touch keeps taps from reaching the views behind the alert while it is
        // visible.
        return true
    }


    //
    //    MARK: - Manipulation Methods
    //

    //
    // Show the alert and blur the background
    //
    override fun show(completionHandler: () -> Unit) {
        this.visibility = VISIBLE // Show the view
        manager?.showBlur()    // Blur the background

        // Mark as showing after a short delay
        MMETimer().startDelay(10) {
            // isShowing only changes after the delay, so for a moment it disagrees with the
            // visibility set above.
            isShowing = true
            completionHandler()
        }

    }

    override fun hide(completionHandler: () -> Unit) {
        this.visibility = GONE // Hide the view
        manager?.hideBlur() // Remove the blur

        // Mark as hidden after a short delay
        MMETimer().startDelay(10) {
            isShowing = false
            completionHandler()
        }
    }


    //
    // Add an action button
    //
    private fun addAction(titleInit: String, completionHandler: () -> Unit) {

        var button: Button = this.findViewById(R.id.actionButton1)
        actionButtonTitles.add(titleInit) // Add to internal list
        // The button is chosen by the list size after adding, so the first title goes to
        // actionButton1, the second to actionButton2 and the third to actionButton3.
        if (actionButtonTitles.size == 2) button = this.findViewById(R.id.actionButton2)
        else if (actionButtonTitles.size == 3) button = this.findViewById(R.id.actionButton3)

        // Make the button
        button.text = titleInit
        button.visibility = VISIBLE
        if (titleInit.length > 10) {
            button.textSize = 14.0f
        }

        // Make the button run the completion handler, and remove the view
        button.setOnClickListener {
            // The alert is hidden before the manager is told the package is completed and before
            // the caller's handler runs.
            this.hide {
                alertPackage?.let { manager?.completed(it) } // Remove the view once completed
                completionHandler() // Run the user's completion handler
            }
        }
    }

    //
    // Configure the view for display
    //
    override fun makeForPackage(alertPackageInit: MMEAlertPackage) {

        // Hide all buttons at first
        actionButton1.visibility = GONE
        // Buttons left visible by an earlier package would otherwise stay on screen when the new
        // package has fewer actions.
        actionButton2.visibility = GONE
        actionButton3.visibility = GONE

        alertPackage = alertPackageInit // Make the view for the internal alert package
        titleLabel.text = alertPackageInit.title
        messageLabel.text = alertPackageInit.message
        scrollView.scrollY = 0 // Scroll back to top 
        // The list must be empty before the loop below, or the size-based button choice would not
        // restart at actionButton1.
        actionButtonTitles.removeAll(actionButtonTitles)  // Remove any previous action button titles

        // Add action button titles
        for (i in 0 until alertPackageInit.actions.size) {
            // The loop runs over actions, so buttonNames needs at least as many entries or the
            // lookup throws.
            addAction(alertPackageInit.buttonNames[i], alertPackageInit.actions[i])
        }


        // Show the alert
        show {}
    }


}
