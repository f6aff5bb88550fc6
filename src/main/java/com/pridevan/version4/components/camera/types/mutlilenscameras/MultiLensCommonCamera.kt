/*
 * Drives a multi-lens camera through the DJI SDK, where focus requests, exposure forwarding and
 * the zoom step lookup all act on whichever lens getSelectedLens returns at the moment of the
 * call. setUpDelegate must run first, because it registers an exposure callback on every lens and
 * starts the asynchronous fetch of focalLengthStep. Focus results reach listeners through
 * observers as cameraFocused messages, where null means success. Subclasses supply a stored focal
 * length by overriding getShowFocalLengthValue, which loadFocalLength hands to setFocalLength.
 */
package com.pridevan.version4.components.camera.types.mutlilenscameras

import android.graphics.PointF

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEVideoSource
import com.pridevan.version4.components.camera.CommonDJIV4Camera

import dji.common.camera.ExposureSettings
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.camera.Camera
import dji.sdk.camera.Lens
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

open class MultiLensCommonCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    //VARIABLES
    var focalLengthStep: Double = 24.0

    //FUNCTIONS
    override fun focus(point: MMEPoint) {

        // The lens is looked up on each call, so a change of selected lens takes effect on the
        // next focus request.
        val selectedLens = getSelectedLens()
        if (selectedLens != null){

            if (selectedLens.isAdjustableFocalPointSupported()){
                // The target is sent only after the switch to AUTO succeeds, and each failure
                // stage sends its own message, so every observer gets one cameraFocused call per
                // request.
                selectedLens.setFocusMode(SettingsDefinitions.FocusMode.AUTO, object : CommonCallbacks.CompletionCallback<DJIError> {
                    override fun onResult(error: DJIError?) {
                        if (error == null){

                            selectedLens.setFocusTarget(PointF(point.x.toFloat(), point.y.toFloat()), object : CommonCallbacks.CompletionCallback<DJIError> {
                                override fun onResult(error: DJIError?) {
                                    if (error == null){
                                        for (observer in observers){
                                            observer.cameraFocused(null)
                                        }
                                    }else{
                                        for (observer in observers){
                                            observer.cameraFocused("Setting Focus Failed.")
                                        }
                                    }
                                }
                            })

                        }else{
                            for (observer in observers){
                                observer.cameraFocused("Setting Focus Mode Failed.")
                            }
                        }
                    }
                })
            }else{
                for (observer in observers){
                    observer.cameraFocused("Lens does not support adjustable focal point.")
                }
            }

        }else{
            for (observer in observers){
                observer.cameraFocused("Unable to find selected lens.")
            }
        }
    }
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {

        val product = DJISDKManager.getInstance().product as? Aircraft
        if (product != null){

            // Without a camera, the handler gets the error and no lens callbacks are registered.
            val camera: Camera = product.camera ?: return completionHandler("Unable to find camera.")

            val lenses = camera.lenses
            if (lenses != null) {
                for (lens in lenses) {
                    // Every lens gets a callback, and lensExposureCallback drops updates from
                    // lenses other than the one selected when the update arrives.
                    lens.setExposureSettingsCallback { exposureSettings ->
                        lensExposureCallback(lens, exposureSettings)
                    }
                }
            }

            //Retrieve the focal length step information
            val selectedLens = getSelectedLens()
            if (selectedLens != null){
                selectedLens.getHybridZoomSpec(object : CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec?> {

                    override fun onSuccess(p0: SettingsDefinitions.HybridZoomSpec?) {
                        p0?.let {
                            focalLengthStep = it.focalLengthStep.toDouble()
                        }
                    }

                    override fun onFailure(p0: DJIError?) { }

                })
            }

            // Runs right after the zoom spec request is sent, without waiting for its answer, so
            // focalLengthStep may still be 24.0 when the handler is called.
            completionHandler(null)
        }else{
            completionHandler("Unable to find aircraft.")
        }
    }
    override fun setVideoStream(source: MMEVideoSource, completionHandler: (String?) -> Unit) { }
    open fun getShowFocalLengthValue(): Int { return 0 }
    /**
     * Lenses are matched by type rather than by identity, so an update passes whenever its lens
     * type equals the selected lens type.
     */
    fun lensExposureCallback(lens: Lens, exposureSettingsInit: ExposureSettings) {
        //Only exposure updates from the selected lens are forwarded
        val selectedLens = getSelectedLens()

        if (selectedLens != null){
            if (lens.getType() == selectedLens.getType()){
                super.cameraExposureSettingsCallback(exposureSettingsInit)
            }
        }
    }
    /**
     * Passes the subclass's focal length value to setFocalLength and relays its result string
     * unchanged.
     */
    fun loadFocalLength(completionHandler: (String?) -> Unit){
        this.setFocalLength(getShowFocalLengthValue()) {
            completionHandler(it)
        }
    }
}
