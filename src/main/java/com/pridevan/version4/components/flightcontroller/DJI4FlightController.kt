/*
 * Adapts the DJI SDK v4 flight controller to the app's MMEFlightController interface. Each
 * operation looks up the current aircraft from DJISDKManager when it is called. If no flight
 * controller is reachable, it reports an error string through its completion handler right away.
 * Otherwise it forwards the request and turns the SDK's DJIError or value callback into the
 * handler's (error, value) arguments. State updates arrive only after setUpDelegate finds the
 * controller and registers stateCallback, which converts each DJI state on the main dispatcher and
 * passes it to handleDelegateUpdate.
 */
package com.pridevan.version4.components.flightcontroller

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.version4.MMEDJI4InterfaceUtilities
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dji.common.error.DJIError
import dji.common.flightcontroller.FlightControllerState
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.sdk.sdkmanager.DJISDKManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DJI4FlightController(): MMEFlightController {
    override var observers = mutableListOf<MMEFlightControllerObserver>()
    override var name: String? = null
    override var friendlyName: String? = "flightControllerFriendlyName"
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null
    override var flightModeVal: Int = -5
    override var isUIObserver: Boolean = false
    override var associatedFeature: SubscriptionFeature? = null
    override var state: MMEFlightControllerState? = null
    /**
     * While true, stateCallback drops every incoming state update before any conversion or
     * coroutine launch.
     */
    var isDisassembled = false
    /**
     * Counts consecutive polls in the current setUpDelegate run that found no flight controller;
     * setUpDelegate resets it to 0 so each run gets the full retry budget.
     */
    var tryCount = 0
    /**
     * With 5, misses one to five raise tryCount from 0 to 5, and the sixth miss fails the 5 < 5
     * check, so setup gives up after six empty polls.
     */
    var maxTryCount = 5

    /**
     * Receives every state update from the callback registered in setUpDelegate and hands the
     * app-level state to handleDelegateUpdate.
     */
    fun stateCallback(state: FlightControllerState) {
        if (isDisassembled) {
            Log.d("TESINGCRASH", "flight controller call is disassembled, returning....")
            Firebase.crashlytics.log("Flight Controller call back is disassembled, rerturning..")
            return
        }

        //loop back to main
        CoroutineScope(Dispatchers.Main).launch {
            // The right-hand state is still the DJI parameter, because the new local only comes
            // into scope after its initializer, so the converted value shadows the original only
            // from the next line on.
            val state = MMEDJI4InterfaceUtilities.convertFlightControllerState(state)
            handleDelegateUpdate(state = state)
        }
    }
    /**
     * Polls for the flight controller because the aircraft or its controller may not be available
     * yet when this is called; completionHandler is called once, with null on success or an error
     * after the retry budget runs out.
     */
    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        tryCount = 0
        //start timer to wait for flight controller object to appear
        val timer = MMETimer()
        // MMETimer repeats this block with the interval 1000 until one of the branches stops it.
        timer.startRepeating(1000) {
            // A product that is not an Aircraft gives null from the as? cast, so a missing
            // product, another product type and a missing controller all take the same not-found
            // branch; every method below repeats this lookup.
            val product = DJISDKManager.getInstance().product
            val aircraft = product as? dji.sdk.products.Aircraft
            val flightController = aircraft?.flightController

            if (flightController != null) {
                Log.d("TESTINGDEV", "DJI4FlightController: setUpDelegate(): found flight controller")

                //stop timer
                timer.stop()

                //setup call back
                flightController.setStateCallback {
                    stateCallback(it)
                }

                //successful, return null
                completionHandler(null)
            } else {

                if (tryCount < maxTryCount) {
                    Log.d("TESTINGDEV", "DJI4FlightController: setUpDelegate(): missing flight controller- Try again!")
                    tryCount += 1
                } else {
                    Log.d("TESTINGDEV", "DJI4FlightController: setUpDelegate(): missing flight controlle r- Complete failure")
                    // The timer is stopped before reporting failure, so no further polls run after
                    // the caller hears "no flight controller".
                    timer.stop()
                    completionHandler("no flight controller")
                }
            }
        }
    }

    /**
     * Requests return-to-home and reports null on success or an error string, both in the SDK's
     * completion callback.
     */
    override fun startGoHome(completionHandler: (error: String?) -> Unit) {
        Log.d("WTF", "start go home()")
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController
        if (flightController != null) {
            flightController.startGoHome { djiError: DJIError? ->
                if (djiError == null) {
                    Log.d("WTF", "start go home completed success")
                    completionHandler(null)
                } else {
                    Log.d("WTF", "start go home completed error")
                    // The description comes from Java and may be null, so it is checked before
                    // use, with "Go Home Failed" as the fallback message.
                    val gohomeErrorStr = djiError.description
                    if (gohomeErrorStr != null) {
                        completionHandler(gohomeErrorStr)
                    } else {
                        completionHandler("Go Home Failed")
                    }
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Returns the serial number and caches it in the serialNumber field. Every failure path still
     * passes "N/A" as the serial together with an error, so callers must check the error rather
     * than the serial for null.
     */
    override fun fetchSerialNumber(completionHandler: (error: String?, serialNumber: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getSerialNumber(object: CommonCallbacks.CompletionCallbackWith<String?>{
                override fun onSuccess(p0: String?) {
                    if (p0 != null) {
                        // The field is only overwritten with a non-null serial, so a failed fetch
                        // keeps whatever value was cached before.
                        this@DJI4FlightController.serialNumber = p0
                        completionHandler(null, p0)
                    } else {
                        completionHandler("Unable to complete getting serial number", "N/A")
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler("Error getting serial number", "N/A")
                }

            })
        } else {
            completionHandler("no flight controller", "N/A")
        }
    }

    /**
     * Only latitude and longitude reach the SDK, so any altitude carried by loc is ignored when
     * the home point is set.
     */
    override fun setHomeLocation(loc: MMELocation, completionHandler: (error: String?) -> Unit) {
        Log.d("WTF", "DJISDKV4 setHomeLocation")
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController
        if (flightController != null) {
            flightController.setHomeLocation(LocationCoordinate2D(loc.latitude, loc.longitude)) { djiError: DJIError? ->
                if (djiError != null) {
                    completionHandler("Error Setting Home Point: ${djiError.description}")
                } else {
                    completionHandler(null)
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Reads the home point as an MMELocation with altitude fixed at 0.0; a null result and an SDK
     * failure both report the same "null home loc" message.
     */
    override fun getHomeLocation(completionHandler: (loc: MMELocation?, error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getHomeLocation(object: CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D?>{
                override fun onSuccess(p0: LocationCoordinate2D?) {
                    if (p0 != null) {
                        completionHandler(MMELocation(p0.latitude, p0.longitude, 0.0), null)
                    } else {
                        completionHandler(null, "null home loc")
                        //error
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler(null, "null home loc")
                }

            })
        } else {
            completionHandler(null, "Unable to find FC")
        }
    }

    /**
     * Failures report a height of 0.0 rather than null, so callers must test the error string to
     * tell a real 0 m from a failed read.
     */
    override fun getGoHomeHeight(completionHandler: (height: Double?, error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getGoHomeHeightInMeters(object: CommonCallbacks.CompletionCallbackWith<Int?> {
                override fun onSuccess(p0: Int?) {
                    if (p0 != null ) {
                        completionHandler(p0.toDouble(), null)
                    } else {
                        //error
                        completionHandler(0.0, "Unable to find height")
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler(0.0, "error finding go home height")
                }

            })
        } else {
            completionHandler(0.0, "Unable to find FC")
        }
    }

    /**
     * height.toInt() truncates toward zero before sending, so 120.9 becomes 120 m; NaN becomes 0
     * and out-of-range values clamp to Int bounds.
     */
    override fun setGoHomeHeightInMeters(height: Double, completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.setGoHomeHeightInMeters(height.toInt()) {
                if (it != null) {
                    completionHandler("Error Setting Go Home Height: ${it.description}")
                } else {
                    completionHandler(null)
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Like getGoHomeHeight, every failure path returns 0.0 next to its error message instead of a
     * null height.
     */
    override fun getMaxFlightHeight(completionHandler: (height: Double?, errorStr: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getMaxFlightHeight(object: CommonCallbacks.CompletionCallbackWith<Int> {
                override fun onSuccess(p0: Int?) {
                    if (p0 != null) {
                        completionHandler(p0.toDouble(), null)
                    } else {
                        completionHandler(0.0, "Unable to find height value")
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler(0.0, "Error finding max height")
                }

            })
        } else {
            completionHandler(0.0, "Unable to find FC")
        }
    }

    /**
     * The requested height is truncated to whole meters before the SDK call, for example 499.99 is
     * sent as 499.
     */
    override fun setMaxFlightHeight(height: Double, completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.setMaxFlightHeight(height.toInt()) {
                if (it != null) {
                    completionHandler("Error Setting Max Flight Height: ${it.description}")
                } else {
                    completionHandler(null)
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Reads the maximum flight radius as whole meters widened to Double; failures come back as 0.0
     * with an error string.
     */
    override fun getMaxFlightRadius(completionHandler: (radius: Double?, error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getMaxFlightRadius(object: CommonCallbacks.CompletionCallbackWith<Int?> {
                override fun onSuccess(p0: Int?) {
                    if (p0 != null) {
                        completionHandler(p0.toDouble(), null)
                    } else {
                        completionHandler(0.0, "Unable to find value")
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler(0.0, "Error finding radius")
                }

            })
        } else {
            completionHandler(0.0, "Unable to find FC")
        }
    }

    /**
     * Truncates to an Int before sending, so 500.7 is applied as 500 m.
     */
    override fun setMaxFlightRadiusInMeters(radius: Double, completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.setMaxFlightRadius(radius.toInt()) { djiError: DJIError? ->
                if (djiError != null) {
                    completionHandler("Error Setting Max Flight Radius: ${djiError.description}")
                } else {
                    completionHandler(null)
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Turns the radius limit on or off; the radius value set through setMaxFlightRadiusInMeters is
     * a separate SDK setting.
     */
    override fun setMaxFlightRadiusLimitation(setRadiusLimitation: Boolean, completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.setMaxFlightRadiusLimitationEnabled(setRadiusLimitation) { djiError: DJIError? ->
                if (djiError != null) {
                    completionHandler("Error Setting Radius Limitation: ${djiError.description}")
                } else {
                    completionHandler(null)
                }
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Every failure path reports false next to its error. Because false also means the limit is
     * off, callers must check the error before treating the aircraft as unrestricted.
     */
    override fun getMaxFlightRadiusLimitation(completionHandler: (restricted: Boolean?, error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        val aircraft = product as? dji.sdk.products.Aircraft
        val flightController = aircraft?.flightController

        if (flightController != null) {
            flightController.getMaxFlightRadiusLimitationEnabled(object: CommonCallbacks.CompletionCallbackWith<Boolean?> {
                override fun onSuccess(p0: Boolean?) {
                    if (p0 != null) {
                        completionHandler(p0, null)
                    } else {
                        completionHandler(false, "Unable to find value")
                    }
                }

                override fun onFailure(p0: DJIError?) {
                    completionHandler(false, "Error finding enabled status")
                }

            })
        } else {
            completionHandler(false, "Unable to find FC")
        }
    }
}
