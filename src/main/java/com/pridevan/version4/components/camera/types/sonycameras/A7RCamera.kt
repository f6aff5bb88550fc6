/*
 * A ThirdPartyCamera that SonyA7RCameraSkeleton.assemble configures during construction; its
 * settings setters still come unchanged from ThirdPartyCamera.
 */
package com.pridevan.version4.components.camera.types.sonycameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.SonyA7RCameraSkeleton

class A7RCamera(activityInit: MMEActivity) : ThirdPartyCamera(activityInit) {

    init {
        SonyA7RCameraSkeleton.assemble(this)
    }
}
