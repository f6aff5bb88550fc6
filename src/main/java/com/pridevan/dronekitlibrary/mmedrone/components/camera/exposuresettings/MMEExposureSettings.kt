/*
 * Groups a shutter speed, aperture and ISO mode into one mutable value, the type that
 * cameraGeneratedExposureSettings hands to observers.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

class MMEExposureSettings(shutterSpeedInit: MMEShutterSpeed, apertureInit: MMEAperture, isoInit: MMEIsoMode)
{
    var shutterSpeed = shutterSpeedInit
    var aperture = apertureInit
    var iso = isoInit
}
