/*
 * Implements a camera that drives no hardware: each setter that takes a completion handler ignores
 * its arguments and calls the handler with null, and most getters report a fixed value such as
 * AUTO exposure, automatic ISO, an f/2 aperture or a focus ring of 0. Construction hands the new
 * object to Phantom4ProCameraSkeleton.assemble, and defaultDrone wraps it in an MMEDefaultDrone.
 * Handlers run synchronously, before the method returns. disassemble tears the camera down by
 * clearing the preview, dropping observers and detaching from the activity.
 */
package com.pridevan.dronekitlibrary.mmedrone

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEVideoSource
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraWorkMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFileFormat
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShootMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms.Phantom4ProCameraSkeleton

/**
 * Being open, the class can be subclassed to override single no-op methods while keeping the rest,
 * and the activity goes straight to the MMECamera constructor.
 */
open class MMEDefaultCamera(activityInit: MMEActivity) : MMECamera(activityInit) {
    /**
     * The four identity properties start as null, and no code in this class assigns them later.
     */
    override var name: String? = null
    override var firmwareVersionStr: String? = null
    override var serialNumber: String? = null
    override var friendlyName: String? = null

    /**
     * Kotlin runs the property initializers above before this block, so any values assemble writes
     * into those properties are not reset to null afterwards.
     */
    init {
        Phantom4ProCameraSkeleton.assemble(this)
    }

    /**
     * Does nothing, so serialNumber keeps its current value.
     */
    override fun getSerialNumber_2() {
    }

    /**
     * Instead of focusing, sends the same fixed message to each registered observer's
     * cameraFocused. With no observers the call has no effect, and point is never read.
     */
    override fun focus(point: MMEPoint) {
        for (observer in this.observers) {
            observer.cameraFocused("Focus Unavailable with Custom Camera")
        }
    }

