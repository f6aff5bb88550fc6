/*
 * A ThirdPartyCamera that SonyMSZCameraSkeleton.assemble configures during construction; its
 * settings setters still come unchanged from ThirdPartyCamera.
 */
package com.pridevan.version4.components.camera.types.sonycameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.SonyMSZCameraSkeleton

class AgronautCamera(activityInit: MMEActivity) : ThirdPartyCamera(activityInit) {

    init {
        SonyMSZCameraSkeleton.assemble(this)
    }
}
