/*
 * Collects an upload token from a text field and checks it with airData.validateToken, closing the
 * screen once the check reports it valid. While a check is pending, the login button and the field
 * are disabled. On an error or an invalid result they are enabled again so the user can retry.
 * Cancel just finishes the activity.
 */
package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

class AirDataLoginActivity : MMEActivity() {

    lateinit var tokenTextField: TextInputEditText
    lateinit var loginButton: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_data_login)
        tokenTextField = findViewById(R.id.uploadTokenTextInput)
        this.findViewById<TextView>(R.id.adCancelTextView)
            .setOnClickListener { finish() }
        loginButton = findViewById(R.id.adLoginButton)
        loginButton.setOnClickListener {
            // A null text does nothing and shows no toast, while an empty token shows the
            // password-required message.
            tokenTextField.text?.toString()?.let { token ->
                if (token == "") {
                    showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.password_required_toast))
                }
                else {
                    showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.checking_token_toast))
                    // Disabling both controls blocks a second validation request from starting
                    // while one is still pending.
                    loginButton.isEnabled = false
                    tokenTextField.isEnabled = false
                    airData.validateToken(token) { error, valid ->
                        when {
                            // Error is tested before valid, so an error result wins whatever the
                            // valid flag says.
                            error != null -> {
                                showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.unable_to_verify_token_toast))
                                loginButton.isEnabled = true
                                tokenTextField.isEnabled = true
                            }
                            valid -> {
                                showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.token_is_valid_toast))
                                // Only this path leaves the controls disabled, since the activity
                                // is finishing.
                                finish()
                            }
                            else -> {
                                showToast(resources.getString(com.pridevan.dronekitlibrary.R.string.token_is_not_valid_toast))
                                loginButton.isEnabled = true
                                tokenTextField.isEnabled = true
                            }
                        }
                    }
                }
            }

        }
        hideSystemBarsa()
    }
}
