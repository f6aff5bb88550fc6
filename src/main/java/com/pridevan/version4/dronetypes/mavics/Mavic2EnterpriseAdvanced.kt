/*
 * Configures the Mavic 2 Enterprise Advanced drone type with a
 * Mavic2EnterpriseAdvancedVisualCamera and the display name of Model.MAVIC_2_ENTERPRISE_ADVANCED.
 * Unlike the other Mavic 2 Enterprise types, it uses a SportRemote.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseAdvancedVisualCamera
import com.pridevan.version4.components.remote.remotetypes.SportRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class Mavic2EnterpriseAdvanced(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = SportRemote(activityInit)
        camera = Mavic2EnterpriseAdvancedVisualCamera(activityInit)

        productName = Model.MAVIC_2_ENTERPRISE_ADVANCED.displayName

    }
}
