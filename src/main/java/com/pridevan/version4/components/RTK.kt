/*
 * Connects the DJI SDK's RTK and base-station APIs to the MMERTK abstraction by registering this
 * object as a callback on the current aircraft and removing it again on teardown. Incoming DJI
 * states are converted through MMEDJIInterfaceUtilities and passed to every observer. The
 * network-service and reference-source callbacks only update two label strings. rtkStateCallback
 * copies those strings into each converted RTK state, so observers see them only with the next RTK
 * update. startNTRIP first enables RTK, then startService selects the custom network source,
 * applies the settings after one second and starts the service after four seconds.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTK
import com.pridevan.version4.MMEDJIInterfaceUtilities

import dji.common.basestation.BaseStationBatteryState
import dji.common.basestation.BaseStationState
import dji.common.error.DJIError
import dji.common.flightcontroller.LocationCoordinate3D
import dji.common.flightcontroller.RTKState
import dji.common.flightcontroller.rtk.NetworkServiceChannelState
import dji.common.flightcontroller.rtk.NetworkServiceSettings
import dji.common.flightcontroller.rtk.NetworkServiceState
import dji.common.flightcontroller.rtk.RTKBaseStationInformation
import dji.common.flightcontroller.rtk.RTKConnectionStateWithBaseStationReferenceSource
import dji.common.flightcontroller.rtk.ReferenceStationSource
import dji.common.util.CommonCallbacks
import dji.sdk.network.RTKNetworkServiceProvider
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

/**
 * Implements the four DJI callback interfaces itself so the same instance can be passed as `this`
 * both when registering and when removing, which lets disassemble unregister exactly the listeners
 * setUpDelegate added.
 */
class RTK(activityInit: MMEActivity): MMERTK(activityInit), dji.sdk.flightcontroller.RTK.RTKConnectionStateWithBaseStationReferenceSourceCallback, ReferenceStationSource.Callback, BaseStationBatteryState.Callback, BaseStationState.Callback{

    override var name: String? = null
    override var friendlyName: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var serialNumber: String? = null

    /**
     * Assigned in startService and read later inside the delayed timer blocks, so those blocks act
     * on whatever provider is held when they fire.
     */
    var provider: RTKNetworkServiceProvider? = null

    override var firmwareVersionStr: String? = null
    /**
     * Localized label written by onNetworkServiceCallback; it stays "unknown" until the network
     * service has been started and has reported at least one state.
     */
    var networkServiceStateStr ="unknown"
    /**
     * Label written by onReferenceStationSourceUpdate; like networkServiceStateStr it reaches
     * observers only through rtkStateCallback.
     */
    var referenceStation = "unknown"

    /**
     * Re-reads the product from the SDK, so if no aircraft is connected at teardown none of the
     * DJI callbacks are removed. The activity and observers are still reset before calling super.
     */
    override fun disassemble() {
        val product = DJISDKManager.getInstance().product
        if (null != product) {
            val aircraft = product as? Aircraft
            aircraft?.let { product ->
                product.flightController?.let { fc ->
                    fc.rtk?.let {
                        // The RTK state callback is cleared by setting it to null, while the
                        // reference-source listener is removed by identity with this instance.
                        it.setStateCallback(null)
                        it.removeReferenceStationSourceCallback(this)
                    }
                }
            }
        }
        // Base-station listeners are removed in a separate lookup; an aircraft without a base
        // station skips this block.
        val product2 = DJISDKManager.getInstance().product
        if (null != product2) {
            val aircraft = product2 as? Aircraft
            aircraft?.let {
                it.baseStation?.let {station->
                    station.removeBaseStationBatteryStateUpdatedCallback(this)
                    station.removeBaseStationStateUpdatedCallback(this)
                }
            }

        }
        // Reset the reference to your activity class
        this.activity = MMEActivity()
        removeAllObservers() // remove all observers so no continuing updates.
        super.disassemble()
    }

