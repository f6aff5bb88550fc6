/*
 * Configures the Matrice 300 RTK drone type on top of DJIV4DroneClass. It assigns a TPSRemote, an
 * X3Camera, the SDK display name of Model.MATRICE_300_RTK and the M300 RTK subscription feature.
 * It then detaches the inherited mission executioner from the flight controller and attaches it
 * again as an MMEFlightControllerObserver.
 */
package com.pridevan.version4.dronetypes.m300

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.TPSRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIM300RTKDrone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = TPSRemote(activityInit)
        camera = X3Camera(activityInit)

        //subscription associated with this feature
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M300_RTK_FEATURE_TYPE)

        productName = Model.MATRICE_300_RTK.displayName

        // FLIGHT CONTROLLER STUFF
        flightController?.remove(missionExecutioner)
        // The base constructor runs before this init block, so both calls act on inherited values.
        // If flightController is null, both are skipped. The cast throws ClassCastException when
        // missionExecutioner does not implement MMEFlightControllerObserver.
        flightController?.add(missionExecutioner as MMEFlightControllerObserver)

        //CAMERA
        emptyGimbal = true
    }
}
