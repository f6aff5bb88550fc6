/*
 * Signs in to droneLogBook with an email, a password and an optional custom base URL, and finishes
 * the activity when login reports no error. A single showToast call gets its text from an
 * if-expression. The failing branches yield a validation message. The last branch starts the login
 * as a side effect and yields the checking-credentials message. The password is checked before the
 * email, so when both are empty only the password message appears.
 */
package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

class DroneLogBookLoginActivity : MMEActivity() {

    private lateinit var emailTextField: TextInputEditText
    private lateinit var passwordTextField: TextInputEditText
    private lateinit var customURLTextField: TextInputEditText
    lateinit var loginButton: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drone_log_book_login)
        emailTextField = findViewById(R.id.dlbEmailTextField)
        passwordTextField = findViewById(R.id.dlbPasswordTextField)
        customURLTextField = findViewById(R.id.dlbCustomURLTextField)

        loginButton = findViewById(R.id.dlbLoginButton)
        loginButton.setOnClickListener {
            passwordTextField.text?.toString()?.let { password ->
                emailTextField.text?.toString()?.let { email ->
                    // An empty custom URL is passed on as null
                    val baseURL = customURLTextField.text?.toString()?.let { if (it == "") null else it }
                    // The login call below runs while this argument is being evaluated, so the
                    // request is started before the checking toast is shown.
                    showToast(
                        if (password == "")
                            resources.getString(com.pridevan.dronekitlibrary.R.string.password_required_toast)
                        else if (email == "")
                            resources.getString(com.pridevan.dronekitlibrary.R.string.username_is_required_toast)
                        else {
                            // Only the button is disabled, so the fields stay editable while the
                            // request is pending.
                            loginButton.isEnabled = false
                            droneLogBook.login(email, password, baseURL) { error ->
                                loginButton.isEnabled = true
                                // The button is enabled again for every result, including success
                                // just before finish.
                                if (error != null) {
                                    showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.credentials_invalid_toast))
                                }
                                else {
                                    showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.login_successful_toast))
                                    finish()
                                }
                            }
                            resources.getString(com.pridevan.dronekitlibrary.R.string.checking_credentials_toast)
                        }
                    )
                } ?: run {
                    showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.username_is_required_toast))
                }
            } ?: run {
                showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.password_required_toast))
            }
        }

        this.findViewById<TextView>(R.id.cancelTextView).setOnClickListener { finish() }
        hideSystemBarsa()
    }
}
