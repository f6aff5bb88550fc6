/*
 * Passes the DJI SDK's remote ID status updates on to this controller's observers. setUpDelegate
 * registers this object as the status listener and sets the area code to US. Each onUpdate sets
 * the enabled and working-status fields from the SDK status and then pushes both to every
 * observer. disassemble unregisters the listener and drops the observers.
 */
package com.pridevan.version4.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDController
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDWorkingStatus

import dji.sdk.sdkmanager.DJISDKManager
import dji.sdk.uas.AreaCode
import dji.sdk.uas.RemoteIdWorkingState
import dji.sdk.uas.UASRemoteIDStatus
import dji.sdk.uas.UASRemoteIDStatusListener

class RemoteIDController: MMERemoteIDController(), UASRemoteIDStatusListener {
    override var name: String? = null
    override var friendlyName: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null


    override fun disassemble() {
        // Unregisters first so that no further onUpdate callbacks reach observers that are being
        // removed below.
        DJISDKManager.getInstance()?.uasRemoteIDManager?.removeUASRemoteIDStatusListener(this)

        removeAllObservers()
        super.disassemble()
    }

    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        // When the SDK manager or its remote ID manager is null, no listener is registered, yet
        // the completion handler still reports success with null.
        if (DJISDKManager.getInstance()?.uasRemoteIDManager != null){
            DJISDKManager.getInstance().uasRemoteIDManager!!.addUASRemoteIDStatusListener(this)
            DJISDKManager.getInstance().uasRemoteIDManager!!.setAreaCode(AreaCode.US)
        }
        completionHandler(null)
    }


    override fun onUpdate(status: UASRemoteIDStatus?) {
        // Set before the null check, so a null status still counts as received even though no
        // field changes and no observer is notified.
        hasRecievedStatus = true
        if (status != null){
            enabled = status.isBroadcastRemoteIdEnabled
            this.status =
                when (status.remoteIdWorkingState) {
                    RemoteIdWorkingState.IDLE -> MMERemoteIDWorkingStatus.IDLE
                    RemoteIdWorkingState.WORKING -> MMERemoteIDWorkingStatus.WORKING
                    RemoteIdWorkingState.OPERATOR_LOCATION_LOST_ERROR -> MMERemoteIDWorkingStatus.LOCATION_LOST_ERROR
                    RemoteIdWorkingState.FIRMWARE_ERROR -> MMERemoteIDWorkingStatus.FIRMWARE_ERROR
                    RemoteIdWorkingState.UNKNOWN_ERROR -> MMERemoteIDWorkingStatus.UNKOWN_ERROR_STATUS
                    else -> {
                        MMERemoteIDWorkingStatus.UNKOWN
                    }
                }

            // Both values were just assigned above, so each non-null update delivers the fresh
            // pair to observers.
            for(observer in observers){
                observer.updatedStatus(this.status!!, this.enabled!!)
            }
        }
    }
}
