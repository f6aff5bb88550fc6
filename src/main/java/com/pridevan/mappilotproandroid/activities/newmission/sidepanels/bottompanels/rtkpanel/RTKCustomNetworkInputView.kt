/*
 * Shows a panel for entering NTRIP correction-server settings and starting an RTK connection on
 * the drone. The constructor inflates the layout and binds the five text fields. `activity` must
 * be assigned before `load()` runs, because `load()` reads stored values through it and wires the
 * close and start buttons. A start tap reads the fields and calls the drone's RTK `startNTRIP`.
 * Its callback shows a success or error alert on the UI thread and stores the entered values, so
 * the next `load()` shows them.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.android.material.textfield.TextInputEditText

class RTKCustomNetworkInputView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Late-initialised: reading it before assignment throws, and `load()` plus both button
     * listeners depend on it.
     */
    lateinit var activity: NewMissionActivity
    var mountPointTextField: TextInputEditText
    var usernameTextField: TextInputEditText
    var passwordTextField: TextInputEditText
    var portNumberTextField: TextInputEditText
    var serverAddressTextField: TextInputEditText

    init {
        // Inflating into `this` must come first, so the `findViewById` calls below can find the
        // fields inside the inflated layout.
        inflate(context, R.layout.view_input_network_custom, this)
        mountPointTextField = findViewById(R.id.mountPointTextInputField)
        usernameTextField = findViewById(R.id.userNameTextInputField)
        passwordTextField = findViewById(R.id.passwordTextInputField)
        portNumberTextField = findViewById(R.id.portNumberTextInputField)
        serverAddressTextField = findViewById(R.id.serverAddressTextInputField)
    }

    /**
     * Each field takes its stored value, or a fixed default when no value is stored under that key
     * (null). Calling it again overwrites edited fields and replaces the button listeners.
     */
    fun load() {
        val mountPoint = activity.mmeUserDefaults.getStringValue("mountPoint")
        if (mountPoint != null)
            mountPointTextField.setText(mountPoint)
        else
            mountPointTextField.setText("SIO5_RTCM3")
        val username = activity.mmeUserDefaults.getStringValue("ntripUsername")
        if (username != null)
            usernameTextField.setText(username)
        else
            usernameTextField.setText(activity.resources.getString(R.string.username_title))
        val password = activity.mmeUserDefaults.getStringValue("ntrippsswd")
        if (password != null)
            passwordTextField.setText(password)
        else
            passwordTextField.setText("psswd")
        val portNumber = activity.mmeUserDefaults.getStringValue("ntripportnumber")
        if (portNumber != null)
            portNumberTextField.setText(portNumber)
        else
            portNumberTextField.setText("2103")
        val serverAddress = activity.mmeUserDefaults.getStringValue("ntripServerAddress")
        if (serverAddress != null)
            serverAddressTextField.setText(serverAddress)
        else
            serverAddressTextField.setText("111.111.111.111")
        // Closing only hides the panel; nothing is saved or stopped.
        findViewById<Button>(R.id.ntripCloseButton).setOnClickListener {
            visibility = View.GONE
        }
        val startButton = findViewById<Button>(R.id.ntripStartButton)
        startButton.setOnClickListener {
            val drone = activity.drone
            val rtk = drone.rtk
            // With no RTK on the drone, the tap does nothing and gives no feedback.
            if (rtk != null) {
                // A port that doesn't parse, such as "" or "21a3", ends the tap silently before
                // the button is disabled, while "2103" yields 2103.
                val port2 = portNumberTextField.text.toString().toIntOrNull() ?: return@setOnClickListener
                // Disabling and dimming the button blocks duplicate starts until the callback
                // re-enables it.
                startButton.isEnabled = false
                startButton.alpha = 0.5f
                // Values are captured at tap time, so the saved settings match what was sent even
                // if the user edits fields while connecting.
                val mountPoint2 = mountPointTextField.text.toString()
                val userName2 = usernameTextField.text.toString()
                val password2 = passwordTextField.text.toString()
                val portString2 = portNumberTextField.text.toString()
                val address2 = serverAddressTextField.text.toString()
                // Argument order is mount point, password, port, username, address, which differs
                // from the field order above.
                rtk.startNTRIP(mountPoint2, password2, port2, userName2, address2,  { error ->
                    activity.runOnUiThread {
                        if (error != null) {
                            val messagePackage =
                                    MMEAlertMessagePackage(activity)
                            val title =
                                    activity.resources.getString(R.string.rtk_panel_custom_network_error_title)
                            messagePackage.title = title
                            // The error value is formatted into the localized message string.
                            val message =
                                    activity.resources.getString(
                                            R.string.rtk_panel_custom_network_starting_error_message,
                                            error)
                            messagePackage.message = message
                            messagePackage.addOKButton {

                            }
                            activity.messageManager.present(messagePackage, true)
                        } else {
                            val messagePackage =
                                    MMEAlertMessagePackage(activity)
                            val title =
                                    activity.resources.getString(R.string.rtk_panel_custom_network_started_title)
                            messagePackage.title = title
                            val message =
                                    activity.resources.getString(R.string.rtk_panel_custom_netowrk_started_message,
                                            )
                            messagePackage.message = message
                            messagePackage.addOKButton {

                            }
                            activity.messageManager.present(messagePackage, true)
                        }
                        // This runs in both branches, so the button recovers after success or
                        // failure.
                        startButton.isEnabled = true
                        startButton.alpha = 1.0f
                    }
                    // Settings are saved whether or not the start succeeded
                    activity.mmeUserDefaults.setStringValue(mountPoint2, "mountPoint")
                    // These writes run on the callback's thread, not inside `runOnUiThread`; the
                    // arguments are value first, then key.
                    activity.mmeUserDefaults.setStringValue(userName2, "ntripUsername")
                    activity.mmeUserDefaults.setStringValue(password2, "ntrippsswd")
                    // The port is stored as the typed text, which already parsed as an integer.
                    activity.mmeUserDefaults.setStringValue(portString2, "ntripportnumber")
                    activity.mmeUserDefaults.setStringValue(address2, "ntripServerAddress")
                })
            }
        }
    }
}
