/*
 * Restores camera settings on an MMECamera, one setting per method, and passes the camera setter's
 * error string (null on success) to the caller's completion handler. Most methods read an integer
 * or string from the activity's mmeUserDefaults and fall back to a fixed default when the key is
 * missing or unmapped. Contrast, sharpness, metering, shoot mode, aspect ratio and focal length
 * take fixed or caller-supplied values instead. Focus handling is gated by the subscription tier
 * manager, and loadFocusMode chains into loadFocusRing after a successful switch to manual. The
 * class keeps no state of its own.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFileFormat
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEMeteringMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShootMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance

class MMECameraLoaders {

    // Applies the saved focus ring value, only if the subscription tier allows focus control and a value is stored
    internal fun loadFocusRing(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // A tier without focus control is reported as success (null error), so a caller restoring
        // settings in sequence carries on rather than treating it as a failure.
        if (!camera.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            completionHandler(null)
            return
        }

        if (camera.activity.mmeUserDefaults.objectExists("focusRingValueSetting")) {
            // The stored integer goes to the camera unchanged; whatever error the setter reports
            // becomes this method's result.
            camera.setTheFocusRingValue(camera.activity.mmeUserDefaults.getIntegerValue("focusRingValueSetting")) { error ->
                completionHandler(error)
            }
        }
    }

    fun loadAperture(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // Default aperture is F1.6 unless a valid one is saved
        var selectedAperture = MMEAperture.MME_APERTURE_F1_DOT6
        if (camera.activity.mmeUserDefaults.objectExists("apertureSetting")) {
            // The stored integer is converted to an aperture; a null result, for a value with no
            // matching aperture, leaves the F1.6 default in place.
            val apertureSettingAttempt = MMEAperture(camera.activity.mmeUserDefaults.getIntegerValue("apertureSetting"))
            if (apertureSettingAttempt != null)
                selectedAperture = apertureSettingAttempt
        }
        camera.setTheAperture(selectedAperture) { error ->
            completionHandler(error)
        }
    }

    fun loadAspectRatio(camera: MMECamera, aspectRatio: MMEAspectRatio, completionHandler: (error: String?) -> Unit) {

        // The handler is handed straight to the camera, so its result reaches the caller
        // untouched.
        camera.setTheAspectRatio(aspectRatio, completionHandler)
    }

    fun loadContrast(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // Nothing stored is read: contrast is reset to 0 on every load, overwriting any earlier
        // camera value.
        camera.setTheContrast(0) {
            completionHandler(it)
        }
    }

    fun loadExposureMode(camera: MMECamera, completionHandler: (error: String?) -> Unit) {
        var selectedMode = MMEExposureMode.AUTO
        if (camera.activity.mmeUserDefaults.objectExists("exposureModeSetting")) {
            val exposureModeSettingInt = camera.activity.mmeUserDefaults.getIntegerValue("exposureModeSetting")
            Log.d("TESTINGCAMERA", "loadExposureMODE setting read as: " + exposureModeSettingInt)
            // A null conversion result, for an integer with no matching mode, keeps AUTO; both the
            // raw value and the final choice are logged for tracing.
            val exposureModeAttempt = MMEExposureMode(exposureModeSettingInt)
            if (exposureModeAttempt != null)
                selectedMode = exposureModeAttempt
        }
        Log.d("TESTINGCAMERA", "loadExposureMODE attempting: " + selectedMode)

        camera.setTheExposureMode(selectedMode) { error ->
            completionHandler(error)
        }
    }

    fun loadFocalLength(camera: MMECamera, focalLength: Double, completionHandler: (error: String?) -> Unit) {

        // The value is scaled by 10000 and truncated toward zero by toInt. For example, 4.5
        // becomes 45000, and 1.23456 becomes 12345.6 and then 12345.
        val focalLengthAttempt = focalLength * 10000
        camera.setFocalLength(focalLengthAttempt.toInt()) { error ->
            completionHandler(error)
        }
    }

    fun loadFocusMode(camera: MMECamera, completionHandler: (error: String?) -> Unit) {
        if (!camera.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE)) {
            // Without the focus feature, the camera is actively forced to AUTO instead of being
            // left in its current mode.
            camera.setTheFocusMode(MMEFocusMode.AUTO) { error -> completionHandler(error) }
            return
        }

        var selectedFocusMode = MMEFocusMode.AUTO

        // Any nonzero stored value, such as 1 or -1, selects MANUAL; a missing key or 0 keeps
        // AUTO.
        if (camera.activity.mmeUserDefaults.objectExists("focusModeSetting") && (camera.activity.mmeUserDefaults.getIntegerValue("focusModeSetting") != 0)) {
            selectedFocusMode = MMEFocusMode.MANUAL
        }

        camera.setTheFocusMode(selectedFocusMode) { error ->
            // In manual mode the saved focus ring value is applied as well
            if ((selectedFocusMode == MMEFocusMode.MANUAL) && error == null && camera.activity.mmeUserDefaults.objectExists("focusRingValueSetting")) {
                loadFocusRing(camera) { ringError ->
                    completionHandler(ringError)
                }
            } else {
                // This covers AUTO, a failed mode change, or manual with no stored ring value; in
                // each case the mode setter's own result is reported.
                completionHandler(error)
            }
        }
    }

    fun loadISO(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // Default ISO will be AUTO
        var selectedISOMode = MMEIsoMode.MMEISO_AUTO
        if (camera.activity.mmeUserDefaults.objectExists("isoSetting")) {
            // An integer with no matching ISO mode yields null, so AUTO is kept.
            val isoSettingAttempt = MMEIsoMode(camera.activity.mmeUserDefaults.getIntegerValue("isoSetting"))
            if (isoSettingAttempt != null)
                selectedISOMode = isoSettingAttempt
        }

        camera.setTheISO(selectedISOMode) { error ->
            completionHandler(error)
        }
    }

    fun loadMeteringMode(camera: MMECamera, completionHandler: (error: String?) -> Unit) {
        // Metering mode is always AVERAGE
        val selectedMeteringMode = MMEMeteringMode.AVERAGE

        camera.setTheMeteringMode(selectedMeteringMode) { error ->
            completionHandler(error)
        }
    }

    fun loadPhotoFileFormat(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        var selectedFileFormat = MMEFileFormat.JPEG
        val datacaptureFormatMode = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat")
        // The comparison is exact and case-sensitive: only "raw" selects RAW, and any other
        // string, including "RAW" or a missing value, keeps JPEG.
        if(datacaptureFormatMode == "raw")
            selectedFileFormat = MMEFileFormat.RAW

        camera.setThePhotoFileFormat(selectedFileFormat) { error -> completionHandler(error) }
    }

    fun loadPhotoShootMode(camera: MMECamera, completionHandler: (error: String?) -> Unit) {
        // The shoot mode is always set to SINGLE; no stored value is consulted.
        camera.setTheCameraShootMode(MMEShootMode.SINGLE) { error ->
            completionHandler(error)
        }
    }

    fun loadSharpness(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // Sharpness is reset to 0 on every load, just like contrast.
        camera.setTheSharpness(0) {
            completionHandler(it)
        }
    }

    fun loadShutterSpeed(camera: MMECamera, completionHandler: (error: String?) -> Unit) {

        // Default shutter speed unless a valid one is saved
        var selectedShutterSpeed = MMEShutterSpeed.MME_SHUTTER_SPEED1
        if (camera.activity.mmeUserDefaults.objectExists("shutterSpeedSetting")) {
            // A null conversion result leaves MME_SHUTTER_SPEED1 as the speed sent to the camera.
            val shutterSpeedAttempt = MMEShutterSpeed(camera.activity.mmeUserDefaults.getIntegerValue("shutterSpeedSetting"))
            if (shutterSpeedAttempt != null)
                selectedShutterSpeed = shutterSpeedAttempt
        }
        camera.setTheShutterSpeed(selectedShutterSpeed) { error ->
            completionHandler(error)
        }
    }

    fun loadWhiteBalance(camera: MMECamera, completionHandler: (error: String?) -> Unit) {
        var selectedWhiteBalance = MMEWhiteBalance.AUTO
        if (camera.activity.mmeUserDefaults.objectExists("whiteBalanceSetting")) {
            val whiteBalanceSettingInt = camera.activity.mmeUserDefaults.getIntegerValue("whiteBalanceSetting")

            // Only the SUNNY and CLOUDY raw values are recognised; any other stored integer falls
            // through to AUTO.
            if(whiteBalanceSettingInt == MMEWhiteBalance.SUNNY.rawValue) {
                selectedWhiteBalance = MMEWhiteBalance.SUNNY
            }
            else if(whiteBalanceSettingInt == MMEWhiteBalance.CLOUDY.rawValue) {
                selectedWhiteBalance = MMEWhiteBalance.CLOUDY
            }
        }

        camera.setTheWhiteBalance(selectedWhiteBalance) { error ->
            completionHandler(error)
        }
    }
}
