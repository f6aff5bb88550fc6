/*
 * A ThirdPartyCamera that SonyA7R4CameraSkeleton.assemble configures during construction; its
 * settings setters still come unchanged from ThirdPartyCamera.
 */
package com.pridevan.version4.components.camera.types.sonycameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.SonyA7R4CameraSkeleton

class A7R4Camera(activityInit: MMEActivity) : ThirdPartyCamera(activityInit) {

    init {
        SonyA7R4CameraSkeleton.assemble(this)
    }
}
