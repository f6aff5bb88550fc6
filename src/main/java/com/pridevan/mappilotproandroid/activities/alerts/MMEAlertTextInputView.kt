/*
 * Presents a text-input alert: a title, a message, an editable field and up to three action
 * buttons, all filled from an MMEAlertTextInputPackage. makeForPackage resets the buttons, copies
 * the package's title, message and text into the view, rebuilds one button per action, then shows
 * the view. Tapping a button writes the field's current text back into the package, hides the
 * view, reports the package to the manager, and only then runs that button's handler. show and
 * hide change visibility and blur at once, but flip isShowing only inside a delayed MMETimer
 * callback.
 */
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
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

class MMEAlertTextInputView: ConstraintLayout, MMEAlertView {

    /**
     * Changed only inside the delayed callbacks of show and hide, so it briefly lags behind the
     * view's visibility.
     */
    var isShowing: Boolean = false

    lateinit var textInputView: TextInputEditText

    //---------------------------------------------------------------------------------------------

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(context, R.layout.input_text_alert_mme, this)

        messageLabel = findViewById(R.id.messageTextView)
        titleLabel = findViewById(R.id.titleTextView)
        textInputView = findViewById(R.id.textInputEditText)

        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)

        // Starts hidden; manager is still null here, so no hideBlur call is made.
        hide(){}
    }

    //--------------------------------------------------------------------------------------------

    private fun addAction(titleInit: String, completionHandler: () -> Unit) {

        // The button is chosen by the title count after adding, e.g. the second call sees 2 and
        // uses actionButton2; a count of 4 matches no branch and reuses actionButton1.
        var button: Button = findViewById(R.id.actionButton1)

        actionButtonTitles.add(titleInit)

        when (actionButtonTitles.count()) {
            2 -> button = findViewById(R.id.actionButton2)
            3 -> button = findViewById(R.id.actionButton3)
        }

        button.text = titleInit
        button.visibility = View.VISIBLE
        // The field's text is copied into the package before hiding, so the manager and the
        // handler both see the entered value.
        button.setOnClickListener {
            (alertPackage as MMEAlertTextInputPackage).textInputText = textInputView.text.toString()

            // The manager is told first, then the caller's handler runs, both after hide's delay.
            hide() {
                alertPackage?.let {
                    manager?.completed(it)
                }

                completionHandler.invoke()
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    override lateinit var messageLabel: TextView

    //--------------------------------------------------------------------------------------------

    override lateinit var titleLabel: TextView

    //---------------------------------------------------------------------------------------------

    override lateinit var actionButton1: Button

    //---------------------------------------------------------------------------------------------

    override lateinit var actionButton2: Button

    //-------------------------------------------------------------------------------------------

    override lateinit var actionButton3: Button

    //---------------------------------------------------------------------------------------------

    override var actionButtonTitles: MutableList<String> = arrayListOf()

    //---------------------------------------------------------------------------------------------

    override lateinit var scrollView: ScrollView

    //------------------------------------------------------------------------------------------------

    override var manager: MMEAlertMessageManager? = null

    //------------------------------------------------------------------------------------------------

    var isRequired = false

    //------------------------------------------------------------------------------------------------

    override fun show(completionHandler: () -> Unit) {
        this.visibility = View.VISIBLE
        this.manager?.showBlur()

        // isShowing becomes true only after the delay, just before completionHandler runs.
        MMETimer().startDelay(10) {
            this.isShowing = true
            completionHandler.invoke()
        }
    }

    //------------------------------------------------------------------------------------------------

    override fun hide(completionHandler: () -> Unit) {
        this.visibility = View.GONE
        this.manager?.hideBlur()

        MMETimer().startDelay(10) {
            this.isShowing = false
            completionHandler.invoke()
        }
    }

    //---------------------------------------------------------------------------------------------

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch, so taps don't reach views behind the alert.
        return true
    }

    //--------------------------------------------------------------------------------------------

    override var alertPackage: MMEAlertPackage? = null

    //------------------------------------------------------------------------------------------------

    override fun makeForPackage(alertPackageInit: MMEAlertPackage) {
        // All three buttons are hidden first, so only those re-added by addAction become visible
        // again.
        this.actionButton1.visibility = View.GONE
        this.actionButton2.visibility = View.GONE
        this.actionButton3.visibility = View.GONE

        this.alertPackage = alertPackageInit
        this.titleLabel.text = alertPackageInit.title
        this.messageLabel.text = alertPackageInit.message

        // This cast throws if the package is of any other type.
        this.textInputView.setText((alertPackageInit as MMEAlertTextInputPackage).textInputText)

        // Clearing the titles restarts addAction's count at one, so the first action lands on
        // actionButton1 again.
        this.actionButtonTitles.removeAll(this.actionButtonTitles)

        // Loops over the actions, so buttonNames needs at least as many entries as actions.
        for (index in 0 until alertPackageInit.actions.count()) {
            addAction(alertPackageInit.buttonNames[index], alertPackageInit.actions[index])
        }

        show() {}
    }
}
