/*
 * Configures the Mavic 2 Enterprise Dual drone type with a TPSRemote, an X3Camera and the SDK
 * display name of Model.MAVIC_2_ENTERPRISE_DUAL.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.TPSRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavic2EnterpriseDualDrone(activityInit: MMEActivity):
    DJIV4DroneClass(activityInit) {

    init {
        remote = TPSRemote(activityInit)
        camera = X3Camera(activityInit)

        // Unlike the plain Mavic 2 Enterprise type, this type sets associatedFeature. The feature
        // is looked up by its type key while the drone object is being constructed.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType
                .MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE)

        productName = Model.MAVIC_2_ENTERPRISE_DUAL.displayName
    }
}
