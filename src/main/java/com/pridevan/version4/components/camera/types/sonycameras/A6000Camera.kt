/*
 * A ThirdPartyCamera that SonyA6000CameraSkeleton.assemble configures during construction; its
 * settings setters still come unchanged from ThirdPartyCamera.
 */
package com.pridevan.version4.components.camera.types.sonycameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.SonyA6000CameraSkeleton

class A6000Camera(activityInit: MMEActivity) : ThirdPartyCamera(activityInit) {

    init {
        SonyA6000CameraSkeleton.assemble(this)
    }
}