    /**
     * Maps the channel state to a localized message. Any state not listed in the when keeps the
     * rtk_state_unknown text. The result is only stored and is not sent to observers here.
     */
    fun onNetworkServiceCallback(state: NetworkServiceState) {
        var msg = activity.resources.getString(R.string.rtk_state_unknown)
        when (state.channelState) {
            NetworkServiceChannelState.DISABLED -> msg = activity.resources.getString(R.string.rtk_state_disabled)
            NetworkServiceChannelState.NETWORK_NOT_REACHABLE -> msg = activity.resources.getString(R.string.rtk_state_network_not_reachable)
            NetworkServiceChannelState.AIRCRAFT_DISCONNECTED -> msg = activity.resources.getString(R.string.rtk_state_aircraft_disconnected)
            NetworkServiceChannelState.LOGIN_FAILURE -> msg = activity.resources.getString(R.string.rtk_state_login_failure)
            NetworkServiceChannelState.TRANSMITTING -> msg = activity.resources.getString(R.string.rtk_state_transmitting)
            NetworkServiceChannelState.DISCONNECTED -> msg = activity.resources.getString(R.string.rtk_state_disconnected)
            NetworkServiceChannelState.ACCOUNT_ERROR -> msg = activity.resources.getString(R.string.rtk_state_account_error)
            NetworkServiceChannelState.SERVER_NOT_REACHABLE -> msg = activity.resources.getString(R.string.rtk_state_server_not_reachable)
            NetworkServiceChannelState.CONNECTING -> msg = activity.resources.getString(R.string.rtk_state_connecting)
            NetworkServiceChannelState.SERVICE_SUSPENSION -> msg = activity.resources.getString(R.string.rtk_state_service_suspension)
            NetworkServiceChannelState.INVALID_REQUEST -> msg = activity.resources.getString(R.string.rtk_state_invalid_request)
            else -> {}
        }
        networkServiceStateStr = msg
        print("RTK TESTING: network service state listener: state = $networkServiceStateStr")
    }

    override fun onReferenceStationSourceUpdate(source: ReferenceStationSource?) {
        // Resetting first means a null or unlisted source replaces any earlier label. For example,
        // an update with BASE_STATION followed by one with null leaves "unknown".
        referenceStation = "unknown"
        when (source) {
            ReferenceStationSource.BASE_STATION -> referenceStation = "BaseStation"
            ReferenceStationSource.CUSTOM_NETWORK_SERVICE -> referenceStation = "CustomNetwork"
            ReferenceStationSource.NETWORK_RTK -> referenceStation = "StationSourceNetwork"
            else -> {}
        }
    }

    override fun onUpdate(
        referenceStationSource: RTKConnectionStateWithBaseStationReferenceSource,
        information: RTKBaseStationInformation?
    ) {
        // Not needed for our purpose
    }

    /**
     * Null updates are dropped; otherwise the state is converted once and the same converted
     * object is handed to every observer.
     */
    override fun onUpdateBaseStationBatteryState(state: BaseStationBatteryState?) {
        state?.let {
            val mmeState = MMEDJIInterfaceUtilities.convertRTKBatteryState(state)
            observers.forEach { it.rtkDidUpdateBattery(mmeState) }
        }
    }

    /**
     * The base-station state is not forwarded directly. It is sent only after a
     * referencing-location query succeeds with a non-null location. The location itself is not put
     * into the converted state, and a failed query drops the update without any notice.
     */
    override fun onUpdateBaseStationState(state: BaseStationState?) {
        state?.let {
            val product = DJISDKManager.getInstance().product
            if (null != product) {
                val aircraft = product as? Aircraft
                aircraft?.let {
                    it.baseStation?.let {station->
                        station.getBaseStationReferencingLocation(object : CommonCallbacks.CompletionCallbackWith<LocationCoordinate3D> {
                            override fun onSuccess(location: LocationCoordinate3D?) {
                                location?.let {
                                    val mmeState = MMEDJIInterfaceUtilities.convertRTKStationState(state)
                                    observers.forEach { it.rtkDidUpdateBaseStation(mmeState) }
                                }
                            }
                            override fun onFailure(error: DJIError?) {
                            }
                        })
                    }
                }

            }
        }
    }


    /**
     * Listen for changes to the drone's / aircraft RTK
     */
    fun rtkStateCallback(state: RTKState) {
        // mmeState and rtkState refer to the same object, so observers receive the current labels.
        // For example, if the network last reported TRANSMITTING, this state carries the
        // rtk_state_transmitting text.
        val mmeState = MMEDJIInterfaceUtilities.convertRTKState(state)
        rtkState = mmeState
        rtkState?.networkServiceState = networkServiceStateStr
        rtkState?.referenceStation = referenceStation
        observers.forEach { it.rtkDidUpdate(mmeState) }
    }

