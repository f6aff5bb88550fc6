/*
 * Translates values between the DJI mobile SDK's camera, battery, flight controller, gimbal,
 * remote controller, storage and RTK types and the app's own MME model types. Every function is
 * stateless and lives on the companion object, so callers reach it through the class name, and
 * each call returns a new object, a new list or an enum constant. Enum converters use chains of
 * equality checks with a fixed fallback for unmatched input. Several of them exist in both
 * directions, so a camera setting can be read from the SDK and written back. The range converters
 * call the single-value converters element by element, and convertCapabilities and
 * convertFlightControllerState combine several converters into one result.
 */
package com.pridevan.version4

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMESDCardSate
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEGoHomeExecutionState
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteStick
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKBaseStationLocationType
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKBaseStationState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKPositioningState
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTKState

import dji.common.basestation.BaseStationBatteryState
import dji.common.basestation.BaseStationLocationType
import dji.common.basestation.BaseStationState
import dji.common.battery.BatteryState
import dji.common.camera.SettingsDefinitions
import dji.common.camera.StorageState
import dji.common.flightcontroller.Attitude
import dji.common.flightcontroller.FlightControllerState
import dji.common.flightcontroller.FlightMode
import dji.common.flightcontroller.GoHomeExecutionState
import dji.common.flightcontroller.PositioningSolution
import dji.common.flightcontroller.RTKState
import dji.common.remotecontroller.HardwareState
import dji.sdk.camera.Capabilities
import dji.sdk.media.MediaFile

import java.util.Date

/**
 * Holds no instance state and serves only as a namespace for the companion object's conversion
 * functions, so constructing it gives nothing the companion does not already provide.
 */
class MMEDJIInterfaceUtilities {


