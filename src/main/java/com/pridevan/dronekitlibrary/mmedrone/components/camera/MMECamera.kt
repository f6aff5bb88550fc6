/*
 * Abstract base for a drone camera component that keeps sensor geometry, file-size and
 * exposure-timing bookkeeping and a list of observers, and declares the hardware operations each
 * concrete camera must supply. Almost every operation is asynchronous: it returns nothing and
 * reports through a completion handler that receives a nullable error string, plus a nullable
 * value for getters. The base class derives field of view from the sensor and focal-length fields,
 * so those must be filled before xFOV or yFOV is read. The exposure average depends on callers
 * updating exposureTime and then calling incrementExposureTime once per sample.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

import android.graphics.SurfaceTexture
import android.view.SurfaceView
import android.view.TextureView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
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
import kotlin.math.atan
import kotlin.math.atan2

abstract class MMECamera(activityInit: MMEActivity) : MMEComponent {

    var sdCardState: MMESDCardSate? = null

    var megaPixels  = 0.0
    /**
     * Raw size is taken as equal to megaPixels; other formats use a linear estimate, e.g. 20 MP
     * gives 20 raw or 20*0.388+0.6 = 8.36 non-raw.
     */
    fun getMegaBytes(isRaw : Boolean) : Double
    {
        return if(isRaw){
            megaPixels
        }
        else {
            (megaPixels*0.388)+0.6
        }
    }
    /**
     * Divided by focalLength in spotSizeWidth, so it must use the same length unit as focalLength
     * for the ratio to be unitless.
     */
    var sensorXDimension = 0.0
    var sensorYDimension = 0.0
    var sensorXPixels = 0.0
    /**
     * Multiplied by pixelPitch in yFOV to get sensor height; sensorYDimension is not used there.
     */
    var sensorYPixels = 0.0
    var isSwappable = false
    var isAgronaut   = false
    var usesNinja   = false
    var isThirdParty   = false
    var settingsNumber = 0
    var associatedVisualCameraSettingNumber = 0
    var associatedThermalCameraSettingNumber = 0
    var showsThermalSettings = false
    var isVarifocal  = false
    var isMultipleLens  = false
    var isFocusAdjustable  = false
    var isThermal = false
    var exifCameraName = "exifCameraName"
    var imageFileSize = 0.0//in MegaBytes
    var focalLength = 0.0//in millimeters
    var pixelPitch = 0.0//in millimeters
    /**
     * Latest sample only; it counts toward the average only when incrementExposureTime is called
     * while it is positive.
     */
    var exposureTime = 0.0
    var exposureTimeAverageCount = 0
    var exposureTimeAverageAccumlator = 0.0
    var secPerFrame = 0.0
    var aspectRatio = MMEAspectRatio.ASPECT4_3
    var isRegistered = true
    var hasHighResOption = false


    var inDownloadMode = false
    var prevIsRecording = false

    override var associatedFeature: SubscriptionFeature? = null
    var frameRateStr = "framerateStr"
    var resolutionStr = "resolutionStr"
    var lensModelStr = "lensModelStr"

    var exportOnly = false
    var exportPayloadNum = 0
    var exportSubNumber = 0

    /**
     * A plain list, so adding the same observer twice registers it twice.
     */
    fun add(observer: MMECameraObserver){
        observers.add(observer)
    }

    /**
     * MutableList.remove drops only the first matching entry, so a twice-added observer needs two
     * calls.
     */
    fun remove(observer: MMECameraObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    /**
     * Zero or negative values are skipped, so an unset exposure does not pull the average down;
     * calling this twice without a new exposureTime counts the same value twice.
     */
    fun incrementExposureTime() {
        if (exposureTime > 0.0) {
            exposureTimeAverageAccumlator += exposureTime
            exposureTimeAverageCount += 1
        }
    }

    /**
     * Mean of the accumulated samples, e.g. 0.01 and 0.03 give 0.04 / 2 = 0.02; with no samples it
     * returns 0.0 instead of dividing by zero, which would give NaN.
     */
    fun getAverageExposureTime ():Double {
        if (exposureTimeAverageCount > 0) {
            return exposureTimeAverageAccumlator / exposureTimeAverageCount
        }
        return 0.0
    }

    /**
     * Initial value used until something assigns this field.
     */
    var exposureSettings : MMEExposureSettings = MMEExposureSettings(
        MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67,
        MMEAperture.MME_APERTURE_F1_DOT6,
        MMEIsoMode.MMEISO_FIXED
    )

    var observers = mutableListOf<MMECameraObserver>()

    /**
     * From here on, each setter and getter reports its outcome only through its completion
     * handler, not through a return value.
     */
    abstract fun setTheAperture(
        apertureInit: MMEAperture,
        completionHandler: (String?) -> Unit
    )

    abstract fun defaultDrone (activityInit: MMEActivity): MMEDrone

    abstract fun setCustomMediaInformation (strInit: String)

    abstract fun getAperture (completionHandler: (exposureMode:MMEAperture?, error:String?) -> Unit)

    abstract fun setTheFocusMode(
        mode: MMEFocusMode,
        completionHandler: (message:String?) -> Unit
    )
    abstract fun getTheFocusMode(completionHandler: (message:String?,mode: MMEFocusMode?) -> Unit)

    abstract fun setTheWhiteBalance(whiteBalance: MMEWhiteBalance,
                                    completionHandler: (error:String?) -> Unit)

    abstract fun getTheWhiteBalance(completionHandler: (whiteBalance: MMEWhiteBalance?,
        error:String?) -> Unit)

    var whiteBalanceSetting:MMEWhiteBalance = MMEWhiteBalance.UNKOWN

    var activity: MMEActivity

    /**
     * Stores the constructor argument.
     */
    init {
        activity = activityInit
    }

    abstract fun getSerialNumber_2 ()
    abstract fun loadSettings(inherting:Boolean)

    abstract fun setTheISO(isoInit: MMEIsoMode,
                       completionHandler: (error:String?) -> Unit)

    abstract fun getISO( completionHandler: (iso:MMEIsoMode?, error:String?) -> Unit)

    abstract fun cleanVideoPreview(completionHandler: (error:String?) -> Unit)

    /**
     * Not abstract and not open, so subclasses cannot override it; it always reports 0,
     * synchronously.
     */
    fun getPayloadPosition(completionHandler: (mode: Int) -> Unit) {
        completionHandler(0)
    }
    abstract fun getCapabilities(completionHandler:(MMECameraCapabilities?,String?) -> Unit)

    abstract fun initVideoPreview(surfaceViewInit: SurfaceView,
                         textureViewInit:TextureView,
                         surfaceTextureInit:SurfaceTexture?,
                         activityInit: MMEActivity,
                         width:Int,height:Int,
                         completionHandler: (error:String?) -> Unit)


    /**
     * Unlike most operations, this returns a Boolean immediately and also hands errors to
     * errorHandler.
     */
    abstract fun takePhoto(
        logErrors: Boolean,
        errorHandler: (error:String?) -> Unit
    ):Boolean
    abstract fun startInterval(seconds: Int )
    abstract fun stopInterval(  )
    abstract fun startVideoCapture( )
    abstract fun stopVideoCapture( )
    abstract fun setTheFocusRingValue(value: Int,
                         completionHandler: (error:String?) -> Unit)

    abstract fun getTheFocusRingValue(completionHandler: (value: Int?,error:String?) -> Unit)

    abstract fun getTheFocusRingUpperValue(completionHandler: (value: Int?,error:String?) -> Unit)


    abstract fun setTheContrast(value: Int,
                            completionHandler: (error:String?) -> Unit)
    abstract fun setTheSharpness(value: Int,
                            completionHandler: (error:String?) -> Unit)

    abstract fun setTheMeteringMode(mode: MMEMeteringMode,
                                completionHandler: (error:String?) -> Unit)

    abstract fun setTheCameraWorkMode(mode: MMECameraWorkMode,
                               completionHandler: (error:String?) -> Unit)
    abstract fun setThePhotoFileFormat(format: MMEFileFormat,
                                   completionHandler: (error:String?) -> Unit)
    abstract fun setTheAspectRatio(ratioInit: MMEAspectRatio,
                               completionHandler: (error:String?) -> Unit)

    /**
     * Takes tenths of a millimetre, e.g. 245 means 24.5 mm, unlike the focalLength field, which is
     * in millimetres.
     */
    abstract fun setFocalLength (inTenthsOfMillimeters: Int,completionHandler: (error:String?) -> Unit)



    abstract fun getShutterSpeed (completionHandler: (exposureMode:MMEShutterSpeed?, error:String?) -> Unit)

    abstract fun getExposureMode( completionHandler: (exposureMode:MMEExposureMode?, error:String?) -> Unit)


    abstract fun setTheExposureMode(modeInit: MMEExposureMode,
                                completionHandler: (error:String?) -> Unit)

    abstract fun setTheCameraMode (mode: MMECameraMode,
                               completionHandler: (error:String?) -> Unit)


    abstract fun setTheCameraShootMode (shootMode: MMEShootMode,
                               completionHandler: (error:String?) -> Unit)

    abstract fun setTheShutterSpeed(shutterSpeedInit: MMEShutterSpeed,
                                completionHandler: (error:String?) -> Unit)

    abstract fun resetExposureCompensation()

    abstract fun setStorageToSDCard(completionHandler: (error:String?) -> Unit)

    abstract fun formatSDCard(completionHandler: (error:String?) -> Unit)
    abstract fun isAdjustableApertureSupported():Boolean
    abstract fun isAdjustableFocalPointSupported():Boolean
    abstract fun surfaceCreated()

    abstract fun surfaceDestroyed()

    abstract fun textureDestroyed()

    abstract fun surfaceChanged()

    abstract fun setVideoStream(source: MMEVideoSource,
                                completionHandler: (error:String?) -> Unit)


    abstract fun focus (  point: MMEPoint)

    /**
     * How the point 0.5,0.5 maps onto the frame is decided by the subclass's focus.
     */
    fun focusAtCenter ( ) {
        focus(point =  MMEPoint(.5,.5))
    }

    /**
     * Sensor width over focal length, e.g. 13.2 / 8.8 = 1.5; a focalLength of 0 gives Infinity, or
     * NaN if the width is also 0.
     */
    val spotSizeWidth:Double
        get() = (sensorXDimension / focalLength)

    /**
     * Horizontal angle in radians, e.g. a ratio of 1.5 gives 2*atan(0.75) ≈ 1.287 rad (about
     * 73.7°); an infinite ratio gives π.
     */
    val xFOV:Double
        get() {
            return 2.0 * atan(spotSizeWidth/2.0)
        }

    /**
     * Vertical angle in radians from half the sensor height over focal length, e.g. 3648 px *
     * 0.0024 mm = 8.755 mm, half 4.378, atan2 with 8.8 gives ≈ 0.4613, doubled ≈ 0.923 rad; atan2
     * returns π/2 for a zero focal length, so the result is π rather than NaN.
     */
    val yFOV:Double
        get() {
            return  2.0 *atan2( (sensorYPixels/2.0) * pixelPitch,focalLength)
        }
}
