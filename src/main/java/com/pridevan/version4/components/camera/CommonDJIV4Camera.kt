/*
 * Adapts the app's MMECamera abstraction to the camera of the aircraft connected through the DJI
 * Mobile SDK. Almost every method looks up DJISDKManager's current product when it is called, goes
 * on only if that product is an Aircraft with a camera, and converts MME enums to SDK values
 * through MMEDJIInterfaceUtilities. Results come back through a completion handler or the
 * observers list, often after a hop onto workScope on the main dispatcher. Shared state is the
 * live-video pair codecManager and videoDataListener, the SystemState cached by the callbacks that
 * setUpDelegate registers, and the scope and flag that disassemble tears down. takePhoto cannot
 * succeed until setUpDelegate's system-state callback has fired at least once.
 */
package com.pridevan.version4.components.camera

import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView
import android.view.View

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraLoaders
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEVideoSource
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraWorkMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureSettings
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFileFormat
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShootMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.version4.MMEDJIInterfaceUtilities
import com.pridevan.version4.dronetypes.phantom4.DJIP4PV2Drone
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dji.common.camera.ExposureSettings
import dji.common.camera.SettingsDefinitions
import dji.common.camera.SettingsDefinitions.ExposureMode
import dji.common.camera.SettingsDefinitions.FocusMode
import dji.common.camera.SettingsDefinitions.ISO
import dji.common.camera.SettingsDefinitions.MeteringMode
import dji.common.camera.SettingsDefinitions.PhotoAspectRatio
import dji.common.camera.SettingsDefinitions.WhiteBalancePreset
import dji.common.camera.StorageState
import dji.common.camera.SystemState
import dji.common.camera.WhiteBalance
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.base.BaseProduct
import dji.sdk.camera.Lens
import dji.sdk.camera.VideoFeeder
import dji.sdk.codec.DJICodecManager
import dji.sdk.media.MediaFileInfo
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can override the SDK-typed overloads: setTheMeteringMode(MeteringMode),
 * setTheExposureMode(ExposureMode), setTheAspectRatio(PhotoAspectRatio) and
 * setTheDJIPhotoFileFormat. Here the MME-typed metering-mode and aspect-ratio overrides report
 * success without touching the camera.
 */
open class CommonDJIV4Camera(activityInit: MMEActivity): MMECamera(activityInit) {
    override var associatedFeature: SubscriptionFeature? = null
    override var serialNumber: String? = null
    override var name: String? = "cameraName"
    override var friendlyName: String? = "friendlyName"
    override var firmwareVersionStr: String? = null
    /**
     * Non-null exactly while a live preview decoder exists, so initVideoPreview uses it as the
     * guard against building a second codec, and both teardown paths null it.
     */
    private var codecManager:  DJICodecManager? = null
    /**
     * The last SystemState pushed by the camera through cameraSystemCallback. It stays null until
     * setUpDelegate has registered that callback and the camera has reported, and takePhoto
     * refuses to shoot while it is null.
     */
    var state: SystemState? = null
    /**
     * Kept as a field so that the same listener instance registered on the primary video feed can
     * later be removed from it.
     */
    private var videoDataListener: VideoFeeder.VideoDataListener? = null
    /**
     * The last SDK exposure settings that carried both a shutter speed and an aperture. Updates
     * with either value missing do not replace it.
     */
    private var djiExposureSettings: ExposureSettings? = null

    /**
     * Main-dispatcher scope used to deliver observer notifications from SDK callbacks. Once
     * disassemble cancels it and sets it to null, every later workScope?.launch call silently does
     * nothing.
     */
    private var workScope: CoroutineScope? = CoroutineScope(Dispatchers.Main)
    /**
     * Set only by disassemble. The loadSettings callback checks it so that a shoot-mode reply
     * arriving after teardown does not start further loads.
     */
    private var isDisassembled: Boolean = false

    //init
    override fun defaultDrone(activityInit: MMEActivity): MMEDrone = DJIP4PV2Drone(activityInit)

    //Hardware Features
    override fun isAdjustableApertureSupported(): Boolean {
        // Returns false when there is no product, when the product is not an Aircraft, or when it
        // has no camera, so callers cannot tell "unsupported" apart from "not connected".
        val camera = (DJISDKManager.getInstance().product as? Aircraft)?.camera
        return camera?.isAdjustableApertureSupported ?: false
    }
    override fun isAdjustableFocalPointSupported(): Boolean {
        val camera = (DJISDKManager.getInstance().product as? Aircraft)?.camera
        return camera?.isAdjustableFocalPointSupported ?: false
    }

    // Camera life cycle
    override fun surfaceCreated() {

    }
    override fun surfaceChanged() {

    }
    override fun surfaceDestroyed() {

    }

