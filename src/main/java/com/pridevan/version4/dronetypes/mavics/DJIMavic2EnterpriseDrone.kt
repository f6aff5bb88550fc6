/*
 * Configures the Mavic 2 Enterprise drone type by giving inherited DJIV4DroneClass properties a
 * TPSRemote, a Mavic2EnterpriseCamera and the SDK display name of Model.MAVIC_2_ENTERPRISE. The
 * rest of the base setup stays as the superclass left it.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseCamera
import com.pridevan.version4.components.remote.remotetypes.TPSRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavic2EnterpriseDrone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = TPSRemote(activityInit)
        camera = Mavic2EnterpriseCamera(activityInit)

        productName = Model.MAVIC_2_ENTERPRISE.displayName
    }

}
