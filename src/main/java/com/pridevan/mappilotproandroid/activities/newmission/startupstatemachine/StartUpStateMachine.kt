/*
 * Drives the new-mission startup sequence by holding one current StartUpState, replacing it with a
 * fresh state object and calling go() on it. It also observes every drone handler on the activity.
 * beginStartUp always starts from LegalSUState. startLookingForDrone subscribes this machine to
 * the handlers, then either jumps straight to ProductConnectedSUState when a handler already has a
 * drone or asks each handler to connect. Handler callbacks either store the drone and handler on
 * the activity and advance, or show alert dialogs and update the options menu's connection label.
 * restart tears down handler delegates and, after a two-second delay, re-enters at
 * DroneRegistrationSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.DroneRegistrationSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.LegalSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.ProductConnectedSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.StartUpState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/*
 * The startup state machine moves through a sequence of states (Legal, DroneRegistration,
 * ProductConnected, ...) and observes the drone handlers to react to connection events.
 */
class StartUpStateMachine(optionsMenuPanelInit: OptionsMenuPanel, activityInit: NewMissionActivity) :
    MMEDroneHandlerObserver {
    /**
     * Shared with every state, since each state is built with this same activity; the connection
     * callbacks write the drone and handler into it.
     */
    var activity: NewMissionActivity
    /**
     * Always assigned in init, so it is initialised before any method reads it; every transition
     * assigns a new object before calling go().
     */
    lateinit var state: StartUpState
    var optionsMenuPanel: OptionsMenuPanel

    //set while the machine is restarting
    var isRestarting = false

    /**
     * Read only when enterdebug is true, where it replaces the null first argument of
     * connectToDrone.
     */
    var bridgeIPAddres: String = "192.168.18.157"
    /**
     * Selects which connectToDrone call startLookingForDrone makes; it defaults to false, so
     * handlers normally receive null.
     */
    var enterdebug: Boolean = false

    /**
     * The assignment below satisfies the lateinit before beginStartUp runs, and beginStartUp
     * builds its own LegalSUState anyway.
     */
    init {
        optionsMenuPanel = optionsMenuPanelInit
        activity = activityInit

        //first state is the Legal one
        state = LegalSUState(this, activityInit)
    }


    fun beginStartUp() {
        Log.d("TESTINGTUTORIAL", "StartUpStateMachine: beginStartUp: $this")
        Firebase.crashlytics.log("begin startUpStateMachine startup")

        // A new LegalSUState is built on every call, so calling beginStartUp again starts the
        // whole sequence over instead of resuming the earlier state object.
        state = LegalSUState(this, activity)

        state.go()

        Log.d("TESTING", "SUS begin startUp: SUSMachine = $this")
    }


    //called when the drone handler has connected a drone
    override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) {
        // The drone and handler are stored on the activity before the transition, so they are
        // already set when ProductConnectedSUState is created and run.
        Firebase.crashlytics.log("SUS DroneHandlerConnected()")

        activity.drone = droneInit
        activity.droneHandler = handler

        Log.d("TESTINGV5Handler", "StartUpStateMachine droneHandlerConnected goToProductConnectedState():")

        goToProductConnectedState()
    }

    override fun droneHandlerDeniedForConstruction(
        errorMessage: String,
        handler: MMEDroneHandler
    ) {
        // Alerts are shown only while the activity is active; otherwise this denial produces no
        // dialog.
        if (activity.isActive) {
            val msgPackage: MMEAlertMessagePackage
            // The error text is compared with a library string resource. Only that exact message
            // gets a Cancel button that returns to the main menu plus a download button; any other
            // text gets a plain OK dialog.
            if (errorMessage == activity.resources.getString(com.pridevan.dronekitlibrary.R.string.djisdkv4_android14_target34_a_version_warning)) {
                msgPackage = MMEAlertMessagePackage(
                    activity
                )
                msgPackage.title = "Aircraft Error"
                msgPackage.message = errorMessage
                msgPackage.addCancelButton { activity.goBackToMainMenu() }

                val buttonTitle = activity.resources.getString(R.string.downloadButtonTitle)
                msgPackage.addCustomButton(buttonTitle
                ) {
                    val urlIntent: Intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://support.vendor.example/hc/en-us/articles/installation")
                    )
                    // Catching Throwable covers the case where no installed app can open the link;
                    // a toast reports it instead of the tap crashing.
                    try {
                        ContextCompat.startActivity(activity, urlIntent, null)
                    } catch (e: Throwable) {
                        activity.showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                    }
                }
            } else {
                msgPackage = MMEAlertMessagePackage(activity)
                msgPackage.title = "Aircraft Error"
                msgPackage.message = errorMessage
                msgPackage.addOKButton { }
            }
            activity.messageManager.present(msgPackage, true)
        }
    }

    override fun droneHandlerDeniedForInternet(handler: MMEDroneHandler) {
        if (activity.isActive) {
            val msgPackage = MMEAlertMessagePackage(activity)
            msgPackage.title = activity.resources.getString(R.string.drone_handler_denied_for_internet_title)

            msgPackage.message = activity.resources.getString(R.string.drone_handler_denied_for_internet_message)

            msgPackage.addOKButton { }

            activity.messageManager.present(msgPackage, true)

            // Unlike the construction denial, the internet and timeout denials also set the
            // connection label to the registration-error text.
            optionsMenuPanel.pullView.connectionLabel
                .setText(activity.resources.getString(R.string.options_menu_connection_label_registration_error))
        }
    }

    override fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler) {
        if (activity.isActive) {
            val msgPackage = MMEAlertMessagePackage(activity)
            msgPackage.title = activity.resources.getString(R.string.drone_handler_connection_timeout_title)

            msgPackage.message = activity.resources.getString(R.string.drone_handler_connection_timeout_message)

            msgPackage.addOKButton { }

            activity.messageManager.present(msgPackage, true)

            optionsMenuPanel.pullView.connectionLabel
                .setText(activity.resources.getString(R.string.options_menu_connection_label_registration_error))
        } else {
            Log.d("TESTING", "New Mission Activity is NOT Active!")
        }
    }

    /**
     * The state is not reassigned here; only the activity is told and the map's GPS-lock flag is
     * cleared.
     */
    override fun droneHandlerDisconnected(handler: MMEDroneHandler) {
        Firebase.crashlytics.log("droneHandlerDisconnected")
        Log.d("TESTINGV5Handler", "StartUpStateMachine droneHandlerDISConnected")
        activity.productIsDisconnected()
        activity.mmeMapView.droneIsGPSLocked = false
    }
    
    fun restart() {
        Log.d("TESTINGRESTART", "SUSMachine restart()")
        isRestarting = true

        //kill the video preview if there is one
        activity.drone.camera.cleanVideoPreview { }

        // Every handler has its delegates disassembled with false before the activity state is
        // reset.
        for (handlerTemp in activity.droneHandlers) {
            handlerTemp.disassembleDelegates(false)
        }

        //reset stuff here
        activity.productIsDisconnected()

        // With the active handler cleared, the registration state that runs after the delay starts
        // without one.
        activity.droneHandler = null

        //2 second delay
        MMETimer().startDelay(2000) {
            Log.d("TESTINGRESTART", "SUSMachine calling registration state after 2 seconds...")
            state = DroneRegistrationSUState(this@StartUpStateMachine, activity)
            state.go()
        }
        
    }

    //starts looking for the drone, or goes straight on if a handler already has one
    fun startLookingForDrone() {
        Firebase.crashlytics.log("SUS startLookingForDrone()")

        // A single handler holding a drone is enough to skip every connection attempt below.
        var alreadyConnected = false

        // Closing other apps is opt-in through the closeConnectedDroneApps user default.
        if(activity.mmeUserDefaults.getBoolValue("closeConnectedDroneApps")) {
            killDroneApps()
        }
        else{
            Firebase.crashlytics.log("closing connecting apps is OFF")
        }

        Log.d("TESTINGRESTART", "SUS startLookingForDrone: SUSMachine = $this")
        optionsMenuPanel.pullView.connectionLabel
            .setText(activity.resources.getString(R.string.options_menu_connection_label_looking_for_drone))

        // Each handler first loses all its observers and then gets this machine. Any earlier
        // observer, such as a previous machine, stops receiving callbacks, and events reach this
        // machine once per handler.
        for (handlerTemp in activity.droneHandlers) {
            handlerTemp.removeAllObservers()
            handlerTemp.add(this@StartUpStateMachine)

            if (handlerTemp.getConnectedDrone() != null) {

                Log.d("TESTINGRESTART", "SUS there is already a drone")

                alreadyConnected = true
            }
        }
        


        // Example: with two handlers where only the second has a drone, both are still subscribed
        // by the loop above, then this branch runs and no connectToDrone call is made.
        if (alreadyConnected) {
            //a handler already has a drone, this SUSMachine is now its observer
            Firebase.crashlytics.log("already connected - goToProductConnected")
            Log.d("TESTINGRESTART", "SUS already connected, going to product connected")
            goToProductConnectedState()
            
        } else {
            for (handlerTemp in activity.droneHandlers) {
                // Both branches send the app version from FlavorUtil; they differ only in the
                // first argument, bridgeIPAddres versus null.
                if (enterdebug) {
                    Log.d(
                        "TESTINGDEV",
                        "SUS -> handler connect to Drone ENTERDEBUG! $bridgeIPAddres"
                    )
                    handlerTemp.connectToDrone(
                        bridgeIPAddres, FlavorUtil().getAppVersion(
                            activity.accountManager.application
                        )
                    )
                } else {
                    Log.d("TESTINGRESTART", "SUS -> handler connect to Drone!")
                    handlerTemp.connectToDrone(
                        null,
                        FlavorUtil().getAppVersion(activity.accountManager.application)
                    )
                }
            }
        }
    }

    /**
     * The single transition point used both by droneHandlerConnected and by the already-connected
     * path in startLookingForDrone.
     */
    private fun goToProductConnectedState() {
        Log.d("TESTINGV5Handler", "StartUpStateMachine : goToProductConnectedState -> making the state")
        state = ProductConnectedSUState(this, activity)
        state.go()
    }

    //kills background processes of other drone apps that may hold the connection
    private fun killDroneApps() {
        // Exceptions are caught and ignored, so startLookingForDrone goes on to the connection
        // step whether or not this succeeds.
        try {
            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packages: List<ApplicationInfo> = activity
                .getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)

            for (packageInfo in packages) {
                // Matching is by substring of the process name against five fixed fragments, so
                // any installed package whose process name contains one of them is targeted.
                // killBackgroundProcesses is then given the package name, not the process name.
                if (packageInfo.processName.contains("dji") || packageInfo.processName.contains(
                        "dronedeploy"
                    ) || packageInfo.processName.contains("dronelink") || packageInfo.processName.contains(
                        "litchi"
                    ) || packageInfo.processName.contains("pix4d")
                ) {
                    Log.d("TESTING", "Closing app: " + packageInfo.processName)
                    am.killBackgroundProcesses(packageInfo.packageName)
                    // Each killed package is recorded in the Crashlytics log, so crash reports
                    // show which apps were closed.
                    Firebase.crashlytics.log("killed " + packageInfo.packageName)
                }
            }
        } catch (t: Exception) {
        }
    }
}
