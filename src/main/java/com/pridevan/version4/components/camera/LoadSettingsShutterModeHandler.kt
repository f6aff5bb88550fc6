/*
 * Ignores any error after settings load and has the camera determine its shutter mode only if the
 * subscription tier allows camera modes.
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType

internal class LoadSettingsShutterModeHandler(private val camera: CommonDJIV4Camera) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // determine current shutter mode
        if(camera.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)) {
            camera.determinShutter()
        }
    }
}
