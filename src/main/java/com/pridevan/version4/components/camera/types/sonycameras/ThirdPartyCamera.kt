/*
 * Base for camera types that ride on a DJIM600ProDrone by default and are marked registered as
 * soon as they are built. Each subclass in this package only adds an init block that hands the
 * object to a skeleton's assemble. Kotlin runs that block after this class's init, so the skeleton
 * already sees isRegistered as true. Every override here, setUpDelegate included, invokes its
 * completion handler on the caller's thread before returning. Code that chains its next step
 * inside the callback therefore runs straight through, with no waiting.
 */
package com.pridevan.version4.components.camera.types.sonycameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShootMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.m600.DJIM600ProDrone

import dji.common.camera.SettingsDefinitions

// Camera settings are not applied here; each setter completes at once without an error.
open class ThirdPartyCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // The flag is set in the constructor itself rather than in reply to any callback, so it is
        // already true before subclass init blocks or outside callers touch the object.
        this.isRegistered = true
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIM600ProDrone(activityInit)
        // Pointing the new drone's camera back at this object links the pair, so the drone reaches
        // this camera and its no-op setters.
        djivdc.camera = this
        return djivdc
    }

    /**
     * The ap argument is never read; this call and the other setters below differ only in their
     * parameter types.
     */
    override fun setTheAperture(ap: MMEAperture,
                                   completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheAspectRatio(ratio: SettingsDefinitions.PhotoAspectRatio,
                                      completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheCameraMode(mode: MMECameraMode,
                                     completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheCameraShootMode(shootMode: MMEShootMode,
                                          completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheContrast(contrasr: Int,
                                   completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheDJIPhotoFileFormat(format: SettingsDefinitions.PhotoFileFormat,
                                             completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheExposureMode(mode: SettingsDefinitions.ExposureMode, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheISO(iso: MMEIsoMode,
                              completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheMeteringMode(mode: SettingsDefinitions.MeteringMode,
                                    completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheSharpness(sharpness: Int,
                                    completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheShutterSpeed(shutterSpeed: MMEShutterSpeed, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setTheWhiteBalance(balance: MMEWhiteBalance,
                                       completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * No listener is attached here; the handler still gets null, so any setup that waits on it
     * carries on at once.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }
}
