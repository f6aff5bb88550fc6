/*
 * Configures a DJIV4DroneClass subtype at construction: flightTimeInMin of 45.0, a PAFRemote and
 * X3Camera on the same activity, the MATRICE_210_RTK_V2 display name and emptyGimbal true;
 * associatedFeature is left unset.
 */
package com.pridevan.version4.dronetypes.m200

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIM210RTKV2(activityInit: MMEActivity): DJIV4DroneClass(activityInit){
    init {
        flightTimeInMin = 45.0
        remote = PAFRemote(activityInit)
        camera = X3Camera(activityInit)
        productName = Model.MATRICE_210_RTK_V2.displayName
        emptyGimbal = true
    }
}