    /**
     * Every branch calls completionHandler(null), so callers never receive an error from here.
     * When settingsNumber equals the custom-camera value, nothing is set up. When a codec already
     * exists, the call is a no-op, which makes repeated calls safe. Otherwise the codec renders
     * into the given texture, and the SurfaceView is hidden.
     */
    override fun initVideoPreview(surfaceViewInit: SurfaceView, textureViewInit: TextureView, texture: SurfaceTexture?, activityInit: MMEActivity, width: Int, height: Int, completionHandler: (String?) -> Unit) {
        Log.d("TESTINGSURFACE","Common DJICamera: initVideoPreview")
        if (settingsNumber != CameraSettingsNumberController.customCamera()) {
            if (codecManager == null) {
                surfaceViewInit.visibility = View.GONE
                // The listener reads codecManager again on every frame. Once a teardown sets the
                // field to null, late frames are dropped by the ?. call and never reach a
                // destroyed decoder.
                videoDataListener = VideoFeeder.VideoDataListener { videoData, i ->
                    codecManager?.sendDataToDecoder(videoData, i)
                }
                Firebase.crashlytics.log("DJIV4Camera initVideoPrev. init codecManager.")
                // The codec is built and its key frame reset before the listener is registered on
                // the next line, so the first frame from the feed already finds a decoder waiting.
                codecManager = DJICodecManager(activity, texture, width, height).apply {
                    this.resetKeyFrame()
                }
                videoDataListener?.let { VideoFeeder.getInstance().primaryVideoFeed.addVideoDataListener(it)}
                completionHandler(null)
            } else {
                Log.d("TESTINGSURFACE","CommonDJICamera: codec manager is something, returning.")
                completionHandler(null)
            }
        } else {
            Log.d("TESTINGSURFACE","CommonDJICamera: initVideoPreview but we are custom - so do nothing....")
            completionHandler(null)
        }
    }

    /**
     * The codec is destroyed and the listener removed here; the next initVideoPreview creates and
     * registers new ones.
     */
    override fun textureDestroyed() {
        // Unlike cleanVideoPreview, this path does not reset the decoder and does not destroy the
        // VideoFeeder singleton, so the feed itself stays available.
        codecManager?.cleanSurface()
        codecManager?.destroyCodec()
        codecManager = null
        videoDataListener?.let { VideoFeeder.getInstance().primaryVideoFeed.removeVideoDataListener(it) }
        videoDataListener = null
        return
    }

    override fun cleanVideoPreview(completionHandler: (String?) -> Unit) {
        Log.d("TESTINGSURFACE","camera clean video preview")
        Firebase.crashlytics.log("DJIV4Camera cleanVideoPreview.")
        // Teardown order: reset the decoder, clear its surface, destroy the codec, and null the
        // field so the listener stops forwarding. After that the listener is unregistered, and
        // only then is the VideoFeeder instance destroyed, so the removal still runs against a
        // live feed.
        codecManager?.resetDecoder()
        codecManager?.cleanSurface()
        codecManager?.destroyCodec()
        codecManager = null
        videoDataListener?.let { VideoFeeder.getInstance().primaryVideoFeed.removeVideoDataListener(it) }
        videoDataListener = null
        VideoFeeder.getInstance().destroy()
        completionHandler(null)
        return
    }

