/*
 * Configures a DJIV4DroneClass subtype at construction: flightTimeInMin of 45.0, a PAFRemote and
 * X3Camera on the same activity, the MATRICE_210_RTK display name and emptyGimbal true.
 */
package com.pridevan.version4.dronetypes.m200

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIM210RTKDrone(activityInit: MMEActivity): DJIV4DroneClass(activityInit){
    init {
        flightTimeInMin = 45.0
        remote = PAFRemote(activityInit)
        camera = X3Camera(activityInit)
        // This is the only drone type in this group to set associatedFeature; it looks up the
        // subscription feature for M210_RTK_FEATURE_TYPE when the object is constructed.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M210_RTK_FEATURE_TYPE)
        productName = Model.MATRICE_210_RTK.displayName
        emptyGimbal = true
    }
}
