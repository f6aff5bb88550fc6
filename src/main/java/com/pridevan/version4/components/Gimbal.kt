/*
 * Drives the aircraft's DJI gimbal through the MMEGimbal abstraction. Each call looks up the
 * gimbal from the current DJISDKManager product. If the product is not an Aircraft with a gimbal,
 * the completion handler gets an error string instead of a DJI result. Mode and pitch commands
 * report the DJI error description, or null on success. setUpDelegate registers
 * gimbalStateCallback to keep attitudeInDegrees current, and disassemble clears that callback
 * before the superclass teardown.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalMode
import com.pridevan.version4.MMEDJIInterfaceUtilities

import dji.common.error.DJIError
import dji.common.gimbal.GimbalMode
import dji.common.gimbal.GimbalState
import dji.common.gimbal.Rotation
import dji.common.gimbal.RotationMode
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class Gimbal(activityInit: MMEActivity) : MMEGimbal(activityInit) {

    override var firmwareVersionStr: String? = null

    override var serialNumber: String? = null

    override var friendlyName: String? = null

    override var name: String? = null

    override var associatedFeature: SubscriptionFeature? = null

    override fun set(mode: MMEGimbalMode, completionHandler: (String?) -> Unit) {
        Log.d("TESTINGLEAKCANARY", "gimbal.kt set(mode:)")
        (DJISDKManager.getInstance().product as? Aircraft)?.gimbal?.let { gimbal ->

            val gimbalMode = when(mode) {

                // Any mode other than YAWFOLLOW and FREE falls through to FPV.
                MMEGimbalMode.YAWFOLLOW -> GimbalMode.YAW_FOLLOW
                MMEGimbalMode.FREE      -> GimbalMode.FREE
                else                    -> GimbalMode.FPV

            }

            gimbal.setMode(gimbalMode) { djiError ->

                Log.d("TESTINGLEAKCANARY", "gimbal.kt set(mode:) on Result")

                // djiError is null on success, so the handler then receives null.
                completionHandler(djiError?.description)

            }

        } ?: completionHandler("Unable to fetch gimbal")

    }


    /**
     * "Unable to fetch gimbal" is sent only when the safe-call chain yields null, meaning there is
     * no Aircraft or no gimbal; otherwise the DJI result decides.
     */
    override fun set(pitch: Int, completionHandler: (String?) -> Unit) {

        // Only the lower bound is clamped: -120 becomes -90, while -45 or any positive value
        // passes through unchanged.
        var cappedPitch = pitch

        //cap the pitch angle
        if (pitch < -90.0) {
            print("DJIGimbal: capped requested pitch angle: " + "to -90")
            cappedPitch = -90
        }

        // Recorded before the rotation is sent, so it holds the capped value even if there is no
        // gimbal or the rotation fails.
        this.commandedPitchValue = cappedPitch

        // Roll and yaw are Float.MAX_VALUE, the DJI Rotation builder's no-rotation marker, so only
        // pitch is commanded as an absolute angle.
        var rotation = Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE).pitch(cappedPitch.toFloat()).roll(Float.MAX_VALUE).yaw(Float.MAX_VALUE).ignore(false).build();

        (DJISDKManager.getInstance().product as? Aircraft)?.gimbal?.rotate(rotation, object: CommonCallbacks.CompletionCallback<DJIError?> {

            override fun onResult(djiError: DJIError?) {

                if (djiError != null) {
                    completionHandler(djiError.description)
                } else {
                    completionHandler(null)
                }

            }

        }) ?: completionHandler("Unable to fetch gimbal")

    }


    override fun disassemble()
    {
        Log.d("TESTINGLEAKCANARY", "Gimbal disassemble")
        (DJISDKManager.getInstance().product as? Aircraft)?.gimbal?.setStateCallback(null)
        // Replacing the field removes this gimbal's reference to the activity it was built with.
        activity = MMEActivity()
        super.disassemble()
    }

    fun gimbalStateCallback(newState: GimbalState) {

        // Refreshed on every state push from the SDK; this is the only place attitudeInDegrees is
        // updated here.
        attitudeInDegrees = MMEDJIInterfaceUtilities.convertGimbalAttitude(newState.attitudeInDegrees)

    }


    override fun setUpDelegate(completionHandler: (String?) -> Unit) {

        (DJISDKManager.getInstance().product as? Aircraft)?.gimbal ?.let {

            val handler: (gimbalState: GimbalState) -> Unit = { gimbalState ->

                this.gimbalStateCallback(gimbalState)

            }

            it.setStateCallback(handler)

            completionHandler(null)

        } ?: run {
            // The message comes from the current activity's resources; after disassemble that is
            // the replacement MMEActivity.
            completionHandler(activity.resources.getString(R.string.gimbal_not_found_message))
        }

    }

}
