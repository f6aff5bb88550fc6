package com.pridevan.mappilotproandroid.activities.newmission

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraShootPhotoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEPhotoFormat
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.mappilotproandroid.R
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * The CameraSettingsLoader class handles all the logic needed to load camere settings to a camera.
 * There are often settings that need to me set in a certain order so they do not conflict with each other.
 *
 * @param activityInit  The NewMissionActivity for callbacks and settings.
 */
internal class CameraSettingsLoader
(activityInit: NewMissionActivity){

    // Local Variables

    /// An instance of the owning NewMissionActivity.
    private var instance: NewMissionActivity = activityInit

    /**
     * loadSettings controls what camera settings get loaded into the camera.  Some settings are
     * dependent on other settings that may not have been set yet.  Therefore, we step through the
     * process one by one.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     * @param completionHandler Closure to call when ended
     */
    fun loadSettings(isAdvanced: Boolean, completionHandler: (MMEError?) -> Unit) {

        // determine the camera state and set it appropriately
        var cameraModeToSet = MMECameraMode.PHOTO
        // The dataCaptureFormat preference picks the camera mode here and the photo file format
        // later. Only "video" selects video mode; "raw", any other value or a missing key stays in
        // photo mode.
        val dataCaptureFormat = MMEUserDefaults.getInstance()
            .getStringValue("dataCaptureFormat")
        if (dataCaptureFormat == "video") {
            cameraModeToSet = MMECameraMode.VIDEO
        }

        // call the generic setting function
        instance.drone.camera.setTheCameraMode(cameraModeToSet) { error ->
            // initialize the camera storage
            this.loadSDStorage() {
                // set the appropriate settings from the users preference for the
                if (cameraModeToSet == MMECameraMode.PHOTO) {
                    // Photo or video settings start only inside the storage callback, which itself
                    // runs inside the mode callback. The error from setting the camera mode is not
                    // checked.
                    this.loadPhotoSettings(isAdvanced, completionHandler)
                } else {
                    this.loadVideoSettings(completionHandler)
                }
            }
        }

        Firebase.crashlytics.log("CameraSettingsLoader: loadSettings")
    }

    /**
     * The loadPhotoSettings will load a series of photo specific settings into the camera.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun loadPhotoSettings(isAdvanced: Boolean, function: (MMEError?) -> Unit) {

        // determine the appropriate shoot photo mode
        var shootPhotoMode = MMECameraShootPhotoMode.SHOOT_PHOTO
        // High-res shoot mode needs all three: the camera offers it, HighResSetting exists, and it
        // is true. Otherwise plain SHOOT_PHOTO is sent.
        if (instance.drone.camera.hasHighResOption) {
            if (MMEUserDefaults.getInstance().objectExists("HighResSetting") && MMEUserDefaults.getInstance().getBoolValue("HighResSetting")) {
                shootPhotoMode = MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES
            }
        }

        // set the shoot photo mode
        instance.drone.camera.setTheCameraShootPhotoMode(shootPhotoMode) { shootPhotoModeError ->
            Firebase.crashlytics.log("set the camera shoot mode returned and continuing")
            // check to see if there is an error but only display it if high res mode was selected
            if(shootPhotoMode == MMECameraShootPhotoMode.SHOOT_PHOTO_HIGH_RES && shootPhotoModeError != null) {
                // there is an error so lets alert the user
                val messagePackage = MMEAlertMessagePackage(instance)
                // This alert appears only when high-res was requested and failed. The chain
                // resumes from the OK button, so the remaining settings wait until the user
                // dismisses it.
                messagePackage.title = "Shoot Mode Error"
                messagePackage.message = "Unable to set Shoot Mode. Mapping specifications may be incorrect."
                messagePackage.addOKButton {
                    // continue on with the rest of the photo settings
                    this.loadPhotoSettingsNext(isAdvanced, function)
                }
                instance.messageManager.present(messagePackage, true)
            } else {
                // continue on with the rest of the photo settings
                this.loadPhotoSettingsNext(isAdvanced, function)
            }
        }
    }

    /**
     * More settings to load
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun loadPhotoSettingsNext(isAdvanced: Boolean, function: (MMEError?) -> Unit) {

        // stop any Photo Interval that was active
        instance.drone.camera.stopInterval { stopIntervalError ->
            // set the appropriate aspect ratio
            this.loadAspectRatio { aspectRatioError ->
                // check to see if there is an error but only display it if high res mode was selected
                if(aspectRatioError != null && instance.drone.camera.hasHighResOption && MMEUserDefaults.getInstance().objectExists("HighResSetting") && MMEUserDefaults.getInstance().getBoolValue("HighResSetting")) {
                    // there is an error so lets alert the user
                    val messagePackage = MMEAlertMessagePackage(instance)
                    // Aspect ratio errors are shown only under the same high-res conditions as the
                    // shoot mode. Any other aspect ratio error, and any stop interval error, is
                    // passed over and the chain continues.
                    messagePackage.title = "Aspect Ratio Error"
                    messagePackage.message = "Unable to set Aspect Ratio. Mapping specifications may be incorrect."
                    messagePackage.addOKButton {
                        // continue on with the rest of the photo settings
                        this.loadPhotoSettingsContinue(isAdvanced, function)
                    }
                    instance.messageManager.present(messagePackage, true)
                } else {
                    // continue on with the rest of the photo settings
                    this.loadPhotoSettingsContinue(isAdvanced, function)
                }
            }
        }
    }

    /**
     * All of the settings that need to be verified.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun loadPhotoSettingsContinue(isAdvanced: Boolean, function: (MMEError?) -> Unit) {

        // None of the step errors in this chain are checked. It always ends by passing null to the
        // completion, so a failed file format, sharpness, contrast or metering call is not
        // reported to the caller.
        this.loadPhotoFileFormat { photoFileFormatError ->
            this.loadSharpness { sharpnessError ->
                this.loadContrast { contrastError ->
                    this.loadMeteringMode { meteringModeError ->
                        this.loadUserControllableCameraSettings(isAdvanced) {
                            function(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Load all the camera setting that the user can control.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun loadUserControllableCameraSettings(isAdvanced: Boolean, function: () -> Unit) {

        // Advanced missions send none of the user-controllable settings (white balance, focus,
        // exposure, shutter, aperture, ISO). Only quick missions load them from the stored
        // preferences.
        if(isAdvanced) {
            // the user controllable settings are skipped in this case
            this.continueAfterUserControllableSettings(isAdvanced, function)
        } else {
            // The order is white balance, then focus, then exposure mode, then shutter, aperture
            // and ISO. Shutter, aperture and ISO are only sent after the exposure mode. That needs
            // more than one exposure mode, a camera that is not third party, and a tier that
            // allows camera modes.
            this.loadWhiteBalance { whiteBalanceError ->
                this.loadFocusMode { focusModeError ->
                    instance.drone.camera.getCapabilities { capabilties, error ->
                        if(capabilties != null) {
                            // check to see if more then one mode is available
                            var modesAvailable = capabilties.exposureModeRange.size
                            // if the aircraft we are using is a 3rd party and it has the exposure mode capability we need to disable it
                            if(modesAvailable > 1 && !instance.drone.camera.isThirdParty) {
                                // check to see if the user is allowed to have manual camera settings for exposure modes
                                if(!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)) {
                                    this.continueAfterUserControllableSettings(isAdvanced, function)
                                } else {
                                    this.loadExposureMode { exposureModeError ->
                                        // check to see if the user is allowed to have manual camera settings for exposure modes
                                        if(!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE)) {
                                            this.continueAfterUserControllableSettings(isAdvanced, function)
                                        } else {
                                            this.determineShutter(isAdvanced, function)
                                        }
                                    }
                                }
                            } else {
                                this.continueAfterUserControllableSettings(isAdvanced, function)
                            }
                        } else {
                            // Without capabilities, exposure, shutter, aperture and ISO are
                            // skipped, but the chain still completes.
                            this.continueAfterUserControllableSettings(isAdvanced, function)
                        }
                    }
                }
            }
        }
    }

    /**
     * Load the camera storage space.
     *
     */
    private fun loadSDStorage(function: () -> Unit) {
        // third party cameras keep their current storage
        if(instance.drone.camera.isThirdParty) {
            function()
        } else {
            // switch to the SD card and show a possible error to the user
            instance.drone.camera.setStorageToSDCard { sdcardError ->
                if(sdcardError != null) {
                    // An SD card error does not end setup. The user sees the message, and the
                    // remaining settings continue after OK.
                    val messagePackage = MMEAlertMessagePackage(instance)
                    val errorString = instance.resources.getString(R.string.sus_camera_storage_error_title)
                    messagePackage.title = errorString
                    messagePackage.message = sdcardError
                    messagePackage.addOKButton {
                        // continue on with the rest of the settings
                        function()
                    }
                    instance.messageManager.present(messagePackage, true)
                } else {
                    function()
                }
            }
        }
    }

    /**
     * Load of all the Video specific camera settings.
     *
     */
    private fun loadVideoSettings(function: (MMEError?) -> Unit) {
        // For video, the only step is stopping any running capture. Its error goes straight to the
        // completion, and no exposure or format settings are loaded.
        instance.drone.camera.stopVideoCapture(function)
    }

    /**
     * Determine the settings the shutter setting.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun determineShutter(isAdvanced: Boolean, function: () -> Unit) {
        this.loadShutterSpeed {  shutterError ->
            this.determineAperture(isAdvanced, function)
        }
    }

    /**
     * Determine what aperture mode is needed
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun determineAperture(isAdvanced: Boolean, function: () -> Unit) {
        this.loadAperture { apertureError ->
            this.determineISO(isAdvanced, function)
        }
    }

    /**
     * Determine the setting for the ISO
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun determineISO(isAdvanced: Boolean, function: () -> Unit) {
        this.loadISO { isoError ->
            this.continueAfterUserControllableSettings(isAdvanced, function)
        }
    }

    /**
     * Final part of the camera settings setup.
     *
     * @param isAdvanced If True is it as advanced mission, if False it is a quick mission.
     */
    private fun continueAfterUserControllableSettings(isAdvanced: Boolean, function: () -> Unit) {
        // All user-controllable paths end here, so every branch above calls function once.
        function()
    }

    /**
     * Load the Exposure Mode.
     *
     */
    private fun loadExposureMode(function: (String?) -> Unit) {
        var exposureMode = MMEExposureMode.AUTO
        if (MMEUserDefaults.getInstance().objectExists("exposureModeSetting")) {
                val exposureModeInt = MMEUserDefaults.getInstance().getIntegerValue("exposureModeSetting")
    Log.d("TESTINGCAMERA", "loadExposureMODE setting read as: ${exposureModeInt}")
                // A null stored integer leaves AUTO in place; otherwise the integer is wrapped as
                // given.
                val nextExposureMode = exposureModeInt?.let { MMEExposureMode(it) }
                if (nextExposureMode != null) {
                    exposureMode = nextExposureMode
                }
            }
        Log.d("TESTINGCAMERA", "loadExposureMODE attempting: ${exposureMode}")
        instance.drone.camera.setTheExposureMode(exposureMode) { error ->
            function(error)
        }
    }

    /**
     * Load the WhiteBalance.
     *
     */
    private fun loadWhiteBalance(function: (String?) -> Unit) {
        var whiteBalanceValue = MMEWhiteBalance.AUTO
        if (MMEUserDefaults.getInstance().objectExists("whiteBalanceSetting")) {
            val whiteBalanceValueInt = MMEUserDefaults.getInstance().getIntegerValue("whiteBalanceSetting")
            // Only the SUNNY and CLOUDY raw values are honoured. Any other stored integer, or a
            // null read, falls back to AUTO.
            if (whiteBalanceValueInt == MMEWhiteBalance.SUNNY.rawValue) {
                whiteBalanceValue = MMEWhiteBalance.SUNNY
            } else if (whiteBalanceValueInt == MMEWhiteBalance.CLOUDY.rawValue) {
                whiteBalanceValue = MMEWhiteBalance.CLOUDY
            } else {
                whiteBalanceValue = MMEWhiteBalance.AUTO
            }
        }
        instance.drone.camera.setTheWhiteBalance(whiteBalanceValue) { error ->
            function(error)
        }
    }

    /**
     * Load the Metering Mode.
     *
     */
    private fun loadMeteringMode(function: (String?) -> Unit) {
        // Metering is always AVERAGE; no preference is read.
        val meteringMode = MMEMeteringMode.AVERAGE
        instance.drone.camera.setTheMeteringMode(meteringMode) { error ->
            function(error)
        }
    }

    /**
     * Load the Sharpness Mode.
     *
     */
    private fun loadSharpness(function: (String?) -> Unit) {
        // Sharpness and contrast are always sent as 0; no preference is read for either.
        val sharpness = 0
        instance.drone.camera.setTheSharpness(sharpness) { error ->
            function(error)
        }
    }

    /**
     * Load the Contrast Mode.
     *
     */
    private fun loadContrast(function: (String?) -> Unit) {
        val contrast = 0
        instance.drone.camera.setTheContrast(contrast) { error ->
            function(error)
        }
    }

    /**
     * Load the Aspect Ratio Mode.
     *
     */
    private fun loadAspectRatio(function: (String?) -> Unit) {
        // This sends back the value from camera.getAspectRatio() and passes the callback straight
        // through.
        instance.drone.camera.setTheAspectRatio(instance.drone.camera.getAspectRatio(), function)
    }

    /**
     * Load the proper Photo File Format Mode.
     *
     */
    private fun loadPhotoFileFormat(function: (String?) -> Unit) {

        // determine the appropriate photo file format
        var photoFileFormat = MMEPhotoFormat.JPEG

        val dataCaptureFormat = MMEUserDefaults.getInstance()
            .getStringValue("dataCaptureFormat")
        // Only "raw" selects RAW; every other value keeps JPEG. Video mode never reaches this
        // step, because it takes the video branch instead.
        if (dataCaptureFormat == "raw") {
            photoFileFormat = MMEPhotoFormat.RAW
        }

        instance.drone.camera.setThePhotoFileFormat(photoFileFormat) { error ->
            function(error)
        }
    }

    /**
     * Load a Shutter Mode.
     *
     */
    private fun loadShutterSpeed(function: (String?) -> Unit) {
        // With no stored shutterSpeedSetting, or a null read, MME_SHUTTER_SPEED1 is sent.
        var shutterFormat = MMEShutterSpeed.MME_SHUTTER_SPEED1
        if (MMEUserDefaults.getInstance().objectExists("shutterSpeedSetting")) {
            val shutterSpeedInt = MMEUserDefaults.getInstance().getIntegerValue("shutterSpeedSetting")
            val nextShutter = shutterSpeedInt?.let { MMEShutterSpeed(it) }
            if (nextShutter != null) {
                shutterFormat = nextShutter
            }
        }
        instance.drone.camera.setTheShutterSpeed(shutterFormat) { error ->
            function(error)
        }
    }

    /**
     * Load the ISO.
     *
     */
    private fun loadISO(function: (String?) -> Unit) {
        // With no stored isoSetting, or a null read, MMEISO_AUTO is sent.
        var isoFormat = MMEIsoMode.MMEISO_AUTO
        if (MMEUserDefaults.getInstance().objectExists("isoSetting")) {
            val isoInt = MMEUserDefaults.getInstance().getIntegerValue("isoSetting")
            val nextISO = isoInt?.let { MMEIsoMode(it) }
            if (nextISO != null) {
                isoFormat = nextISO
            }
        }
        instance.drone.camera.setTheISO(isoFormat) { error ->
            function(error)
        }
    }

    /**
     * Load the Apeture.
     *
     */
    private fun loadAperture(function: (String?) -> Unit) {
        // With no stored apertureSetting, or a null read, MME_APERTURE_F1_DOT6 is sent.
        var apertureFormat = MMEAperture.MME_APERTURE_F1_DOT6
        if (MMEUserDefaults.getInstance().objectExists("apertureSetting")) {
            val apertureInt = MMEUserDefaults.getInstance().getIntegerValue("apertureSetting")
            val nextAperture = apertureInt?.let { MMEAperture(it) }
            if (nextAperture != null) {
                apertureFormat = nextAperture
            }
        }
        instance.drone.camera.setTheAperture(apertureFormat) { error ->
            function(error)
        }
    }

    ////////////////////////////////////// FOCUS ///////////////////////////////////////////////////
    private fun loadFocusMode(function: (String?) -> Unit) {
        //determine if we have subscription access to this feature
        if(!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            // Without the focus control feature, the camera is set to AUTO focus whatever
            // focusModeSetting holds, and the focus ring is never touched.
            instance.drone.camera.setTheFocusMode(MMEFocusMode.AUTO) { error ->
                function(error)
            }
        } else {
            //check what is stored in userDefaults
            var focusMode = MMEFocusMode.AUTO
            if (MMEUserDefaults.getInstance().objectExists("focusModeSetting")) {
                val focusModeInt = MMEUserDefaults.getInstance().getIntegerValue("focusModeSetting")
                // A stored 0 means AUTO. Any other value, including a null read, means MANUAL.
                focusMode = if (focusModeInt == 0) MMEFocusMode.AUTO else MMEFocusMode.MANUAL
            }
            //set the focusMode and manage the callback to next item
            instance.drone.camera.setTheFocusMode(focusMode) { error ->
                if(focusMode == MMEFocusMode.MANUAL && error == null) {
                    // The focus ring is loaded only after MANUAL focus was set without error. Its
                    // result replaces the focus mode result passed on.
                    this.loadFocusRing() { ringError ->
                        function(ringError)
                    }
                } else {
                    function(error)
                }
            }
        }
    }

    /**
     * Load the focus ring value if is applicable.
     *
     * @param function  Function that is called after the focus ring is loaded
     */
    private fun loadFocusRing(function: (String?) -> Unit) {
        //determine if we have subscription access to this feature
        if(!MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            // The tier is checked again here, so without the feature this returns null and sends
            // nothing to the ring.
            function(null)
        } else {
            if (MMEUserDefaults.getInstance().objectExists("focusRingValueSetting")) {
                val ringValue =
                    MMEUserDefaults.getInstance().getIntegerValue("focusRingValueSetting")
                instance.drone.camera.setTheFocusRingValue(ringValue) { error ->
                    function(error)
                }
            } else {
                // no stored ring value, continue with the chain
                function(null)
            }
        }
    }
}
