/*
 * Sets up a Phantom 4 RTK drone object from a PSARemote, a P4PCamera built from the given
 * activity, the SDK model's display name, and a subscription feature tied to this model.
 */
package com.pridevan.version4.dronetypes.phantom4

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP4RTKDrone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit) {
    init {
        remote = PSARemote(activityInit)
        camera = P4PCamera(activityInit)

        // Fetches the P4_PRTK feature from SubscriptionFeatureManager. Of the drone types here,
        // only this one assigns associatedFeature.
        associatedFeature = SubscriptionFeatureManager
                .feature(SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE)

        productName = Model.PHANTOM_4_RTK.displayName
    }
}