    /**
     * Assign callback delegates
     *
     * @param completionHandler One-shot closure called after completion, optional error message
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        // Tracks whether an RTK was found so that the handler runs exactly once: with null on
        // success, or with "Missing RTK" after the lookup.
        var done = false
        val product = DJISDKManager.getInstance().product
        if (null != product) {
            val aircraft = product as? Aircraft
            aircraft?.let {
                it.flightController?.let { fc ->
                    fc.rtk?.let { rtk ->
                        rtk.setStateCallback(RTKState.Callback { state -> rtkStateCallback(state) })
                        rtk.addReferenceStationSourceCallback(this)
                        // The handler is called with no error only when the aircraft exposes an
                        // RTK; otherwise it is called with "Missing RTK".
                        completionHandler.invoke(null)
                        done = true
                    }
                }
            }
        }
        if (!done) {
            completionHandler.invoke("Missing RTK")
        }

        // Base-station listeners are registered after the completion handler has already run, and
        // even when no RTK was found.
        val product2 = DJISDKManager.getInstance().product
        if (null != product2) {
            val aircraft = product2 as? Aircraft
            aircraft?.let {
                it.baseStation?.let {station->
                    station.addBaseStationBatteryStateUpdatedCallback(this)
                    station.addBaseStationStateUpdatedCallback(this)
                }
            }

        }


    }

    /**
     * Start the RTK NTRIP server connection
     *
     * @param mountPoint String The NTRIP server mount point
     * @param psswd String The NTRIP user's password
     * @param port Int The port
     * @param userName String The NTRIP user name
     * @param serverAddress String The NTRIP server IP address (not URL)
     * @param completionHandler One-shot closure called after completion, optional error message
     */
    override fun startNTRIP(mountPoint: String, psswd: String, port: Int, userName: String, serverAddress: String, completionHandler: (String?) -> Unit) {
        // Settings are built before any aircraft check, so they are built even when the call ends
        // with "Missing RTK".
        val builder = NetworkServiceSettings.Builder()
        builder.mountPoint(mountPoint)
                .password(psswd)
                .port(port)
                .userName(userName)
                .ip(serverAddress)

        val settings = builder.build()
        // done becomes true as soon as setRtkEnabled is issued, not when it completes. The handler
        // is later called once from that asynchronous callback, either with the enable error or
        // through startService.
        var done = false
        val product = DJISDKManager.getInstance().product
        if (null != product) {
            val aircraft = product as? Aircraft
            aircraft?.let {
                it.flightController?.let { fc ->
                    fc.rtk?.let { rtk ->
                        rtk.setRtkEnabled(true) { djiError ->
                            if (null != djiError) {
                                // When enabling fails, the service is never started and only the
                                // DJI error description reaches the handler.
                                Log.d("TESTING", "error enabling RTK " + djiError.description)
                                completionHandler.invoke(djiError.description)
                            } else {
                                startService(rtk, settings, completionHandler)
                            }
                        }
                        done = true
                    }
                }
            }
        }
        if (!done) {
            completionHandler.invoke("Missing RTK")
        }
    }

    /**
     * Both timers start at the same moment rather than one after the other, so the service starts
     * about three seconds after the settings are applied. The handler is called once: with the
     * source error, with the start error, or with null on success. A failure while applying the
     * settings is not reported to the handler.
     */
    fun startService(rtk: dji.sdk.flightcontroller.RTK, settings: NetworkServiceSettings, completionHandler: (String?) -> Unit) {
        provider = RTKNetworkServiceProvider.getInstance()


        rtk.setReferenceStationSource(ReferenceStationSource.CUSTOM_NETWORK_SERVICE) { dJIError ->
            if (null != dJIError) {
                completionHandler.invoke(dJIError.description)
            } else {
                // Apply the custom network settings after a short delay
                MMETimer().startDelay(1000) {
                    provider?.let{
                        it.setCustomNetworkSettings(settings)
                    }
                }
                // Start the network service once the settings have been applied
                MMETimer().startDelay(4000) {
                    provider?.startNetworkService { error ->
                        when (null) {
                            error -> {
                                completionHandler.invoke(null)
                                // We need to listen for state changes associated with the network service
                                // like connected, disconnected, etc.
                                provider?.let { prov->
                                    prov.addNetworkServiceStateCallback {state: NetworkServiceState? ->
                                        state?.let {
                                            onNetworkServiceCallback(state)
                                        }
                                    }
                                }


                            }
                            else -> completionHandler.invoke(error.description)
                        }
                    }
                }
            }
        }
    }


}
