/*
 * Configures a camera with the enterprise model's figures: its names, subscription feature,
 * settings number, export payload number, optics, sensor geometry and file size. It uses the same
 * optics as the classic skeleton but states 20 rather than 12 megapixels. Its frame interval comes
 * from the P1 framing-rate reader, with a fallback of 1.3 s.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic3EnterpriseCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic3EnterpriseCamera"
            camera.friendlyName = "Mavic3EnterpriseCamera"
            // Ties this camera to the enterprise subscription feature. The multispectral and
            // thermal skeletons look up the same feature type.
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.mavic3EnterpriseCamera()
            // Payload number 66 is unique among these skeletons; the thermal camera uses 67, and
            // both multispectral variants use 68.
            camera.exportPayloadNum = 66
            camera.focalLength = 12.3e-3 //Meters
            camera.pixelPitch =3.33e-6 //Meters
            camera.sensorXPixels = 5280.0 //20MP 4/3
            camera.sensorYPixels = 3956.0
            // Same geometry as the classic camera: 5280 × 3.33e-6 m ≈ 0.01758 m wide and 3956 ×
            // 3.33e-6 m ≈ 0.01317 m high.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch //Meters
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch //Meters
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Uses the P1 rate reader rather than getMaxFramingRate. If it throws, the interval
            // falls back to 1.3 s instead of the 2.0 s the classic camera uses.
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxP1FramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
                1.3
            }
        }
    }
}