    /**
     * Functions here are called as MMEDJIInterfaceUtilities.convertX(...) without an instance.
     * None of them reads or writes a shared field, so they can be called in any order and repeated
     * calls with equal input give equal results, apart from the timestamp in
     * convertFlightControllerState.
     */
    companion object {


        /**
         * Maps a DJI media file type to the app's file type with one equality check per case. Any
         * MediaType not listed yields UNKOWN rather than throwing, so the result is always a valid
         * MME constant.
         */
        fun convert (fileType: MediaFile.MediaType) : MMEMediaFileType  {
            // Enum constants are singletons, so == here compares identity, and the first matching
            // branch returns immediately.
            if (fileType == MediaFile.MediaType.JPEG) {
                return MMEMediaFileType.JPEG
            } else if (fileType == MediaFile.MediaType.MP4) {
                return MMEMediaFileType.M_P4
            } else if (fileType == MediaFile.MediaType.MOV) {
                return MMEMediaFileType.MOV
            } else if (fileType == MediaFile.MediaType.RAW_DNG) {
                return MMEMediaFileType.RAWDNG
            } else if (fileType == MediaFile.MediaType.PANORAMA) {
                return MMEMediaFileType.PANORAMA
            } else if (fileType == MediaFile.MediaType.TIFF) {
                return MMEMediaFileType.TIFF
            } else {
                // Reached by every MediaType not matched above. An unlisted SDK type and a truly
                // unrecognised one therefore both come back as UNKOWN, and callers cannot tell
                // them apart from the result.
                return MMEMediaFileType.UNKOWN
            }
        }

        /**
         * Reads a DJI aperture into the MME aperture with the same f-number, testing from f/1.6
         * upward. Each MME constant named here is paired with exactly one DJI constant, which lets
         * the MMEAperture overload below invert this mapping for every listed value.
         */
        fun convertAperture (aperture: SettingsDefinitions.Aperture): MMEAperture {
            if (aperture == SettingsDefinitions.Aperture.F_1_DOT_6) {
                return MMEAperture.MME_APERTURE_F1_DOT6
            } else if (aperture == SettingsDefinitions.Aperture.F_1_DOT_7) {
                return MMEAperture.MME_APERTURE_F1_DOT7
            } else if (aperture == SettingsDefinitions.Aperture.F_1_DOT_8) {
                return MMEAperture.MME_APERTURE_F1_DOT8
            } else if ((aperture == SettingsDefinitions.Aperture.F_2)) {
                return MMEAperture.MME_APERTURE__F2
            } else if ((aperture == SettingsDefinitions.Aperture.F_2)) {
                return MMEAperture.MME_APERTURE__F2
            } else if ((aperture == SettingsDefinitions.Aperture.F_2_DOT_2)) {
                return MMEAperture.MME_APERTURE_F2_DOT2
            } else if ((aperture == SettingsDefinitions.Aperture.F_2_DOT_4)) {
                return MMEAperture.MME_APERTURE_F2_DOT4
            } else if ((aperture == SettingsDefinitions.Aperture.F_2_DOT_5)) {
                return MMEAperture.MME_APERTURE_F2_DOT5
            } else if ((aperture == SettingsDefinitions.Aperture.F_2_DOT_6)) {
                return MMEAperture.MME_APERTURE_F2_DOT6
            } else if ((aperture == SettingsDefinitions.Aperture.F_2_DOT_8)) {
                return MMEAperture.MME_APERTURE_F2_DOT8
            } else if ((aperture == SettingsDefinitions.Aperture.F_3_DOT_2)) {
                return MMEAperture.MME_APERTURE_F3_DOT2
            } else if ((aperture == SettingsDefinitions.Aperture.F_3_DOT_4)) {
                return MMEAperture.MME_APERTURE_F3_DOT4
            } else if ((aperture == SettingsDefinitions.Aperture.F_3_DOT_5)) {
                return MMEAperture.MME_APERTURE_F3_DOT5
            } else if ((aperture == SettingsDefinitions.Aperture.F_4)) {
                return MMEAperture.MME_APERTURE__F4
            } else if ((aperture == SettingsDefinitions.Aperture.F_4_DOT_5)) {
                return MMEAperture.MME_APERTURE_F4_DOT5
            } else if ((aperture == SettingsDefinitions.Aperture.F_4_DOT_8)) {
                return MMEAperture.MME_APERTURE_F4_DOT8
            } else if ((aperture == SettingsDefinitions.Aperture.F_5)) {
                return MMEAperture.MME_APERTURE__F5
            } else if ((aperture == SettingsDefinitions.Aperture.F_5_DOT_6)) {
                return MMEAperture.MME_APERTURE_F5_DOT6
            } else if ((aperture == SettingsDefinitions.Aperture.F_6_DOT_3)) {
                return MMEAperture.MME_APERTURE_F6_DOT3
            } else if ((aperture == SettingsDefinitions.Aperture.F_6_DOT_8)) {
                return MMEAperture.MME_APERTURE_F6_DOT8
            } else if ((aperture == SettingsDefinitions.Aperture.F_7_DOT_1)) {
                return MMEAperture.MME_APERTURE_F7_DOT1
            } else if ((aperture == SettingsDefinitions.Aperture.F_8)) {
                return MMEAperture.MME_APERTURE__F8
            } else if ((aperture == SettingsDefinitions.Aperture.F_9)) {
                return MMEAperture.MME_APERTURE__F9
            } else if ((aperture == SettingsDefinitions.Aperture.F_9_DOT_6)) {
                return MMEAperture.MME_APERTURE_F9_DOT6
            } else if ((aperture == SettingsDefinitions.Aperture.F_10)) {
                return MMEAperture.MME_APERTURE__F10
            } else if ((aperture == SettingsDefinitions.Aperture.F_11)) {
                return MMEAperture.MME_APERTURE__F11
            } else if ((aperture == SettingsDefinitions.Aperture.F_13)) {
                return MMEAperture.MME_APERTURE__F13
            } else if ((aperture == SettingsDefinitions.Aperture.F_14)) {
                return MMEAperture.MME_APERTURE__F14
            } else if ((aperture == SettingsDefinitions.Aperture.F_16)) {
                return MMEAperture.MME_APERTURE__F16
            } else if ((aperture == SettingsDefinitions.Aperture.F_18)) {
                return MMEAperture.MME_APERTURE__F18
            } else if ((aperture == SettingsDefinitions.Aperture.F_19)) {
                return MMEAperture.MME_APERTURE__F19
            } else if ((aperture == SettingsDefinitions.Aperture.F_20)) {
                return MMEAperture.MME_APERTURE__F20
            } else if ((aperture == SettingsDefinitions.Aperture.F_22)) {
                return MMEAperture.MME_APERTURE__F22
            } else {
                // Any DJI aperture not named above comes back as f/1.6. An unmatched value
                // therefore cannot be told apart from a real f/1.6 reading by looking at the
                // result.
                return MMEAperture.MME_APERTURE_F1_DOT6
            }
        }

        /**
         * Inverse of the overload above, for sending an MME aperture to the SDK. For every
         * constant listed in both functions, a round trip returns the input: F_5_DOT_6 becomes
         * MME_APERTURE_F5_DOT6 and converts back to F_5_DOT_6.
         */
        fun convertAperture (aperture: MMEAperture): SettingsDefinitions.Aperture {
            if (aperture == MMEAperture.MME_APERTURE_F1_DOT6) {
                return SettingsDefinitions.Aperture.F_1_DOT_6
            } else if (aperture == MMEAperture.MME_APERTURE_F1_DOT7) {
                return SettingsDefinitions.Aperture.F_1_DOT_7
            } else if (aperture == MMEAperture.MME_APERTURE_F1_DOT8) {
                return SettingsDefinitions.Aperture.F_1_DOT_8
            } else if ((aperture == MMEAperture.MME_APERTURE__F2)) {
                return SettingsDefinitions.Aperture.F_2
            } else if ((aperture == MMEAperture.MME_APERTURE__F2)) {
                return SettingsDefinitions.Aperture.F_2
            } else if ((aperture == MMEAperture.MME_APERTURE_F2_DOT2)) {
                return SettingsDefinitions.Aperture.F_2_DOT_2
            } else if ((aperture == MMEAperture.MME_APERTURE_F2_DOT4)) {
                return SettingsDefinitions.Aperture.F_2_DOT_4
            } else if ((aperture == MMEAperture.MME_APERTURE_F2_DOT5)) {
                return SettingsDefinitions.Aperture.F_2_DOT_5
            } else if ((aperture == MMEAperture.MME_APERTURE_F2_DOT6)) {
                return SettingsDefinitions.Aperture.F_2_DOT_6
            } else if ((aperture == MMEAperture.MME_APERTURE_F2_DOT8)) {
                return SettingsDefinitions.Aperture.F_2_DOT_8
            } else if ((aperture == MMEAperture.MME_APERTURE_F3_DOT2)) {
                return SettingsDefinitions.Aperture.F_3_DOT_2
            } else if ((aperture == MMEAperture.MME_APERTURE_F3_DOT4)) {
                return SettingsDefinitions.Aperture.F_3_DOT_4
            } else if ((aperture == MMEAperture.MME_APERTURE_F3_DOT5)) {
                return SettingsDefinitions.Aperture.F_3_DOT_5
            } else if ((aperture == MMEAperture.MME_APERTURE__F4)) {
                return SettingsDefinitions.Aperture.F_4
            } else if ((aperture == MMEAperture.MME_APERTURE_F4_DOT5)) {
                return SettingsDefinitions.Aperture.F_4_DOT_5
            } else if ((aperture == MMEAperture.MME_APERTURE_F4_DOT8)) {
                return SettingsDefinitions.Aperture.F_4_DOT_8
            } else if ((aperture == MMEAperture.MME_APERTURE__F5)) {
                return SettingsDefinitions.Aperture.F_5
            } else if ((aperture == MMEAperture.MME_APERTURE_F5_DOT6)) {
                return SettingsDefinitions.Aperture.F_5_DOT_6
            } else if ((aperture == MMEAperture.MME_APERTURE_F6_DOT3)) {
                return SettingsDefinitions.Aperture.F_6_DOT_3
            } else if ((aperture == MMEAperture.MME_APERTURE_F6_DOT8)) {
                return SettingsDefinitions.Aperture.F_6_DOT_8
            } else if ((aperture == MMEAperture.MME_APERTURE_F7_DOT1)) {
                return SettingsDefinitions.Aperture.F_7_DOT_1
            } else if ((aperture == MMEAperture.MME_APERTURE__F8)) {
                return SettingsDefinitions.Aperture.F_8
            } else if ((aperture == MMEAperture.MME_APERTURE__F9)) {
                return SettingsDefinitions.Aperture.F_9
            } else if ((aperture == MMEAperture.MME_APERTURE_F9_DOT6)) {
                return SettingsDefinitions.Aperture.F_9_DOT_6
            } else if ((aperture == MMEAperture.MME_APERTURE__F10)) {
                return SettingsDefinitions.Aperture.F_10
            } else if ((aperture == MMEAperture.MME_APERTURE__F11)) {
                return SettingsDefinitions.Aperture.F_11
            } else if ((aperture == MMEAperture.MME_APERTURE__F13)) {
                return SettingsDefinitions.Aperture.F_13
            } else if ((aperture == MMEAperture.MME_APERTURE__F14)) {
                return SettingsDefinitions.Aperture.F_14
            } else if ((aperture == MMEAperture.MME_APERTURE__F16)) {
                return SettingsDefinitions.Aperture.F_16
            } else if ((aperture == MMEAperture.MME_APERTURE__F18)) {
                return SettingsDefinitions.Aperture.F_18
            } else if ((aperture == MMEAperture.MME_APERTURE__F19)) {
                return SettingsDefinitions.Aperture.F_19
            } else if ((aperture == MMEAperture.MME_APERTURE__F20)) {
                return SettingsDefinitions.Aperture.F_20
            } else if ((aperture == MMEAperture.MME_APERTURE__F22)) {
                return SettingsDefinitions.Aperture.F_22
            } else {
                // An MME aperture with no branch above becomes F_1_DOT_6, the same fallback as the
                // forward direction. A value that fell back on the way in therefore stays at f/1.6
                // on the way out.
                return SettingsDefinitions.Aperture.F_1_DOT_6
            }
        }

        /**
         * Builds the MME aperture list in the same order the SDK reports apertures, converting
         * each entry through the SDK-to-MME convertAperture overload. Any unmapped SDK value
         * appears as f/1.6, so the list can contain that entry more than once.
         */
        fun convertApertureRange (capabilities: Capabilities): List<MMEAperture> {
            val range = mutableListOf<MMEAperture>()

            // apertureRange() is iterated with no null check here, so a null array would throw.
            // convertCapabilities tests for null and empty before it calls this function.
            for (a in capabilities.apertureRange()) {
                val mmeA = convertAperture(a)
                range.add(mmeA)
            }

            return range
        }

        /**
         * Copies a DJI battery snapshot into a new MMEBatteryState field by field. Capacity,
         * remaining charge, voltage, current and temperature are widened to Double, while percent,
         * discharge count and remaining lifetime are copied as the SDK gives them.
         */
        fun convertBatteryState (batteryState: BatteryState): MMEBatteryState {
            var state = MMEBatteryState()
            state.fullChargeCapacitymAh = batteryState.fullChargeCapacity.toDouble()
            state.chargeRemaingmAh = batteryState.chargeRemaining.toDouble()
            state.chargeRemaingInPercent = batteryState.chargeRemainingInPercent
            state.voltage = batteryState.voltage.toDouble()
            state.currentAmps = batteryState.current.toDouble()
            state.temperatureInCelsius = batteryState.temperature.toDouble()
            // Discharge count and remaining lifetime are assigned directly with no conversion, so
            // the MME fields must have types compatible with the SDK getters.
            state.numberOfDischarges = batteryState.numberOfDischarges
            state.lifeTimeRemaining = batteryState.lifetimeRemaining
            return state
        }

        /**
         * Assembles camera capabilities by running each range converter only when the SDK returns
         * a non-null, non-empty array. A missing or empty range leaves that field exactly as
         * MMECameraCapabilities() initialises it, rather than replacing it with an empty list.
         */
        fun convertCapabilities (capabilities: Capabilities): MMECameraCapabilities {
            // A new capabilities object is built on every call, so fields not covered by the four
            // checks below keep their constructor values.
            var state = MMECameraCapabilities()

            // The null test must come first, because calling isNotEmpty on a null array would
            // throw. exposureModeRange() is read again inside convertExposureModeRange, so that
            // function depends on this guard as well.
            if (capabilities.exposureModeRange() != null && (capabilities.exposureModeRange().isNotEmpty())) {
                val exposures = convertExposureModeRange(capabilities)
                // toMutableList always creates a new list, so the capabilities object holds a
                // MutableList of its own rather than the converter's return value.
                state.exposureModeRange = exposures.toMutableList()
            }

            // Same guard for shutter speeds; convertShutterSpeedRange iterates the array without
            // checking it for null.
            if (capabilities.shutterSpeedRange() != null && (capabilities.shutterSpeedRange().isNotEmpty())) {
                val exposures = convertShutterSpeedRange(capabilities)
                state.shutterSpeedRange = exposures.toMutableList()
            }

            // Same guard for apertures. Without it, the loop in convertApertureRange would throw
            // on a null array.
            if (capabilities.apertureRange() != null && (capabilities.apertureRange().isNotEmpty())) {
                val exposures = convertApertureRange(capabilities)
                state.apertureRange = exposures.toMutableList()
            }

            // ISORange is converted through convertISORange. That function picks the convertISO
            // overload that matches the element type of the SDK array.
            if (capabilities.ISORange() != null && (capabilities.ISORange().isNotEmpty())) {
                val exposures = convertISORange(capabilities)
                state.isoRange = exposures.toMutableList()
            }

            return state
        }

        /**
         * Maps SDK exposure modes to MME modes. PROGRAM becomes AUTO, and every mode not named
         * here also becomes AUTO, so AUTO can stand for more than one SDK mode.
         */
        fun convertExposureMode (mode: SettingsDefinitions.ExposureMode): MMEExposureMode {
            if (mode == SettingsDefinitions.ExposureMode.PROGRAM) {
                return MMEExposureMode.AUTO
            } else if (mode == SettingsDefinitions.ExposureMode.MANUAL) {
                return MMEExposureMode.MANUAL
            } else if (mode == SettingsDefinitions.ExposureMode.APERTURE_PRIORITY) {
                return MMEExposureMode.APERTURE_PRIORITY
            } else if (mode == SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY) {
                return MMEExposureMode.SHUTTER_PRIORITY
            } else {
                return MMEExposureMode.AUTO
            }
        }

        /**
         * Reverse mapping, in which AUTO goes back to PROGRAM. An SDK mode that fell into AUTO
         * through the fallback above is therefore returned as PROGRAM, not as its original value.
         */
        fun convertExposureMode (mode: MMEExposureMode): SettingsDefinitions.ExposureMode {
            if (mode == MMEExposureMode.AUTO) {
                return SettingsDefinitions.ExposureMode.PROGRAM
            } else if (mode == MMEExposureMode.MANUAL) {
                return SettingsDefinitions.ExposureMode.MANUAL
            } else if (mode == MMEExposureMode.APERTURE_PRIORITY) {
                return SettingsDefinitions.ExposureMode.APERTURE_PRIORITY
            } else if (mode == MMEExposureMode.SHUTTER_PRIORITY) {
                return SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY
            } else {
                // Reached only for MMEExposureMode constants other than the four tested above;
                // each of them is sent to the SDK as PROGRAM.
                return SettingsDefinitions.ExposureMode.PROGRAM
            }
        }
        
        /**
         * Builds the exposure list in a fixed order (AUTO, shutter priority, aperture priority,
         * manual), whatever the order of the SDK array. AUTO is added even when PROGRAM is absent
         * from the SDK range. For example, an SDK range of [MANUAL, PROGRAM] gives [AUTO, MANUAL],
         * and an empty range gives [AUTO].
         */
        fun convertExposureModeRange (capabilities: Capabilities): List<MMEExposureMode> {
            var range = mutableListOf<MMEExposureMode>()
            range.add(MMEExposureMode.AUTO)
            // Each contains call reads exposureModeRange() again and scans it linearly. A null
            // array would throw here, which is why convertCapabilities checks for null first.
            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY)) {
                range.add(MMEExposureMode.SHUTTER_PRIORITY)
            }

            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.APERTURE_PRIORITY)) {
                range.add(MMEExposureMode.APERTURE_PRIORITY)
            }

            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.MANUAL)) {
                range.add(MMEExposureMode.MANUAL)
            }

            return range
        }

        /**
         * Copies flight controller pitch, roll and yaw into a new MMEFlightAttitudeInDegrees
         * without any scaling or unit change.
         */
        fun convertFcAttitude (attitude: Attitude): MMEFlightAttitudeInDegrees {
            var att = MMEFlightAttitudeInDegrees()
            att.pitch = attitude.pitch
            att.roll = attitude.roll
            att.yaw = attitude.yaw
            return att
        }
        
        /**
         * Flattens one DJI flight controller snapshot into a new MMEFlightControllerState. Heading
         * and the two speeds are derived here, while flight mode, attitude and go-home phase are
         * handed to the converters in this object. Both locations are rebuilt as MMELocation
         * objects.
         */
        fun convertFlightControllerState (state: FlightControllerState): MMEFlightControllerState {
            var mmeState = MMEFlightControllerState()
            // Heading is attitude yaw passed through GeoUtilities.radianFrom. The attitude field
            // set below keeps the unconverted yaw, so the same yaw is stored twice in two forms.
            mmeState.droneHeadingRAD = GeoUtilities.radianFrom(state.attitude.yaw)
            mmeState.numOfSatallites = state.satelliteCount
            // Horizontal speed is the length of the X and Y velocity vector: with velocityX 3 and
            // velocityY 4, the result is sqrt(9 + 16) = 5. The first square is widened to Double,
            // so the sum and the square root are computed in Double.
            mmeState.groundSpeed = Math.sqrt((state.velocityX * state.velocityX).toDouble() + (state.velocityY * state.velocityY))
            // airSpeed adds the squared Z velocity to the same sum. Velocities of 3, 4 and 12 give
            // sqrt(9 + 16 + 144) = 13, the magnitude of the full reported velocity vector.
            mmeState.airSpeed = Math.sqrt((state.velocityX * state.velocityX).toDouble() + (state.velocityY * state.velocityY) + (state.velocityZ * state.velocityZ))
            mmeState.isFlying = state.isFlying
            // Flight mode goes through convertFlightMode, which collapses many SDK modes into a
            // few MME modes.
            mmeState.flightMode = convertFlightMode(state.flightMode)
            mmeState.attitude = convertFcAttitude(state.attitude)
            // The timestamp is the moment this conversion runs, read from the device clock, not a
            // time carried in the SDK state.
            mmeState.timeStamp = Date()
            // The raw velocity components are stored as Double next to the derived speeds.
            // groundSpeed always equals the square root of velocityX squared plus velocityY
            // squared of these fields.
            mmeState.velocityX = state.velocityX.toDouble()
            mmeState.velocityY = state.velocityY.toDouble()
            mmeState.velocityZ = state.velocityZ.toDouble()
            mmeState.ultrasonicHeightInMeters = state.ultrasonicHeightInMeters.toDouble()
            // The aircraft location keeps its altitude as the third component. The home point
            // below is always built with altitude 0.0, so it carries only latitude and longitude.
            mmeState.acLocation = MMELocation(state.aircraftLocation.latitude, state.aircraftLocation.longitude, state.aircraftLocation.altitude.toDouble())
            mmeState.hpLocation = MMELocation(state.homeLocation.latitude, state.homeLocation.longitude, 0.0)
            // ATL holds the same value as the altitude passed to acLocation above.
            mmeState.ATL = state.aircraftLocation.altitude.toDouble()

            // goHomeExecutionState comes from Java as a platform type that may be null.
            // convertGoHomeExecutionState declares a non-null parameter, and Kotlin checks that at
            // the call, so passing null would throw; a null value is read as NOT_EXECUTING
            // instead.
            if (state.goHomeExecutionState == null) {
                mmeState.goHomeExecutionState = MMEGoHomeExecutionState.NOT_EXECUTING
            } else {
                mmeState.goHomeExecutionState = convertGoHomeExecutionState(state.goHomeExecutionState)
            }
            return mmeState
        }
        
        /**
         * Reduces SDK flight modes to MME modes: GO_HOME, AUTO_LANDING, GPS_WAYPOINT and MANUAL
         * each map to their own value, and every other mode becomes NEUTRAL. NEUTRAL therefore
         * groups many distinct SDK states.
         */
        fun convertFlightMode (mode: FlightMode): MMEFlightMode {
            if (mode == FlightMode.GO_HOME) {
                return MMEFlightMode.GO_HOME
            } else if (mode == FlightMode.AUTO_LANDING) {
                return MMEFlightMode.LANDING
            } else if (mode == FlightMode.GPS_WAYPOINT) {
                return MMEFlightMode.PROGRAMMED_FLIGHT
            } else if (mode == FlightMode.MANUAL) {
                return MMEFlightMode.MANUAL_FLIGHT
            } else {
                return MMEFlightMode.NEUTRAL
            }
        }

        /**
         * The parameter type is written out in full because the imported Attitude is the flight
         * controller's. Each angle is widened to Double and passed to the constructor in pitch,
         * roll, yaw order.
         */
        fun convertGimbalAttitude(gimbalAttitude: dji.common.gimbal.Attitude): MMEGimbalAttitudeInDegrees {
            return MMEGimbalAttitudeInDegrees(gimbalAttitude.pitch.toDouble(), gimbalAttitude.roll.toDouble(), gimbalAttitude.yaw.toDouble())
        }

        /**
         * Maps each go-home phase to the MME phase of the same name, except
         * TURN_DIRECTION_TO_HOME_POINT, which is reported as NOT_EXECUTING. In the MME state, that
         * turning phase cannot be told apart from an idle one. Unlisted values also fall to
         * NOT_EXECUTING through else.
         */
        fun convertGoHomeExecutionState (state: GoHomeExecutionState): MMEGoHomeExecutionState {
            when (state) {
                GoHomeExecutionState.NOT_EXECUTING -> return MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeExecutionState.TURN_DIRECTION_TO_HOME_POINT -> return MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeExecutionState.GO_UP_TO_HEIGHT -> return MMEGoHomeExecutionState.GO_UP_TO_HEIGHT
                GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT -> return MMEGoHomeExecutionState.AUTO_FLY_TO_HOME_POINT
                GoHomeExecutionState.GO_DOWN_TO_GROUND -> return MMEGoHomeExecutionState.GO_DOWN_TO_GROUND
                GoHomeExecutionState.BRAKING -> return MMEGoHomeExecutionState.BRAKING
                GoHomeExecutionState.BYPASSING -> return MMEGoHomeExecutionState.BYPASSING
                GoHomeExecutionState.COMPLETED -> return MMEGoHomeExecutionState.COMPLETED
                else -> return MMEGoHomeExecutionState.NOT_EXECUTING
            }
        }

        // Maps a numeric ISO value; any other value falls back to auto
        fun convertISO (isoValue: Int): MMEIsoMode {
            // Matching is exact: a value between two steps, such as 250, is not rounded to 200 or
            // 400.
            if (isoValue == 100) {
                return MMEIsoMode.MMEISO_100
            } else if (isoValue == 200) {
                return MMEIsoMode.MMEISO_200
            } else if (isoValue == 400) {
                return MMEIsoMode.MMEISO_400
            } else if (isoValue == 800) {
                return MMEIsoMode.MMEISO_800
            } else if (isoValue == 1600) {
                return MMEIsoMode.MMEISO_1600
            } else if (isoValue == 3200) {
                return MMEIsoMode.MMEISO_3200
            } else if (isoValue == 6400) {
                return MMEIsoMode.MMEISO_6400
            } else if (isoValue == 12800) {
                return MMEIsoMode.MMEISO_12800
            } else if (isoValue == 25600) {
                return MMEIsoMode.MMEISO_25600
            } else {
                return MMEIsoMode.MMEISO_AUTO
            }
        }

        /**
         * Converts the SDK ISO enum. AUTO and FIXED map to their MME counterparts, and each
         * numeric step from 100 to 25600 maps to the MME constant with the same number. Unlisted
         * SDK constants become MMEISO_AUTO.
         */
        fun convertISO (iso: SettingsDefinitions.ISO): MMEIsoMode {
            if (iso == SettingsDefinitions.ISO.AUTO) {
                return MMEIsoMode.MMEISO_AUTO
            } else if (iso == SettingsDefinitions.ISO.FIXED) {
                return MMEIsoMode.MMEISO_FIXED
            } else if (iso == SettingsDefinitions.ISO.ISO_100) {
                return MMEIsoMode.MMEISO_100
            } else if (iso == SettingsDefinitions.ISO.ISO_200) {
                return MMEIsoMode.MMEISO_200
            } else if (iso == SettingsDefinitions.ISO.ISO_400) {
                return MMEIsoMode.MMEISO_400
            } else if (iso == SettingsDefinitions.ISO.ISO_800) {
                return MMEIsoMode.MMEISO_800
            } else if (iso == SettingsDefinitions.ISO.ISO_1600) {
                return MMEIsoMode.MMEISO_1600
            } else if (iso == SettingsDefinitions.ISO.ISO_3200) {
                return MMEIsoMode.MMEISO_3200
            } else if (iso == SettingsDefinitions.ISO.ISO_6400) {
                return MMEIsoMode.MMEISO_6400
            } else if (iso == SettingsDefinitions.ISO.ISO_12800) {
                return MMEIsoMode.MMEISO_12800
            } else if (iso == SettingsDefinitions.ISO.ISO_25600) {
                return MMEIsoMode.MMEISO_25600
            } else {
                return MMEIsoMode.MMEISO_AUTO
            }
        }

        /**
         * Reverse of the enum overload above. The two functions cover the same eleven constants,
         * so any of them survives a round trip: MMEISO_800 becomes ISO_800 and converts back to
         * MMEISO_800.
         */
        fun convertISO (iso: MMEIsoMode): SettingsDefinitions.ISO {
            if (iso == MMEIsoMode.MMEISO_AUTO) {
                return SettingsDefinitions.ISO.AUTO
            } else if (iso == MMEIsoMode.MMEISO_FIXED) {
                return SettingsDefinitions.ISO.FIXED
            } else if (iso == MMEIsoMode.MMEISO_100) {
                return SettingsDefinitions.ISO.ISO_100
            } else if (iso == MMEIsoMode.MMEISO_200) {
                return SettingsDefinitions.ISO.ISO_200
            } else if (iso == MMEIsoMode.MMEISO_400) {
                return SettingsDefinitions.ISO.ISO_400
            } else if (iso == MMEIsoMode.MMEISO_800) {
                return SettingsDefinitions.ISO.ISO_800
            } else if (iso == MMEIsoMode.MMEISO_1600) {
                return SettingsDefinitions.ISO.ISO_1600
            } else if (iso == MMEIsoMode.MMEISO_3200) {
                return SettingsDefinitions.ISO.ISO_3200
            } else if (iso == MMEIsoMode.MMEISO_6400) {
                return SettingsDefinitions.ISO.ISO_6400
            } else if (iso == MMEIsoMode.MMEISO_12800) {
                return SettingsDefinitions.ISO.ISO_12800
            } else if (iso == MMEIsoMode.MMEISO_25600) {
                return SettingsDefinitions.ISO.ISO_25600
            } else {
                // MME constants outside the eleven tested above are sent to the SDK as ISO AUTO.
                return SettingsDefinitions.ISO.AUTO
            }
        }

        /**
         * Converts each ISO entry in SDK order; Kotlin picks the convertISO overload from the
         * array's element type at compile time. The array is iterated without a null check, so
         * calling this directly with a null range would throw.
         */
        fun convertISORange (capabilities: Capabilities): List<MMEIsoMode> {
            var range = mutableListOf<MMEIsoMode>()
            for (iso in capabilities.ISORange()) {
                range.add(convertISO(iso))
            }
            return range
        }

        /**
         * Maps the four listed RTK positioning solutions one to one. Any other value becomes
         * UNKOWN rather than being reported as one of the listed solutions.
         */
        fun convertPositionSolution (solution: PositioningSolution): MMERTKPositioningState {
            when (solution) {
                PositioningSolution.NONE -> return MMERTKPositioningState.NONE
                PositioningSolution.SINGLE_POINT -> return MMERTKPositioningState.SINGLE_POINT
                PositioningSolution.FLOAT -> return MMERTKPositioningState.FLOAT
                PositioningSolution.FIXED_POINT -> return MMERTKPositioningState.FIXED_POINT
                else -> return MMERTKPositioningState.UNKOWN
            }

        }

        /**
         * Copies the base station battery's percent and temperature into a new MMERTKBatteryState,
         * widening both values to Double without scaling.
         */
        fun convertRTKBatteryState (rtkBatteryState: BaseStationBatteryState): MMERTKBatteryState {
            var state = MMERTKBatteryState()
            state.capacityPercent = rtkBatteryState.capacityPercent.toDouble()
            state.temperature = rtkBatteryState.temperature.toDouble()
            return state
        }

        /**
         * The MME side has only AUTO and MANUAL location types, and any other SDK value is
         * reported as AUTO.
         */
        fun convertRTKLocationType (rtkLocationType: BaseStationLocationType): MMERTKBaseStationLocationType {
            when (rtkLocationType) {
                BaseStationLocationType.AUTO -> return MMERTKBaseStationLocationType.AUTO
                BaseStationLocationType.MANUAL -> return MMERTKBaseStationLocationType.MANUAL
                else -> return MMERTKBaseStationLocationType.AUTO
            }
        }

        /**
         * Builds an MMERTKState from the SDK RTK state, sending the positioning solution through
         * convertPositionSolution. The fused mobile station location is rebuilt with altitude 0.0,
         * and its altitude is kept only in fusionAltitude.
         */
        fun convertRTKState (rtkState: RTKState): MMERTKState {
            var state = MMERTKState()
            state.isRTKBeingUsed = rtkState.isRTKBeingUsed
            state.positioningSolution = convertPositionSolution(rtkState.positioningSolution)
            state.satellliteCount = rtkState.satelliteCount
            // Both altitudes are widened to Double, with no offset between base and mobile station
            // applied.
            state.baseStationAltitude = rtkState.baseStationAltitude.toDouble()
            state.fusionAltitude = rtkState.fusionMobileStationAltitude.toDouble()
            state.mobileStationFusionLocation = MMELocation (rtkState.fusionMobileStationLocation.latitude, rtkState.fusionMobileStationLocation.longitude, 0.0)
            return state
        }

        /**
         * Copies only the location type, converted through convertRTKLocationType, and the
         * allowed-to-use flag from the base station state into a new MMERTKBaseStationState.
         */
        fun convertRTKStationState (rtkStationState: BaseStationState): MMERTKBaseStationState {
            var state = MMERTKBaseStationState()
            state.locationType = convertRTKLocationType(rtkStationState.baseStationLocationType)
            state.allowedToUse = rtkStationState.isAllowedToUse
            return  state
        }

        /**
         * Builds a remote state from the SDK hardware state by copying each stick's horizontal and
         * vertical positions. A stick the SDK reports as null becomes a stick at 0 on both axes
         * rather than causing an exception.
         */
        fun convertRemoteHardwareState(remoteHardwareState: HardwareState): MMERemoteState {
            var rStick = MMERemoteStick()
            // The safe call with ?: 0 is what turns a missing right stick into a centred reading;
            // the left stick below uses the same pattern.
            rStick.horizontalPosition = remoteHardwareState.rightStick?.horizontalPosition ?: 0
            rStick.verticalPosition = remoteHardwareState.rightStick?.verticalPosition ?: 0

            var lStick = MMERemoteStick()
            lStick.horizontalPosition = remoteHardwareState.leftStick?.horizontalPosition ?: 0
            lStick.verticalPosition = remoteHardwareState.leftStick?.verticalPosition ?: 0

            // Both sticks are always assigned new non-null objects, so the returned state never
            // lacks a stick, even when the SDK reported none.
            var state = MMERemoteState()
            state.rightStick = rStick
            state.leftStick = lStick
            return state
        }

        /**
         * Maps each DJI shutter speed to the MME constant of the same value by one equality check
         * per constant, in the order listed.
         */
        fun convertShutterSpeed (shutterSpeed: SettingsDefinitions.ShutterSpeed): MMEShutterSpeed {
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED30
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED25
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED20
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED15
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED13
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED10
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED9
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED8
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED7
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED6
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED5
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED4
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED3
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED2
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_4
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_5
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_8
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_10
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_15
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_20
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_25
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_30
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_40
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_50
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_60
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_80
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_90
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_100
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_120
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_125
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_160
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_180
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_200
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_240
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_250
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_320
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_350
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_400
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_500
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_640
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_725
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_800
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1250
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600) {
                // The 1/1600 case is tested before 1/1500. Because every branch is an equality
                // test, the order of these two branches does not change any result.
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1600
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1500
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2500
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3200
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_4000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_5000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6400
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_8000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_10000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_12800
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_16000
            } else if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_20000
            } else {
                // Unlisted DJI speeds come back as MME_SHUTTER_SPEED1, so such a value and a real
                // SPEED1 setting give the same result.
                return MMEShutterSpeed.MME_SHUTTER_SPEED1
            }
        }

        /**
         * Inverse of the overload above over the same set of constants. For each listed value, a
         * round trip returns the input: MME_SHUTTER_SPEED1_250 becomes SHUTTER_SPEED_1_250 and
         * converts back to MME_SHUTTER_SPEED1_250.
         */
        fun convertShutterSpeed (shutterSpeed: MMEShutterSpeed): SettingsDefinitions.ShutterSpeed {
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED30) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED20) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED15) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED13) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED10) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED9) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED8) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED7) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED6) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED4) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_4) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_8) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_10) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_15) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_20) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_30) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_40) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_50) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_60) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_80) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_90) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_100) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_120) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_125) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_160) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_180) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_200) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_240) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_250) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_320) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_350) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_400) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_640) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_725) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_800) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1250) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1600) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3200) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_4000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_5000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6400) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_8000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_10000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_12800) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_16000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000
            } else if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_20000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000
            } else {
                // Mirrors the forward fallback: an MME speed with no branch above is sent to the
                // SDK as SHUTTER_SPEED_1.
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1
            }
        }

        /**
         * Converts the camera's shutter speed list in SDK order through convertShutterSpeed. Any
         * unmapped entry becomes SPEED1, so the list can contain that value more than once.
         */
        fun convertShutterSpeedRange (capabilities: Capabilities): List<MMEShutterSpeed> {
            var range = mutableListOf<MMEShutterSpeed>()

            // shutterSpeedRange() is iterated without a null check. convertCapabilities performs
            // that check before calling this function.
            for (ss in capabilities.shutterSpeedRange()) {
                val mSS = convertShutterSpeed(ss)
                range.add(mSS)
            }

            return range
        }

        /**
         * Copies storage flags and sizes into a new MMESDCardSate. Sizes are converted with toLong
         * and the capture count with toInt, and the function records whether the storage location
         * is the SD card.
         */
        fun convertStorageState (storageState: StorageState): MMESDCardSate {
            var sate = MMESDCardSate()
            // hasError is read through a method call while the other flags use property access;
            // both return the SDK's current values for this snapshot.
            sate.hasError = storageState.hasError()
            sate.isReadOnly = storageState.isReadOnly
            sate.isInvalidFormat = storageState.isInvalidFormat
            sate.isFormatted = storageState.isFormatted
            sate.isFormatting = storageState.isFormatting
            sate.isFull = storageState.isFull
            sate.totalSpaceInMB = storageState.totalSpaceInMB.toLong()
            sate.remainingSpaceInMB = storageState.remainingSpaceInMB.toLong()
            sate.availableCaptureCount = storageState.availableCaptureCount.toInt()
            // storageIsSDCard starts as false, and only an SDCARD location sets it to true. Any
            // other location, including a null one, is reported as not an SD card.
            sate.storageIsSDCard = false

            if (storageState.storageLocation == SettingsDefinitions.StorageLocation.SDCARD) {
                sate.storageIsSDCard = true
            }

            return sate
        }

        /**
         * Only AUTO, CLOUDY and SUNNY have MME counterparts here. Every other preset returns
         * UNKOWN, and no reverse converter for white balance is defined in this object.
         */
        fun convertWhiteBalancePreset (preset: SettingsDefinitions.WhiteBalancePreset): MMEWhiteBalance {
            when (preset) {
                SettingsDefinitions.WhiteBalancePreset.AUTO -> return MMEWhiteBalance.AUTO
                SettingsDefinitions.WhiteBalancePreset.CLOUDY -> return MMEWhiteBalance.CLOUDY
                SettingsDefinitions.WhiteBalancePreset.SUNNY -> return  MMEWhiteBalance.SUNNY
                else -> {return MMEWhiteBalance.UNKOWN}
            }
        }


    }
}