    /**
     * The scope is cancelled first, so SDK callbacks that arrive during or after teardown cannot
     * launch observer notifications. Next isDisassembled is set, then video is cleaned, then the
     * four camera callbacks registered by setUpDelegate are cleared by passing null, and finally
     * observers are removed.
     */
    override fun disassemble() {
        Log.d("TESTINGCRASH","camera disassemble")
        Firebase.crashlytics.log("DJIV4Camera disassemble")
        workScope?.cancel()
        workScope = null
        isDisassembled = true
        cleanVideoPreview(DisassembleCallback)
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let { camera ->
                camera.setSystemStateCallback(null)
                camera.setNewGeneratedMediaFileInfoCallback(null)
                camera.setStorageStateCallBack(null)
                camera.setExposureSettingsCallback(null)
            }
        }
        // The activity is replaced with a fresh MMEActivity so this camera no longer refers to the
        // previous one. Any late SDK callback that writes to activity.mmeUserDefaults then reaches
        // the new object.
        activity = MMEActivity()
        removeAllObservers()
    }

    // GETS
    override fun getISO(completionHandler: (isoMode: MMEIsoMode?, error: String?) -> Unit) {
        // When there is no Aircraft or camera the handler is never called. Converting the SDK ISO
        // back to MMEIsoMode is left to IsoCallback. The getters below follow the same pattern.
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getISO(IsoCallback(completionHandler))
            }
        }
    }
    override fun getAperture(completionHandler: (aperture: MMEAperture?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getAperture(ApertureCallback(completionHandler))
            }
        }
    }
    /**
     * Not part of MMECamera. It reads the optical zoom focal length and leaves the conversion and
     * error reporting to FocalLengthCallback.
     */
    fun getFocalLength(completionHandler: (focalLength: Int?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getOpticalZoomFocalLength(FocalLengthCallback(completionHandler))
            }
        }
    }

    override fun getExposureMode(completionHandler: (exposureMode: MMEExposureMode?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getExposureMode(ExposureModeCallback(completionHandler))
            }
        }
    }

    override fun getShutterSpeed(completionHandler: (shutterSpeed: MMEShutterSpeed?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getShutterSpeed(ShutterSpeedCallback(completionHandler))
            }
        }
    }

    override fun getTheFocusRingValue(completionHandler: (value: Int?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getFocusRingValue(FocusRingValueCallback(completionHandler))
            }
        }
    }
    override fun getTheFocusRingUpperValue(completionHandler: (value: Int?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getFocusRingValueUpperBound(FocusRingUpperValueCallback(completionHandler))
            }
        }
    }
    /**
     * Unlike the other getters, this one skips the Aircraft cast and does answer when no camera is
     * found: it passes SUNNY together with the error "no camera".
     */
    override fun getTheWhiteBalance(completionHandler: (whiteBalance: MMEWhiteBalance?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        product?.camera?.let{ camera ->
            camera.getWhiteBalance(WhiteBalanceCallback(completionHandler))
        } ?: completionHandler(MMEWhiteBalance.SUNNY, "no camera")
    }
    override fun getTheFocusMode(completionHandler: (error: String?, focusMode: MMEFocusMode?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.getFocusMode(FocusModeCallback(completionHandler))
            }
        }
    }

    /**
     * Unlike most getters, this one always answers. With no camera it gives (null, "no camera"),
     * with a camera but null capabilities it gives (null, "no capabilities"), and otherwise it
     * gives the converted capabilities with no error.
     */
    override fun getCapabilities(completionHandler: (capabilities: MMECameraCapabilities?, error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        val camera = (product as? Aircraft)?.camera
        camera?.let { creamCamera ->
            creamCamera.capabilities?.let {
                val capabilities = MMEDJIInterfaceUtilities.convertCapabilities(creamCamera.capabilities)
                completionHandler(capabilities, null)
            } ?: completionHandler(null, "no capabilities")
        } ?: completionHandler(null, "no camera")
    }

    //SETS
    override fun setTheMeteringMode(mode: MMEMeteringMode, completionHandler: (error: String?) -> Unit) {
        completionHandler(null)
    }
    /**
     * Passes the SDK error description, or null on success, straight to the handler. Nothing is
     * saved to user defaults, and with no camera the handler is not called.
     */
    open fun setTheMeteringMode(mode: MeteringMode, completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setMeteringMode(mode) {
                    completionHandler(it?.description)
                }
            }
        }
    }
    /**
     * The MME value is converted to an SDK ISO before sending. On success the sent ISO is
     * converted back and its rawValue is stored under "isoSetting", so the stored number is the
     * one the camera accepted. The handler gets null or the DJIError description.
     */
    override fun setTheISO(isoInit: MMEIsoMode, completionHandler: (error: String?) -> Unit) {
        val iso: ISO = MMEDJIInterfaceUtilities.convertISO(isoInit)
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setISO(iso) { error ->
                    if (error == null) {
                        val mmeIso = MMEDJIInterfaceUtilities.convertISO(iso)
                        activity.mmeUserDefaults.setIntegerValue(mmeIso.rawValue, "isoSetting")
                    }
                    completionHandler(error?.description)
                }
            }
        }
        return
    }

    /**
     * Same round trip as setTheISO. On success the rawValue of the aperture converted back from
     * the sent SDK value is stored under "apertureSetting".
     */
    override fun setTheAperture(apertureInit: MMEAperture, completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                val aperture = MMEDJIInterfaceUtilities.convertAperture(apertureInit)
                camera.setAperture(aperture) { err ->
                    if (err == null) {
                        val mmeAperture = MMEDJIInterfaceUtilities.convertAperture(aperture)
                        activity.mmeUserDefaults.setIntegerValue(mmeAperture.rawValue, "apertureSetting")
                    }
                    completionHandler(err?.description)
                }
            }
        }
    }

    /**
     * Same round trip as setTheISO. On success the rawValue of the shutter speed converted back
     * from the sent SDK value is stored under "shutterSpeedSetting".
     */
    override fun setTheShutterSpeed(shutterSpeedInit: MMEShutterSpeed, completionHandler: (error: String?) -> Unit) {
        val shutterSpeed = MMEDJIInterfaceUtilities.convertShutterSpeed(shutterSpeedInit)
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setShutterSpeed(shutterSpeed) {err ->
                    if (err == null) {
                        val mmeShutterSpeed = MMEDJIInterfaceUtilities.convertShutterSpeed(shutterSpeed)
                        activity.mmeUserDefaults.setIntegerValue(mmeShutterSpeed.rawValue, "shutterSpeedSetting")
                    }
                    completionHandler(err?.description)
                }
            }
        }
    }

    /**
     * Sets compensation to the SDK's zero step N_0_0 with a null callback, so whether the camera
     * accepted it is never reported.
     */
    override fun resetExposureCompensation() {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let {
                val roundedCompensation = SettingsDefinitions.ExposureCompensation.N_0_0
                it.setExposureCompensation(roundedCompensation, null)
            }
        }
    }

    /**
     * Only CLOUDY and SUNNY have their own presets, and every other MMEWhiteBalance value is sent
     * as AUTO. For example, a value other than these two is stored and mirrored into
     * whiteBalanceSetting as the conversion of AUTO.
     */
    override fun setTheWhiteBalance(whiteBalance: MMEWhiteBalance, completionHandler: (error: String?) -> Unit) {
        val preset: WhiteBalancePreset = when (whiteBalance) {
            MMEWhiteBalance.CLOUDY -> {
                WhiteBalancePreset.CLOUDY
            }
            MMEWhiteBalance.SUNNY -> {
                WhiteBalancePreset.SUNNY
            }
            else -> {
                WhiteBalancePreset.AUTO
            }
        }
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setWhiteBalance(WhiteBalance(preset)) { err ->
                    if (err == null) {
                        // Unlike ISO, aperture and shutter speed, the stored value here is the SDK
                        // preset's own integer and not an MME rawValue. After that, the
                        // whiteBalanceSetting field is refreshed from the same preset.
                        activity.mmeUserDefaults.setIntegerValue(preset.value(), "whiteBalanceSetting")
                        whiteBalanceSetting = MMEDJIInterfaceUtilities.convertWhiteBalancePreset(preset)
                    }
                    completionHandler(err?.description)
                }
            }
        }
    }

    override fun setTheExposureMode(modeInit: MMEExposureMode, completionHandler: (error: String?) -> Unit) {
        val mode = MMEDJIInterfaceUtilities.convertExposureMode(modeInit)
        // The MME mode is converted and routed through the open SDK-typed overload so that
        // subclasses can intercept it. The caller's handler is wrapped in
        // SetTheExposureModeHandler.
        setTheExposureMode(mode, SetTheExposureModeHandler(completionHandler))

    }
    open fun setTheExposureMode(mode: ExposureMode, completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                if ((camera.capabilities.exposureModeRange().contains(mode)) && (camera.capabilities.exposureModeRange().size > 1)) {
                    camera.setExposureMode(mode) {err ->
                        val writableMode = MMEDJIInterfaceUtilities.convertExposureMode(mode)
                        if (err == null) {
                            activity.mmeUserDefaults.setIntegerValue(writableMode.rawValue, "exposureModeSetting")
                        }
                        completionHandler(err?.description)
                    }
                } else {
                    completionHandler("Mode not in range")
                }
            }
        }
        return
    }
    override fun setTheFocusMode(mode: MMEFocusMode, completionHandler: (error: String?) -> Unit) {
        // Only AUTO maps to the SDK's AUTO, and every other MMEFocusMode is sent as MANUAL. The
        // reply goes through the same FocusModeCallback type that the focus-mode getter uses.
        val writableMode: FocusMode = if (mode == MMEFocusMode.AUTO) {
            FocusMode.AUTO
        } else {
            FocusMode.MANUAL
        }
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setFocusMode(writableMode, FocusModeCallback(completionHandler))
            }
        }
    }
    /**
     * The ring value is passed through without a range check, and the reply goes through
     * FocusRingValueCallback. getTheFocusRingUpperValue gives the camera's upper bound.
     */
    override fun setTheFocusRingValue(value: Int, completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setFocusRingValue(value, FocusRingValueCallback(completionHandler))
            }
        }
    }
    /**
     * Registers the four camera callbacks that feed state, new-media notices, SD-card state and
     * exposure settings, and reports success. The early return means "Missing camera" is sent only
     * when no Aircraft camera was found. disassemble clears the same four callbacks.
     */
    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let { it ->
            it.setSystemStateCallback { cameraSystemCallback(it) }
            it.setNewGeneratedMediaFileInfoCallback { cameraNewMediaGeneratedCallback(it) }
            it.setStorageStateCallBack { cameraStorageStateCallback(it) }
            it.setExposureSettingsCallback { cameraExposureSettingsCallback(it) }
            completionHandler(null)
            return
        }
        completionHandler("Missing camera")
    }

    fun cameraSystemCallback(state: SystemState) {
        // The whole SystemState object is replaced on each report, so takePhoto always checks the
        // most recent snapshot.
        this.state = state
    }
    fun cameraNewMediaGeneratedCallback(info: MediaFileInfo) {
        // Handling of new media moves onto the main scope, so after disassemble the notice is
        // dropped.
        workScope?.launch {
            NewMediaGeneratedCallback(info, this@CommonDJIV4Camera)()
        }
    }

    fun cameraStorageStateCallback(state: StorageState) {
        // Only reports about the SD card update sdCardState, and reports for any other storage
        // location are ignored.
        if (state.storageLocation == SettingsDefinitions.StorageLocation.SDCARD) {
            sdCardState = MMEDJIInterfaceUtilities.convertStorageState(state)
        }
    }

    /**
     * Builds a display string from the shutter string, the ISO and the aperture string, each
     * formatted through DJIV4CameraConversionUtilities. For example, with the shutter known but no
     * aperture, observers receive "<shutter> ISO<iso> -- ", and "--" marks the missing value. The
     * trailing space is part of the string.
     */
    fun cameraExposureSettingsCallback(settingsInit: ExposureSettings) {
        val settings = settingsInit
        var apertureString = "--"
        var shutterString = "--"
        settings.let {
            if (it.aperture != null) {
                val aperture = it.aperture
                apertureString = DJIV4CameraConversionUtilities.getApertureStr(aperture)
            }
            if (it.shutterSpeed != null) {
                shutterString = DJIV4CameraConversionUtilities.getShutterSpeedString(it.shutterSpeed)
                val shutterSpeed = it.shutterSpeed
                // exposureTime is updated only when the report carries a shutter speed. Otherwise
                // the previous value is kept.
                exposureTime = DJIV4CameraConversionUtilities.getShutterSpeedFrom(shutterSpeed)
            }
            if (it.exposureCompensation != null) {
                val ev = it.exposureCompensation
                DJIV4CameraConversionUtilities.getCompensationStr(ev)
            }
        }

        val exposureSettings = "$shutterString ISO${settings.iso} $apertureString "
        observers.forEach {
            it.cameraGenerated(exposureSettings)
        }
        // A structured MMEExposureSettings is built and published only when both shutter speed and
        // aperture are present. In that case djiExposureSettings and exposureSettings are also
        // replaced. Otherwise observers receive only the display string.
        settings.shutterSpeed?.let { decimalShutterSpeed ->
            val shutterSpeed = MMEDJIInterfaceUtilities.convertShutterSpeed(decimalShutterSpeed)
            settings.aperture?.let { decimalAperture ->
                val aperture = MMEDJIInterfaceUtilities.convertAperture(decimalAperture)
                val iso = MMEDJIInterfaceUtilities.convertISO(settings.iso)
                val exposureSettings = MMEExposureSettings(shutterSpeed, aperture, iso)
                observers.forEach {
                    it.cameraGeneratedExposureSettings(exposureSettings)
                }
                djiExposureSettings = settings
                this.exposureSettings = exposureSettings
            }
        }
    }

    /**
     * Reads "dataCaptureFormat" from user defaults, and if that read throws, returns having done
     * nothing. The value "video" selects VIDEO, and any other value selects SINGLE. The remaining
     * loads run inside the shoot-mode callback, whether or not that callback carries an error.
     */
    override fun loadSettings(inheriting: Boolean) {
        var shootMode = MMEShootMode.SINGLE
        val format = try {activity.mmeUserDefaults.getStringValue("dataCaptureFormat")} catch(e: Exception) { return }
        if (format == "video") {
            shootMode = MMEShootMode.VIDEO
        }
        Firebase.crashlytics.log("DJIV4Camera loadSettings")
        setTheCameraShootMode(shootMode) {
            Firebase.crashlytics.log("set the camera shoot mode returned")
            // The shoot-mode reply can arrive after disassemble. Stopping here keeps the loaders
            // from calling back into a torn-down camera.
            if (isDisassembled) {
                Log.d("TESTINGCRASH","setTheCameraShoot mode returned but am disassembled")
                Firebase.crashlytics.log("set the camera shoot mode returned, is Dissemble,d RETURINNNNIIGG")
                return@setTheCameraShootMode
            }
            Firebase.crashlytics.log("set the camera shoot mode returned and continuing")
            // In photo mode, interval shooting is stopped before aspect ratio and photo file
            // format are reloaded. In video mode, any recording in progress is stopped instead.
            if (shootMode ==  MMEShootMode.SINGLE) {
                stopInterval()
                MMECameraLoaders().loadAspectRatio(this, aspectRatio, LoadSettingsCallback1)
                MMECameraLoaders().loadPhotoFileFormat(this, LoadSettingsCallback2)
            } else {
                stopVideoCapture()
            }

            MMECameraLoaders().loadSharpness(this, LoadSettingsCallback3)
            MMECameraLoaders().loadContrast(this, LoadSettingsCallback4)
            MMECameraLoaders().loadMeteringMode(this, LoadSettingsCallback5)

            // When inheriting, white balance, focus mode and exposure mode are not reloaded, so
            // the camera keeps the values it already has.
            if (!inheriting) {
                MMECameraLoaders().loadWhiteBalance(this, LoadSettingsCallback6)
                MMECameraLoaders().loadFocusMode(this, LoadSettingsNoOpHandler)
            }

            DJISDKManager.getInstance().product?.let { product ->
                (product as? Aircraft)?.let { aircraft ->
                    aircraft.camera?.let { camera ->
                        if ((camera.capabilities != null) && (camera.capabilities.exposureModeRange() != null))
                            // Uses the same "more than one mode" rule as setTheExposureMode.
                            // Third-party cameras, and the inheriting case, skip the exposure-mode
                            // load.
                            if ((camera.capabilities.exposureModeRange().size > 1) && !isThirdParty && !inheriting) {
                                MMECameraLoaders().loadExposureMode(this, LoadSettingsShutterModeHandler(this))
                            }
                    }
                }
            }
        }
        return
    }

    /**
     * Starts a sequential chain: shutter speed, then aperture, then ISO. Each load starts in the
     * previous one's completion, and the ISO result goes to DetermineIsoCallback.
     */
    fun determinShutter() {
        MMECameraLoaders().loadShutterSpeed(this) {
            determineAperture()
        }
    }
    fun determineAperture() {
        MMECameraLoaders().loadAperture(this) {
            determineISO()
        }
    }
    fun determineISO() {
        MMECameraLoaders().loadISO(this, DetermineIsoCallback)
    }

    /**
     * The result always goes to the observers' cameraFocused: null on success, "Setting Focus
     * Failed." when the SDK reports an error, "Focus Not Applicable" when the focal point cannot
     * be adjusted, and a camera-not-found message when there is no Aircraft camera. The point's
     * coordinates are converted to floats without scaling.
     */
    override fun focus(point: MMEPoint) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let{camera ->
            if (isAdjustableFocalPointSupported()) {
                camera.setFocusTarget(PointF(point.x.toFloat(), point.y.toFloat())) { err ->
                    if (err == null) {
                        observers.forEach {
                            it.cameraFocused(null)
                        }
                    } else {
                        observers.forEach {
                            it.cameraFocused("Setting Focus Failed.")
                        }
                    }
                }
            } else {
                observers.forEach {
                    it.cameraFocused("Focus Not Applicable")
                }
            }
        } ?: run {observers.forEach {
            it.cameraFocused("Setting Focus Failed: Camera not found.")
        }}
        return
    }

    /**
     * Returns true only when startShootPhoto was actually sent, and its outcome arrives later.
     * Every refusal is reported to observers on workScope and returns false. The state checks run
     * in order, and the first match wins. For example, a camera that is both recording and
     * overheating gets "Camera is Recording." and a call to stopVideoCapture.
     */
    override fun takePhoto(notifyOnError: Boolean, errorHandler: (String?) -> Unit): Boolean {
        if (state == null) {
            workScope?.launch {
                observers.forEach { it.takePhotoResponse("No camera state") }
            }
            return false
        }
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                val error: String? = if (state?.isShootingIntervalPhoto == true || state?.isShootingBurstPhoto == true) {
                    camera.stopShootPhoto { error ->
                        if (error == null) {
                            observers.forEach {
                                it.takePhotoResponse("Stop shoot photo Success: ")
                            }
                        } else {
                            observers.forEach {
                                it.takePhotoResponse("Stop shoot photo error: "+ error.description)
                            }
                        }
                    }
                    null
                } else if ((state?.isRecording == true) || (state?.isInPlayback == true)) {
                    // Recording and playback are both handled by calling stopVideoCapture and then
                    // refusing the shot.
                    stopVideoCapture()
                    "Camera is Recording."
                } else if (state?.isShootingSinglePhotoInRAWFormat == true) {
                    "Camera is Busy (RAW)."
                } else if (state?.hasError() == true) {
                    "Camera System Error."
                } else if (state?.isStoringPhoto == true) {
                    "Storing Photo Error."
                } else if (state?.isOverheating == true) {
                    "Camera Overheating."
                } else {
                    // Success is announced through notifyTakePhotoResponse on workScope. On
                    // failure the SDK's description always goes to errorHandler, and a busy notice
                    // goes to observers only when notifyOnError is true.
                    camera.startShootPhoto { err ->
                        if (err == null) {
                            workScope?.launch {
                                notifyTakePhotoResponse(this@CommonDJIV4Camera)
                            }
                        } else {
                            errorHandler(err.description)
                            if (notifyOnError) {
                                workScope?.launch {
                                    notifyTakePhotoBusy(this@CommonDJIV4Camera)
                                }
                            }
                        }
                    }
                    return true
                }
                if (error != null) {
                    workScope?.launch {
                        observers.forEach {
                            it.takePhotoResponse(error)
                        }
                    }
                    return false
                }
            }
        }
        // Reached when there is no camera, and also after stopping an interval or burst shot
        workScope?.launch {
            observers.forEach {
                it.takePhotoResponse("No camera")
            }
        }
        return false
    }

    //Video
    override fun startVideoCapture() {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let{camera ->
            if (camera.isFlatCameraModeSupported) {
                camera.setFlatMode(SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL) { err ->
                    if (err == null) {
                        camera.startRecordVideo { err ->
                            workScope?.launch {
                                notifyStartedRecordingVideo(err, this@CommonDJIV4Camera)
                            }
                        }
                    } else {
                        workScope?.launch {
                            notifySetModeFailed(this@CommonDJIV4Camera)
                        }
                    }
                }
            } else {
                camera.setMode(SettingsDefinitions.CameraMode.RECORD_VIDEO) { err ->
                    workScope?.launch {
                        startRecordingVideo(err, camera, this@CommonDJIV4Camera)
                    }
                }
            }
        } ?: observers.forEach {
            it.startedRecordingVideo("Camera not found")
        }
        return
    }
    /**
     * The SDK's stop result reaches observers through notifyStoppedRecordingVideo on workScope.
     * With no camera, observers are told directly with "Camera not found".
     */
    override fun stopVideoCapture() {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let{camera ->
            camera.stopRecordVideo { err ->
                workScope?.launch {
                    notifyStoppedRecordingVideo(err, this@CommonDJIV4Camera)
                }
            }
        } ?: observers.forEach {
            it.stoppedRecordingVideo("Camera not found")
        }
    }
    /**
     * Nothing is returned. On success the serialNumber field is overwritten, and on failure it
     * keeps its previous value, so callers have to read the field later.
     */
    override fun getSerialNumber_2() {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let { camera ->
                camera.getSerialNumber(object : CommonCallbacks.CompletionCallbackWith<String> {
                    override fun onSuccess(s: String?) {
                        serialNumber = s
                    }

                    override fun onFailure(error: DJIError?) {
                    }
                })
            }
        }
    }
    /**
     * Sends the custom text to be written into media files. The result callback is empty, so
     * failures are not reported.
     */
    override fun setCustomMediaInformation(strInit: String) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let { camera ->
                camera.setMediaFileCustomInformation(strInit) { }
            }
        }
    }
    /**
     * The focal length is passed through without a range check, and the handler is not called when
     * there is no camera.
     */
    override fun setFocalLength(focalLength: Int, completionHandler: (error: String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{ camera ->
                camera.setOpticalZoomFocalLength(focalLength) {
                    completionHandler(it?.description)
                }
            }
        }
    }
    /**
     * Three steps chained through callbacks: switch to INTERVAL shoot mode, apply the
     * time-interval settings, then start shooting. Each step runs whatever the previous step
     * returned, and nothing is reported back. The interval has a floor of 2: an input of 0 or 1
     * becomes 2, and 5 stays 5.
     */
    override fun startInterval(interval: Int) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                camera.setShootPhotoMode(SettingsDefinitions.ShootPhotoMode.INTERVAL) {
                    camera.setPhotoTimeIntervalSettings(
                        SettingsDefinitions.PhotoTimeIntervalSettings(
                            255,
                            max(interval, 2)
                        )
                    ) { it ->
                        camera.startShootPhoto {
                        }
                    }
                }
            }
        }
    }
    override fun stopInterval() {
        // Third-party cameras are skipped entirely. Otherwise shooting is stopped, and the result
        // is ignored.
        if (!isThirdParty) {
            val product: BaseProduct? = DJISDKManager.getInstance().product
            if (product is Aircraft) {
                product.camera?.let { camera ->
                    camera.stopShootPhoto {  }
                }
            }
        }
    }

    /**
     * Work mode and video stream selection (the next method) do nothing on this camera and always
     * report success.
     */
    override fun setTheCameraWorkMode(mode: MMECameraWorkMode, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setVideoStream(source: MMEVideoSource, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Passes the SDK's error description, or null on success. With no camera the message is
     * "Unable to find camera".
     */
    override fun formatSDCard(completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let {
            it.formatSDCard {
                completionHandler(it?.description)
            }
        } ?: completionHandler("Unable to find camera")
    }

    /**
     * Only cameras with internal storage need to be switched to the SD card, and the others report
     * success at once. Any SDK error is replaced by a fixed hint to check the SD card.
     */
    override fun setStorageToSDCard(completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let {
            if (it.isInternalStorageSupported) {
                it.setStorageLocation(SettingsDefinitions.StorageLocation.SDCARD) {
                    completionHandler(if (it == null) null else "Please check the SD card and storage destination.")
                }
            } else {
                completionHandler(null)
            }
        } ?: completionHandler("Unable to find camera")
    }

    /**
     * Sends the SDK aspect ratio directly. With no camera the handler is not called. The MME-typed
     * override below only reports success.
     */
    open fun setTheAspectRatio(ratio: PhotoAspectRatio, completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let {
            it.setPhotoAspectRatio(ratio) {
                completionHandler(it?.description)
            }
        }
    }

    override fun setTheAspectRatio(ratioInit: MMEAspectRatio, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }
    /**
     * Flat-mode cameras receive VIDEO_NORMAL or PHOTO_SINGLE, and other cameras receive
     * RECORD_VIDEO or SHOOT_PHOTO. Only VIDEO selects the video value, and every other mode
     * selects photo. With no camera the handler is not called.
     */
    override fun setTheCameraMode(mode: MMECameraMode, completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let{camera ->
                if (camera.isFlatCameraModeSupported) {
                    val cameraMode: SettingsDefinitions.FlatCameraMode = if (mode == MMECameraMode.VIDEO) {
                        SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL
                    } else {
                        SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE
                    }
                    camera.setFlatMode(cameraMode) {err ->
                        completionHandler(err?.description)
                    }
                } else {
                    val cameraMode: SettingsDefinitions.CameraMode = if (mode == MMECameraMode.VIDEO) {
                        SettingsDefinitions.CameraMode.RECORD_VIDEO
                    } else {
                        SettingsDefinitions.CameraMode.SHOOT_PHOTO
                    }
                    camera.setMode(cameraMode) {err ->
                        completionHandler(err?.description)
                    }
                }
            }
        }
        return
    }

    /**
     * Uses the same mapping as setTheCameraMode. On a flat-mode camera, only SINGLE and VIDEO are
     * acted on, and for any other shoot mode no call is made and the handler is not called. With
     * no camera the handler gets "Missing camera".
     */
    override fun setTheCameraShootMode(shootMode: MMEShootMode, completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let { camera ->
            if (camera.isFlatCameraModeSupported) {
                if (shootMode == MMEShootMode.SINGLE || shootMode == MMEShootMode.VIDEO)  {
                    val cameraMode: SettingsDefinitions.FlatCameraMode = if (shootMode == MMEShootMode.VIDEO) {
                        SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL
                    } else {
                        SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE
                    }
                    camera.setFlatMode(cameraMode) {err ->
                        completionHandler(err?.description)
                    }
                }
            } else {
                val cameraMode: SettingsDefinitions.CameraMode = if (shootMode == MMEShootMode.VIDEO) {
                    SettingsDefinitions.CameraMode.RECORD_VIDEO
                } else {
                    SettingsDefinitions.CameraMode.SHOOT_PHOTO
                }
                camera.setMode(cameraMode) {err ->
                    completionHandler(err?.description)
                }
            }
        } ?: completionHandler("Missing camera")
    }
    //Settings
    open fun setTheDJIPhotoFileFormat(format: SettingsDefinitions.PhotoFileFormat, completionHandler: (String?) -> Unit) {
        // SDK-level setter that subclasses may override. It reports the SDK error description, or
        // "there is no camera".
        Log.d("TESTINGRAW","commonDJICamera: setTheDJIPhotoFileFormat: $format")
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let {
            it.setPhotoFileFormat(format) { error ->
                completionHandler(error?.description)
                Log.d("TESTINGRAW","commonDJICamera: setTheDJIPhotoFileFormat: response: ${error?.description}")
            }
        } ?: run {
            Log.d("TESTINGRAW","commonDJICamera: setTheDJIPhotoFileFormat: there is no camera")
            completionHandler("there is no camera")
        }
    }
    override fun setThePhotoFileFormat(format: MMEFileFormat, completionHandler: (String?) -> Unit) {
        // RAW is sent as RAW_AND_JPEG, so each shot also produces a JPEG. RADIOMETRIC_JPEG maps to
        // itself, and every other format becomes plain JPEG. The call goes through the open
        // SDK-typed setter, with the handler wrapped in PhotoFileFormatHandler.
        val DJIPhotoFormat: SettingsDefinitions.PhotoFileFormat
        when (format) {
            MMEFileFormat.RAW -> {
                DJIPhotoFormat = SettingsDefinitions.PhotoFileFormat.RAW_AND_JPEG
            }
            MMEFileFormat.RADIOMETRIC_JPEG -> {
                DJIPhotoFormat = SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG
            }
            else -> {
                DJIPhotoFormat = SettingsDefinitions.PhotoFileFormat.JPEG
            }
        }
        Log.d("TESTINGRAW","setThePhotoFileFormat: $DJIPhotoFormat")
        setTheDJIPhotoFileFormat(DJIPhotoFormat, PhotoFileFormatHandler(completionHandler))
    }

    /**
     * Sharpness and contrast (the next method) pass their value to the SDK unchecked and report
     * "Unable to find camera" when no camera is found.
     */
    override fun setTheSharpness(sharpness: Int, completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let { camera ->
            camera.setSharpness(sharpness) {
                completionHandler(it?.description)
            }
        } ?: completionHandler("Unable to find camera")
    }

    override fun setTheContrast(contrast: Int, completionHandler: (String?) -> Unit) {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        (product as? Aircraft)?.camera?.let { camera ->
            camera.setContrast(contrast) {
                completionHandler(it?.description)
            }
        } ?: completionHandler("Unable to find camera")
    }

    /**
     * Returns the first INFRARED_THERMAL lens of a multi-lens camera. It returns null when the
     * camera has a single lens, when no thermal lens is listed, or when no Aircraft camera is
     * found.
     */
    fun getThermalLens(): Lens? {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let {
                val hasMultipleCameras = it.isMultiLensCameraSupported
                if (hasMultipleCameras) {
                    it.lenses?.forEach {
                        if (it.type == SettingsDefinitions.LensType.INFRARED_THERMAL) {
                            return it
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Any settingsNumber other than 19 or 20 gives null. The first lens in list order that matches
     * the selected type is returned, and a single-lens camera always gives null.
     */
    fun getSelectedLens(): Lens? {
        val product: BaseProduct? = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.camera?.let {
                val hasMultipleCameras = it.isMultiLensCameraSupported
                if (hasMultipleCameras) {
                    it.lenses?.let { lenses ->
                        lenses.forEach { lens ->
                            // Settings number 19 selects the zoom lens, 20 the thermal lens
                            if ((settingsNumber == 19) && lens.type == SettingsDefinitions.LensType.ZOOM) {
                                return lens
                            } else if ((settingsNumber == 20) && lens.type == SettingsDefinitions.LensType.INFRARED_THERMAL) {
                                return lens
                            }
                        }
                    }
                }
            }
        }
        return null
    }


}
