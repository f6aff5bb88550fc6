/*
 * Shows a modal login alert with username and password fields and three action buttons, driven by
 * an MMEAlertMessageManager and an MMEAlertPackage. makeForPackage resets the fields and buttons,
 * stores the package, wires Sign up, Cancel and Login to buttons 1, 2 and 3 in that order, then
 * shows the view. show and hide switch visibility and the manager's blur, then run a completion
 * callback after an MMETimer delay. Login checks both fields before passing the credentials to the
 * login package's delegate, Cancel notifies the delegate and the manager, and Sign up opens a web
 * page. The addAction slot choice depends on actionButtonTitles, so the list must be emptied
 * before actions are added.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.dronekitlibrary.alerts.login.MMEAlertLoginPackage
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class MMEAlertLoginView (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MMEAlertView {

    override var manager: MMEAlertMessageManager? = null
    override var alertPackage: MMEAlertPackage? = null
    override var actionButtonTitles: MutableList<String> = mutableListOf()
    override lateinit var scrollView: ScrollView
    override var messageLabel: TextView
    override lateinit var titleLabel: TextView
    override var actionButton1: Button
    override var actionButton2: Button
    override var actionButton3: Button
    /**
     * Both text fields are read by onLoginButton and cleared by makeForPackage and by the Cancel
     * action.
     */
    private var passwordTextInput: TextInputEditText
    private var loginTextInput: TextInputEditText

    // Consume all touches so they don't reach the views behind the alert.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
    /**
     * The non-lateinit view properties must be assigned here, after inflating, for the class to
     * compile.
     */
    init {
        inflate(context, R.layout.message_alert_login, this)

        messageLabel = findViewById(R.id.customMessage)
        passwordTextInput = findViewById(R.id.passwordTextInputField)
        loginTextInput = findViewById(R.id.loginTextInputField)

        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)
        // Starts hidden. manager is still null at this point, so hideBlur is skipped.
        hide(){}
    }

    /**
     * Adds the title first, then uses the new list size to pick the slot: size 2 gives
     * actionButton2, size 3 gives actionButton3, and any other size leaves actionButton1.
     */
    private fun addAction(titleInit: String, completionHandler: () -> Unit) {

        var button: Button = findViewById(R.id.actionButton1)
        actionButtonTitles.add(titleInit)
        if (actionButtonTitles.size == 2 ){
            button = findViewById(R.id.actionButton2)
        }
        if (actionButtonTitles.size == 3 ){
            button = findViewById(R.id.actionButton3)
        }
        // The handler runs only while a package is set. Calling setOnClickListener replaces any
        // listener set earlier on the same button.
        button.setOnClickListener {
            if (alertPackage != null) {
                completionHandler()
            }
        }

        button.text = titleInit
        button.setVisibility(View.VISIBLE);
    }

    internal fun onLoginButton() {
        // The password is checked before the login. An empty password shows the password toast
        // even when the login is also empty, while login "" with password "x" shows the username
        // toast.
        passwordTextInput.text?.toString()?.let { password ->
            loginTextInput.text?.toString()?.let { login ->
                if (password == ""){
                    manager?.activity?.showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.password_required_toast))
                } else if (login != "") {
                    (alertPackage as? MMEAlertLoginPackage)?.let {
                        it.delegate.userWantsToLoginWith(
                            password,
                            login,
                            it.loginType,
                            it.activity
                        )
                    }
                } else {
                    manager?.activity?.showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.username_is_required_toast))

                }
            } ?: run {manager?.activity?.showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.username_is_required_toast))
            }
        } ?: run {manager?.activity?.showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.password_required_toast))}
    }

    internal fun signup() {

        // Does nothing without a manager activity. Any Throwable from starting the browser intent,
        // such as no app being able to open the link, becomes a toast.
        manager?.activity?.let {
            try {
                ContextCompat.startActivity(
                    it,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.signup-portal.example/app_signup/")
                    ), null
                )
            } catch (e: Throwable) {
                it.showToast(
                    it.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                )
            }
        }
    }

    /**
     * Looks the buttons up by ID, which gives the same views as actionButton1 to actionButton3.
     */
    fun disable() {
        findViewById<Button>(R.id.actionButton1).isEnabled = false
        findViewById<Button>(R.id.actionButton2).isEnabled = false
        findViewById<Button>(R.id.actionButton3).isEnabled = false
    }

    fun enable() {
        findViewById<Button>(R.id.actionButton1).isEnabled = true
        findViewById<Button>(R.id.actionButton2).isEnabled = true
        findViewById<Button>(R.id.actionButton3).isEnabled = true
    }

    /**
     * The completion runs after the timer delay rather than right away.
     */
    override fun hide(completionHandler: () -> Unit) {
        visibility = View.GONE
        manager?.hideBlur()
        MMETimer().startDelay( 10) {
            completionHandler()
        }
    }

    override fun makeForPackage(alertPackageInit: MMEAlertPackage) {
        // Re-enables the buttons, because a disable from earlier use would otherwise carry over
        // into this alert.
        enable()
        loginTextInput.setText("")
        passwordTextInput.setText("")
        actionButton1.visibility = View.GONE
        actionButton2.visibility = View.GONE
        actionButton3.visibility = View.GONE

        alertPackage = alertPackageInit
        messageLabel.text = alertPackageInit.message
        // Empties the title list so that the next three addAction calls fill slots 1, 2 and 3
        // again.
        actionButtonTitles.removeAll(actionButtonTitles)
        addAction( resources.getString(com.pridevan.dronekitlibrary.R.string.signUpButtonTitle)) {
            Firebase.crashlytics.log("loginAlert sign up: ${alertPackageInit.activity}")
            val bundle = Bundle()
            // The "method" parameter holds the string form of the package's activity.
            bundle.putString("method", "${alertPackageInit.activity}")
            FirebaseAnalytics.getInstance(alertPackageInit.activity).logEvent("sign_up", bundle)
            signup()
        }
        addAction( resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)) {

            Firebase.crashlytics.log("loginAlert cancel: ${alertPackageInit.activity}")
            passwordTextInput.setText("")
            loginTextInput.setText("")

            (alertPackage as? MMEAlertLoginPackage)?.let {
                it.delegate?.userDoesNotWantToLogin()
            }
            // Reports the package captured by this makeForPackage call, not whatever alertPackage
            // holds later.
            manager?.completed(alertPackageInit)
        }
        addAction( resources.getString(com.pridevan.dronekitlibrary.R.string.loginButtonTitle)) {
            Firebase.crashlytics.log("loginAlert login: ${alertPackageInit.activity}")
            onLoginButton()
        }
        // Shows the alert only after all three buttons have been set up.
        show(){}
    }

    override fun show(completionHandler: () -> Unit) {
        visibility = View.VISIBLE
        manager?.showBlur()
        MMETimer().startDelay( 10) {
           completionHandler()
        }
    }

}
