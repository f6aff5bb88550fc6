/*
 * Listens for DJI remote ID broadcast status and republishes it. setUpDelegate registers this
 * object with the UAS remote ID manager and sets the area code to US. onUpdate then turns each
 * status into the enabled and status fields and notifies every observer.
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

class DJI4RemoteIDController: MMERemoteIDController(), UASRemoteIDStatusListener {
    override var name: String? = null
    override var serialNumber: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var firmwareVersionStr: String? = null
    override var friendlyName: String? = null


    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        if(DJISDKManager.getInstance().uasRemoteIDManager != null){
        DJISDKManager.getInstance().uasRemoteIDManager.addUASRemoteIDStatusListener(this)
            DJISDKManager.getInstance().uasRemoteIDManager.setAreaCode(AreaCode.US)
        }
        // Success is reported even when the manager is missing, so the caller cannot tell whether
        // the listener was registered.
        completionHandler(null)
    }

    override fun onUpdate(status: UASRemoteIDStatus?) {
        // This flag is set even for a null status. In that case enabled and status keep their old
        // values and no observer is called.
        hasRecievedStatus = true
        if(status != null){
            enabled = status.isBroadcastRemoteIdEnabled
            // The four known working states map to their matching values. Any other state becomes
            // UNKOWN.
            if (status.remoteIdWorkingState == RemoteIdWorkingState.IDLE) {
                this.status = MMERemoteIDWorkingStatus.IDLE
            } else if (status.remoteIdWorkingState == RemoteIdWorkingState.WORKING) {
                this.status = MMERemoteIDWorkingStatus.WORKING
            } else if(status.remoteIdWorkingState == RemoteIdWorkingState.OPERATOR_LOCATION_LOST_ERROR) {
                this.status = MMERemoteIDWorkingStatus.LOCATION_LOST_ERROR
            } else if (status.remoteIdWorkingState == RemoteIdWorkingState.FIRMWARE_ERROR){
                this.status = MMERemoteIDWorkingStatus.FIRMWARE_ERROR
            } else if(status.remoteIdWorkingState == RemoteIdWorkingState.UNKNOWN_ERROR){
                this.status = MMERemoteIDWorkingStatus.UNKOWN_ERROR_STATUS
            } else {
                this.status = MMERemoteIDWorkingStatus.UNKOWN
            }
            // Observers hear about every non-null update, even when nothing changed.
            for(observer in observers){
                observer.updatedStatus(this.status,this.enabled)
            }
        }
    }
}
