/*
 * Connects the DJI aircraft gimbal to MMEGimbal. setUpDelegate subscribes to gimbal state so that
 * attitudeInDegrees follows the converted DJI attitude. setAngle and setMode send pitch and mode
 * commands and report through completionHandler, passing null on success and an error description
 * otherwise. Each method looks up the aircraft again from DJISDKManager instead of keeping a
 * reference.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalMode
import com.pridevan.version4.MMEDJI4InterfaceUtilities

import dji.common.error.DJIError
import dji.common.gimbal.GimbalMode
import dji.common.gimbal.GimbalState
import dji.common.gimbal.Rotation
import dji.common.gimbal.RotationMode
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class DJI4Gimbal : MMEGimbal() {
    override var name: String? = null
    override var serialNumber: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var firmwareVersionStr: String? = null

    override var friendlyName: String? = null

    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product as? Aircraft
        // Unlike setAngle and setMode, this path reports a localized message from the app
        // resources.
        if (product == null || product.gimbal == null) {
            //Gimbal not available
            completionHandler(MMEApplication.getInstance().resources.getString(R.string.gimbal_not_found_message))
            return
        }
        product.gimbal?.setStateCallback { it -> gimbalStateCallback(it) }
        completionHandler(null)
    }

    fun gimbalStateCallback(gimbalState: GimbalState) {
        var attitude = gimbalState.attitudeInDegrees
        this.attitudeInDegrees = MMEDJI4InterfaceUtilities.convertGimbalAttitude(attitude)
    }

    override fun setAngle(angle: Int, completionHandler: (error: String?) -> Unit) {

        Log.d("testingCorner", "DJIGimbal: set pitch angle: to " + angle)
        var angle1 = angle
        // Pitch is clamped only from below. For example, -120 becomes -90, while positive values
        // pass through unchanged.
        if (angle1 < -90.0) {
            angle1 = -90
        }
        // This is recorded before the aircraft check, so it holds the requested pitch even when no
        // command is sent.
        commandedPitchValue = angle1
        // Only pitch is set, as an absolute angle.
        val rotate = Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
            .pitch(angle1.toFloat()).roll(Float.MAX_VALUE)
            .yaw(Float.MAX_VALUE).ignore(false).build()
        val product = DJISDKManager.getInstance().product as? Aircraft
        if (product == null || product.gimbal == null) {
            completionHandler("Unable to fetch gimbal")
            return
        }
        product.gimbal?.rotate(rotate, object : CommonCallbacks.CompletionCallback<DJIError?> {
            override fun onResult(p0: DJIError?) {
                if (p0 != null) {
                    completionHandler(p0.description)
                } else {
                    completionHandler(null)
                }
            }
        })
    }

    override fun setMode(mode: MMEGimbalMode, completionHandler: (error: String?) -> Unit) {
        Log.d("TESTINGLEAKCANARY", "gimbal.kt set(mode:)")
        // When the aircraft or gimbal is absent, this reports an error to completionHandler and returns.
        val product = DJISDKManager.getInstance().product as? Aircraft
            ?: return completionHandler("Unable to fetch gimbal")
        val gimbal = product.gimbal
            ?: return completionHandler("Unable to fetch gimbal")
        // YAWFOLLOW maps to YAW_FOLLOW and FREE maps to FREE. Any other mode falls back to FPV.
        var djiMode = GimbalMode.FPV
        if (mode === MMEGimbalMode.YAWFOLLOW) {
            djiMode = GimbalMode.YAW_FOLLOW
        } else if (mode === MMEGimbalMode.FREE) {
            djiMode = GimbalMode.FREE
        }
        gimbal.setMode(djiMode) { djiError ->
            Log.d("TESTINGLEAKCANARY", "gimbal.kt set(mode:) on Result")
            // A null error is passed through as null, which callers treat as success.
            completionHandler(djiError?.description)
        }
    }

}