    /**
     * Calls the handler with null at once, on the caller's thread and before returning, without
     * switching to source; the same holds for every handler-taking setter below.
     */
    override fun setVideoStream(
        source: MMEVideoSource,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    /**
     * Interval shooting has no effect here: seconds is ignored, and stopInterval likewise does
     * nothing.
     */
    override fun startInterval(seconds: Int) {

    }

    override fun stopInterval() {

    }


    /**
     * No handler is taken, so callers get no sign that recording did not start.
     */
    override fun startVideoCapture() {
        //nothing here
    }

    override fun stopVideoCapture() {
        //nothing here
    }

    override fun setFocalLength(
        inTenthsOfMillimeters: Int,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    override fun setTheExposureMode(
        modeInit: MMEExposureMode,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    /**
     * Always reports AUTO with null, whatever setTheExposureMode was given, because no setting is
     * stored.
     */
    override fun getExposureMode(completionHandler: (MMEExposureMode?, String?) -> Unit) {
        completionHandler.invoke(MMEExposureMode.AUTO, null)
    }


    override fun getISO(completionHandler: (MMEIsoMode?, String?) -> Unit) {
        completionHandler.invoke(MMEIsoMode.MMEISO_AUTO, null)
    }


    /**
     * Unlike getISO and getExposureMode, puts the string "none" rather than null in the second
     * slot, so a caller that branches on that argument being non-null goes down its other path.
     */
    override fun getShutterSpeed(completionHandler: (MMEShutterSpeed?, String?) -> Unit) {
        completionHandler.invoke(MMEShutterSpeed.MME_SHUTTER_SPEED1, "none")
    }


    override fun setTheCameraMode(mode: MMECameraMode, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun cleanVideoPreview(completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    /**
     * The views, texture, activity and size are all ignored, and no preview is drawn.
     */
    override fun initVideoPreview(
        surfaceViewInit: SurfaceView,
        textureViewInit: TextureView,
        surfaceTextureInit: SurfaceTexture?,
        activityInit: MMEActivity,
        width: Int,
        height: Int,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    override fun surfaceCreated() {

    }

    override fun surfaceDestroyed() {

    }

    override fun surfaceChanged() {

    }

    override fun textureDestroyed() {

    }

    /**
     * Each call builds a new MMEDefaultDrone whose camera is this object, so several drones made
     * this way share one camera.
     */
    override fun defaultDrone(activityInit: MMEActivity) : MMEDrone{
        var drone = MMEDefaultDrone(activityInit)
        drone.camera = this
        return drone
    }

    /**
     * The upper value and the current value are both 0, so the focus ring range collapses to the
     * single value 0.
     */
    override fun getTheFocusRingUpperValue(completionHandler: (Int?, String?) -> Unit) {
        completionHandler.invoke(0,null)
    }

    override fun getTheFocusRingValue(completionHandler: (Int?, String?) -> Unit) {
        Log.d("focusSetting", "getTheFocusRingValue return 0 for custom camera")
        completionHandler.invoke(0,null)
    }

    override fun setTheFocusRingValue(value: Int, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }
    override fun getCapabilities(completionHandler: (MMECameraCapabilities?, String?) -> Unit) {

    }

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }


    /**
     * Clears the preview first, passing a handler that ignores its result, then detaches all
     * observers. Finally it replaces activity with a fresh MMEActivity, so this camera no longer
     * refers to the one it was built with.
     */
    override fun disassemble() {
        this.cleanVideoPreview({               })
        this.removeAllObservers()
        this.activity = MMEActivity()
    }

    override fun setStorageToSDCard(completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    /**
     * inherting is ignored, and there are no settings to load.
     */
    override fun loadSettings(inherting: Boolean) {

    }

    override fun getTheFocusMode(completionHandler: (String?, MMEFocusMode?) -> Unit) {
        completionHandler.invoke(null,MMEFocusMode.AUTO)
    }

    override fun setTheFocusMode(mode: MMEFocusMode, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheWhiteBalance(balance: MMEWhiteBalance, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun getTheWhiteBalance(completionHandler: (MMEWhiteBalance?, String?) -> Unit) {
        completionHandler.invoke(MMEWhiteBalance.AUTO, null)
    }

    override fun getAperture(completionHandler: (MMEAperture?, String?) -> Unit) {
        // Like getShutterSpeed, sends "none" instead of null alongside the fixed f/2 value.
        completionHandler.invoke(MMEAperture.MME_APERTURE__F2, "none")
    }

    override fun resetExposureCompensation() {

    }

    override fun setTheISO(isoInit: MMEIsoMode, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheAperture(apertureInit: MMEAperture, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheShutterSpeed(
        shutterSpeedInit: MMEShutterSpeed,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    override fun setTheCameraWorkMode(
        mode: MMECameraWorkMode,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    override fun setThePhotoFileFormat(
        format: MMEFileFormat,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }

    override fun setTheCameraShootMode(
        shootMode: MMEShootMode,
        completionHandler: (String?) -> Unit
    ) {
        completionHandler.invoke(null)
    }



    override fun setTheMeteringMode(mode: MMEMeteringMode, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheAspectRatio(ratioInit: MMEAspectRatio, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    /**
     * Returns true without taking a photo, and neither logErrors nor errorHandler is used, so
     * callers see success every time.
     */
    override fun takePhoto(
        logErrors: Boolean,
        errorHandler: (String?) -> Unit
    ): Boolean {
        return true
    }

    /**
     * The string is discarded.
     */
    override fun setCustomMediaInformation(strInit: String) {
    }

    override fun formatSDCard(completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheSharpness(value: Int, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    override fun setTheContrast(value: Int, completionHandler: (String?) -> Unit) {
        completionHandler.invoke(null)
    }

    /**
     * Both support checks answer false, whatever the setters above accept.
     */
    override fun isAdjustableApertureSupported(): Boolean {
        return false
    }

    override fun isAdjustableFocalPointSupported(): Boolean {
        return false
    }


}
