/*
 * Holder for the exposure values a camera reports it supports, passed to the completion handler of
 * MMECamera.getCapabilities. Each list starts empty and is mutable, so it can be filled in place
 * or replaced.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed

class MMECameraCapabilities {
    var exposureModeRange: MutableList<MMEExposureMode> = mutableListOf<MMEExposureMode>()
    var shutterSpeedRange: MutableList<MMEShutterSpeed> = mutableListOf<MMEShutterSpeed>()
    var apertureRange: MutableList<MMEAperture> = mutableListOf<MMEAperture>()
    var isoRange: MutableList<MMEIsoMode> = mutableListOf<MMEIsoMode>()

}
