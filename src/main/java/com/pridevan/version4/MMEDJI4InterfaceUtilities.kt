/*
 * Converts drone SDK types from the dji packages into the library's own MME model types, and
 * converts camera settings in both directions, so the rest of the program can work with one model.
 * Every function sits in the companion object and is a stateless mapping. Each one reads the given
 * SDK object, builds a fresh MME object or picks an enum constant, and returns it. No state is
 * shared between calls, so they can be made in any order. The flight controller conversion also
 * derives values: two speeds from the velocity components and a GPS-lock flag from location and
 * satellite count. Enum mappings return a fixed default for any value they do not list, so
 * unlisted inputs never fail but may come back as a different setting.
 */
package com.pridevan.version4

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMESDCardSate
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio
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
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Holds no instance state and serves only as a namespace for the conversion functions in its
 * companion object.
 */
class MMEDJI4InterfaceUtilities
{
    // Functions here are called on the class name, as in
    // MMEDJI4InterfaceUtilities.convertFlightMode(mode), with no instance needed. None of them
    // reads or writes a shared field.
    companion object {

        /**
         * Builds a complete MMEFlightControllerState snapshot from one SDK flight controller
         * update. It copies raw values and derives the heading and two speeds. It converts the
         * nested flight mode, attitude and go-home state through the sibling converters, and it
         * decides gpsIsLocked last, from the location just built.
         */
        fun convertFlightControllerState(state: FlightControllerState): MMEFlightControllerState
        {
            // Starts as true. The checks near the end can only clear it and never set it back, so
            // any single failing check leaves the lock false.
            var gpsIsLocked = true;
            val mmeSate = MMEFlightControllerState()
            // The heading is the attitude yaw, widened to Double and passed to
            // GeoUtilities.radianFrom. The attitude itself is stored separately below through
            // convertFcAttitude, unchanged.
            mmeSate.droneHeadingRAD = GeoUtilities.radianFrom(state.attitude.yaw.toDouble())
            mmeSate.numOfSatellites = state.satelliteCount
            // Ground speed is the horizontal size of the velocity and ignores velocityZ. With
            // velocityX 3 and velocityY 4 it is sqrt(9 + 16) = 5. The first square is widened to
            // Double, so the whole sum is done in Double.
            mmeSate.groundSpeed = sqrt(
                (state.velocityX * state.velocityX).toDouble() + state.velocityY * state.velocityY
            )
            // Air speed here is the full three-axis size of the velocity. With components 3, 4 and
            // 12 it is sqrt(9 + 16 + 144) = 13. Because it only adds a non-negative term, it is
            // never below groundSpeed for the same update.
            mmeSate.airSpeed = sqrt(
                (state.velocityX * state.velocityX).toDouble() + state.velocityY * state.velocityY + state.velocityZ * state.velocityZ
            )
            mmeSate.isFlying = state.isFlying
            val flightMode = state.flightMode
            // Flight modes that convertFlightMode does not list arrive here as NEUTRAL.
            mmeSate.flightMode = convertFlightMode(flightMode)

            val attitude = state.attitude
            mmeSate.attitude = convertFcAttitude(attitude)

            // The time stamp is taken on this device when the conversion runs, not read from the
            // SDK state. It marks when the update was processed.
            mmeSate.timeStamp = Date()
            // The raw velocity components are kept next to the derived speeds, so callers still
            // have the direction and sign that the two magnitudes drop.
            mmeSate.velocityX = state.velocityX
            mmeSate.velocityY = state.velocityY
            mmeSate.velocityZ = state.velocityZ
            mmeSate.ultrasonicHeightInMeters = state.ultrasonicHeightInMeters


            // The aircraft position keeps the SDK altitude, widened to Double. This object is the
            // one the GPS-lock checks below inspect.
            mmeSate.acLocation = MMELocation(
                state.aircraftLocation.latitude,
                state.aircraftLocation.longitude,
                state.aircraftLocation.altitude.toDouble()
            )
            // The home point is given altitude 0.0 whatever the SDK reports, so only its latitude
            // and longitude carry information.
            mmeSate.hpLocation = MMELocation(
                state.homeLocation.latitude,
                state.homeLocation.longitude,
                0.0
            )

            // The SDK property comes from Java, so it can hold null even though
            // convertGoHomeExecutionState takes a non-null parameter. It is tested first so the
            // converter is only called with a real value.
            if (state.goHomeExecutionState == null) {
                // a missing state is reported as NOT_EXECUTING
                mmeSate.goHomeExecutionState = MMEGoHomeExecutionState.NOT_EXECUTING
            } else {
                // Reading the value into a local means the converter gets the same value that was
                // just tested, not a second read of the property.
                val goHomeExecutionState = state.goHomeExecutionState
                mmeSate.goHomeExecutionState = convertGoHomeExecutionState(goHomeExecutionState)
            }

            // check for sane lat lon values
            val acLocation = mmeSate.acLocation
            // A lock is possible only when the location is present and isValid() passes. Otherwise
            // the else branch clears the lock at once, without looking at the satellite count.
            if (acLocation != null && acLocation.isValid()) {
                // A position within 0.000001 degrees of zero in both coordinates is treated as an
                // unset fix. Latitude 0.0000004 with longitude -0.0000002 clears the lock.
                // Latitude 0.0000004 with longitude 12.5 does not, because both coordinates must
                // be near zero.
                if(abs(acLocation.latitude)<0.000001) {
                    if(abs(acLocation.longitude)<0.000001) {
                        gpsIsLocked = false
                    }
                }

                // if satellite count is too low lets say this is not a valid gps lock
                if(mmeSate.numOfSatellites<5){
                    // The threshold is strict: four satellites clear the lock, while five or more
                    // leave it as the coordinate check set it.
                    gpsIsLocked = false
                }
            } else {
                gpsIsLocked = false
            }

            // Written once, after all checks, so the flag reflects the combined result of the
            // location, zero-position and satellite tests.
            mmeSate.gpsIsLocked = gpsIsLocked

            // Every field set above holds either a primitive, an enum constant or an object
            // created in this call. So each call returns an independent snapshot that later
            // updates do not change.
            return mmeSate
        }

        /**
         * Maps the SDK go-home phase onto the library's phases. TURN_DIRECTION_TO_HOME_POINT is
         * reported as NOT_EXECUTING, and so is any value not listed. Callers therefore cannot tell
         * those phases apart from an idle go-home.
         */
        fun convertGoHomeExecutionState(state: GoHomeExecutionState): MMEGoHomeExecutionState {
            return when (state) {
                GoHomeExecutionState.NOT_EXECUTING -> MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeExecutionState.TURN_DIRECTION_TO_HOME_POINT -> MMEGoHomeExecutionState.NOT_EXECUTING
                GoHomeExecutionState.GO_UP_TO_HEIGHT -> MMEGoHomeExecutionState.GO_UP_TO_HEIGHT
                GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT -> MMEGoHomeExecutionState.AUTO_FLY_TO_HOME_POINT
                GoHomeExecutionState.GO_DOWN_TO_GROUND -> MMEGoHomeExecutionState.GO_DOWN_TO_GROUND
                GoHomeExecutionState.BRAKING -> MMEGoHomeExecutionState.BRAKING
                GoHomeExecutionState.BYPASSING -> MMEGoHomeExecutionState.BYPASSING
                GoHomeExecutionState.COMPLETED -> MMEGoHomeExecutionState.COMPLETED
                else -> MMEGoHomeExecutionState.NOT_EXECUTING
            }
        }

        /**
         * Copies pitch, roll and yaw one to one into a new object, with no unit change or
         * reordering.
         */
        fun convertFcAttitude(attitude: Attitude): MMEFlightAttitudeInDegrees
        {
            val attOut = MMEFlightAttitudeInDegrees()

            attOut.pitch = attitude.pitch
            attOut.roll = attitude.roll
            attOut.yaw = attitude.yaw

            return attOut
        }

        /**
         * Only four SDK modes have their own counterpart: GO_HOME as GO_HOME, AUTO_LANDING as
         * LANDING, GPS_WAYPOINT as PROGRAMMED_FLIGHT and MANUAL as MANUAL_FLIGHT. Every other
         * flight mode collapses to NEUTRAL, so NEUTRAL means "none of these" rather than one
         * specific SDK mode.
         */
        fun convertFlightMode(mode: FlightMode): MMEFlightMode {
            return when (mode) {
                FlightMode.GO_HOME -> MMEFlightMode.GO_HOME
                FlightMode.AUTO_LANDING -> MMEFlightMode.LANDING
                FlightMode.GPS_WAYPOINT -> MMEFlightMode.PROGRAMMED_FLIGHT
                FlightMode.MANUAL -> MMEFlightMode.MANUAL_FLIGHT
                else -> MMEFlightMode.NEUTRAL
            }
        }

        /**
         * A field-by-field copy into a new MMEBatteryState with no scaling or unit change. Each
         * target field holds the SDK value exactly as reported, whatever its field name suggests.
         */
        fun convertBatteryState(batteryState: BatteryState): MMEBatteryState {
            val state = MMEBatteryState()
            state.fullChargeCapacitymAh = batteryState.fullChargeCapacity
            state.chargeRemaingmAh = batteryState.chargeRemaining
            state.chargeRemaingInPercent = batteryState.chargeRemainingInPercent
            state.voltage = batteryState.voltage
            state.currentAmps = batteryState.current
            state.temperatureInCelsius = batteryState.temperature
            state.numberOfDischarges = batteryState.numberOfDischarges
            state.lifeTimeRemaining = batteryState.lifetimeRemaining
            return state
        }

        /**
         * Builds a new MMERTKState from the SDK RTK state. Flags and counts are copied, the
         * positioning solution goes through convertPositionSolution, and the altitudes are
         * converted to the target field types.
         */
        fun convertRTKState(rtkState: RTKState): MMERTKState {
            val state = MMERTKState()
            // The RTK satellite count stored here is separate from the flight controller's
            // numOfSatellites, which alone drives the GPS-lock decision in
            // convertFlightControllerState.
            state.isRTKBeingUsed = rtkState.isRTKBeingUsed
            val positioningSolution = rtkState.positioningSolution
            // Solutions other than NONE, SINGLE_POINT, FLOAT and FIXED_POINT arrive here as
            // UNKOWN.
            state.positioningSolution = convertPositionSolution(positioningSolution)
            state.satellliteCount = rtkState.satelliteCount
            // Narrowed to Float to match the target field, so only about seven significant digits
            // of the altitude are kept.
            state.baseStationAltitude = rtkState.baseStationAltitude.toFloat()
            state.fusionAltitude = rtkState.fusionMobileStationAltitude.toDouble()
            // The fused mobile station position is stored with altitude 0.0. Its altitude lives
            // only in fusionAltitude above, so a reader needing a full 3D position must combine
            // the two fields.
            state.mobileStationFusionLocation = MMELocation(
                rtkState.fusionMobileStationLocation.latitude,
                rtkState.fusionMobileStationLocation.longitude,
                0.0
            )
            return state
        }

        /**
         * The four known solutions map by name. Any other value yields UNKOWN, spelled as that
         * enum spells it.
         */
        fun convertPositionSolution(solution: PositioningSolution): MMERTKPositioningState {
            return when (solution) {
                PositioningSolution.NONE -> MMERTKPositioningState.NONE
                PositioningSolution.SINGLE_POINT -> MMERTKPositioningState.SINGLE_POINT
                PositioningSolution.FLOAT -> MMERTKPositioningState.FLOAT
                PositioningSolution.FIXED_POINT -> MMERTKPositioningState.FIXED_POINT
                else -> MMERTKPositioningState.UNKOWN
            }
        }

        /**
         * Capacity is converted with toInt and temperature is widened to Double. Nothing else from
         * the base station battery state is carried over.
         */
        fun convertRTKBatteryState(rtkBatteryState: BaseStationBatteryState): MMERTKBatteryState {
            val state = MMERTKBatteryState()
            state.capacityPercent = rtkBatteryState.capacityPercent.toInt()
            state.temperature = rtkBatteryState.temperature.toDouble()
            return state
        }

        /**
         * Only the location type, converted through convertRTKLocationType, and the isAllowedToUse
         * flag are carried into the new MMERTKBaseStationState.
         */
        fun convertRTKStationState(rtkStationState: BaseStationState): MMERTKBaseStationState {
            val state = MMERTKBaseStationState()
            val baseStationLocationType = rtkStationState.baseStationLocationType
            state.locationType = convertRTKLocationType(baseStationLocationType)
            state.isAllowedToUse = rtkStationState.isAllowedToUse
            return state
        }

        /**
         * Any SDK location type other than MANUAL ends up as AUTO. On the library side, AUTO
         * therefore also covers types this mapping does not list.
         */
        fun convertRTKLocationType(rtkLocationType: BaseStationLocationType): MMERTKBaseStationLocationType {
            return when (rtkLocationType) {
                BaseStationLocationType.AUTO -> MMERTKBaseStationLocationType.AUTO
                BaseStationLocationType.MANUAL -> MMERTKBaseStationLocationType.MANUAL
                else -> MMERTKBaseStationLocationType.AUTO
            }
        }

        /**
         * The gimbal angles go straight to the MMEGimbalAttitudeInDegrees constructor in pitch,
         * roll, yaw order, with no unit change. The parameter uses the fully qualified gimbal
         * Attitude because the short name Attitude is imported for the flight controller type.
         */
        fun convertGimbalAttitude(gimbalAttitude: dji.common.gimbal.Attitude): MMEGimbalAttitudeInDegrees {
            return MMEGimbalAttitudeInDegrees(
                gimbalAttitude.pitch,
                gimbalAttitude.roll,
                gimbalAttitude.yaw
            )
        }

        /**
         * Each stick is read through safe calls. If the SDK gives no stick object, both of its
         * axes become 0 instead of failing, so a missing stick looks the same as a stick reading 0
         * on both axes.
         */
        fun convertRemoteHardwareState(remoteHardwareState: HardwareState): MMERemoteState {
            val rightRemoteStick = MMERemoteStick()
            rightRemoteStick.horizontalPosition =
                remoteHardwareState.rightStick?.horizontalPosition ?: 0
            rightRemoteStick.verticalPosition =
                remoteHardwareState.rightStick?.verticalPosition ?: 0

            val leftRemoteStick = MMERemoteStick()
            leftRemoteStick.horizontalPosition =
                remoteHardwareState.leftStick?.horizontalPosition ?: 0
            leftRemoteStick.verticalPosition =
                remoteHardwareState.leftStick?.verticalPosition ?: 0

            // Both sticks are always assigned freshly built objects, so the returned state has a
            // left and right stick even when the hardware state lacked one.
            val state = MMERemoteState()
            state.rightStick = rightRemoteStick
            state.leftStick = leftRemoteStick
            return state
        }

        /**
         * Only SUNNY, CLOUDY and AUTO map across. Every other preset yields UNKOWN, so the
         * camera's actual white balance cannot be recovered from the result in that case.
         */
        fun convertWhiteBalancePreset(preset: SettingsDefinitions.WhiteBalancePreset): MMEWhiteBalance {
            return when (preset) {
                SettingsDefinitions.WhiteBalancePreset.SUNNY -> MMEWhiteBalance.SUNNY
                SettingsDefinitions.WhiteBalancePreset.CLOUDY -> MMEWhiteBalance.CLOUDY
                SettingsDefinitions.WhiteBalancePreset.AUTO -> MMEWhiteBalance.AUTO
                else -> MMEWhiteBalance.UNKOWN
            }
        }

        /**
         * Copies the storage flags and sizes into a new MMESDCardSate. storageIsSDCard is derived
         * from the storage location instead of copied.
         */
        fun convertStorageState(storageState: StorageState): MMESDCardSate {
            val sate = MMESDCardSate()
            sate.hasError = storageState.hasError()
            sate.isReadOnly = storageState.isReadOnly
            sate.isInvalidFormat = storageState.isInvalidFormat
            sate.isFormatted = storageState.isFormatted
            sate.isFormatting = storageState.isFormatting
            sate.isFull = storageState.isFull
            sate.totalSpaceInMB = storageState.totalSpaceInMB
            sate.remainingSpaceInMB = storageState.remainingSpaceInMB
            // The capture count is converted with toInt to fit the target field.
            sate.availableCaptureCount = storageState.availableCaptureCount.toInt()
            sate.isInserted = storageState.isInserted
            // Set to false first, so every storage location other than SDCARD reads as not an SD
            // card.
            sate.storageIsSDCard = false
            if (storageState.storageLocation == SettingsDefinitions.StorageLocation.SDCARD) {
                sate.storageIsSDCard = true
            }
            return sate
        }

        /**
         * Converts from the SDK to the library. PROGRAM becomes the library's AUTO, the other
         * three keep their names, and any other SDK exposure mode also falls back to AUTO.
         */
        fun convertExposureMode(mode: SettingsDefinitions.ExposureMode): MMEExposureMode {
            if (mode == SettingsDefinitions.ExposureMode.PROGRAM) {
                return MMEExposureMode.AUTO
            }
            if (mode == SettingsDefinitions.ExposureMode.MANUAL) {
                return MMEExposureMode.MANUAL
            }
            if (mode == SettingsDefinitions.ExposureMode.APERTURE_PRIORITY) {
                return MMEExposureMode.APERTURE_PRIORITY
            }
            if (mode == SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY) {
                return MMEExposureMode.SHUTTER_PRIORITY
            }
            return MMEExposureMode.AUTO
        }

        /**
         * The reverse of the function above: AUTO becomes PROGRAM, and anything unlisted falls
         * back to PROGRAM. A round trip from SDK to library and back returns the input for
         * PROGRAM, MANUAL, APERTURE_PRIORITY and SHUTTER_PRIORITY. Any other SDK mode comes back
         * as PROGRAM.
         */
        fun convertExposureMode(mode: MMEExposureMode): SettingsDefinitions.ExposureMode {
            if (mode == MMEExposureMode.AUTO) {
                return SettingsDefinitions.ExposureMode.PROGRAM
            }
            if (mode == MMEExposureMode.MANUAL) {
                return SettingsDefinitions.ExposureMode.MANUAL
            }
            if (mode == MMEExposureMode.APERTURE_PRIORITY) {
                return SettingsDefinitions.ExposureMode.APERTURE_PRIORITY
            }
            if (mode == MMEExposureMode.SHUTTER_PRIORITY) {
                return SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY
            }
            return SettingsDefinitions.ExposureMode.PROGRAM
        }

        /**
         * Maps each SDK shutter speed to the library constant with the matching digits, using a
         * chain of equality tests that returns on the first match. Because every test is exact,
         * the order of the tests does not change the result. Values not in the chain fall back to
         * MME_SHUTTER_SPEED1 at the end.
         */
        fun convertShutterSpeed(shutterSpeed: SettingsDefinitions.ShutterSpeed): MMEShutterSpeed {
            // The chain starts with the names that have no 1_ after SHUTTER_SPEED_. Each test
            // returns at once, so a match skips the rest of the chain.
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED30
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED25
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED20
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED15
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED13
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED10
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED9
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED8
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED7
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED6
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED5
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED4
            }
            // In names with DOT the library keeps the same digits but places the underscores
            // differently. For example, SHUTTER_SPEED_3_DOT_2 becomes MME_SHUTTER_SPEED3_DOT2.
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED3
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED2
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1
            }
            // From here the SDK names carry a 1_ after SHUTTER_SPEED_, which the library writes
            // directly after SPEED. For example, SHUTTER_SPEED_1_1_DOT_25 becomes
            // MME_SHUTTER_SPEED1_1_DOT25.
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_4
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_5
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_8
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_10
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_15
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_20
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_25
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_30
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_40
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_50
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_60
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_80
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_90
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_100
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_120
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_125
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_160
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_180
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_200
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_240
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_250
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_320
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_350
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_400
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_500
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_640
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_725
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_800
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1250
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1600
            }
            // SHUTTER_SPEED_1_1500 is tested after SHUTTER_SPEED_1_1600. Since each test is an
            // exact equality, its place in the chain has no effect on the result.
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_1500
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_2500
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_3200
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_4000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_5000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_6400
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_8000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_10000
            }
            if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800) {
                return MMEShutterSpeed.MME_SHUTTER_SPEED1_12800
            }
            // The last two SDK values are handled inside an expression-bodied return. A match on
            // SHUTTER_SPEED_1_16000 yields its constant as the value of the if.
            // SHUTTER_SPEED_1_20000 returns early from inside the else block.
            return if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000) {
                MMEShutterSpeed.MME_SHUTTER_SPEED1_16000
            } else {
                if (shutterSpeed == SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000) {
                    return MMEShutterSpeed.MME_SHUTTER_SPEED1_20000
                }
                // The fallback for every SDK shutter speed not listed above. Such a speed is
                // reported as MME_SHUTTER_SPEED1, the same result as an actual SHUTTER_SPEED_1
                // input.
                MMEShutterSpeed.MME_SHUTTER_SPEED1
            }
        }

        /**
         * The mirror of the function above: it maps each library shutter speed to the SDK constant
         * with the matching digits, and any value not listed falls back to SHUTTER_SPEED_1. A
         * round trip returns the input only for pairs listed in both chains, so a new speed has to
         * be added to both.
         */
        fun convertShutterSpeed(shutterSpeed: MMEShutterSpeed): SettingsDefinitions.ShutterSpeed {
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED30) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED20) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED15) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED13) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED10) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED9) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED8) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED7) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED6) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED4) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4
            }
            // Here too, DOT in the library name becomes _DOT_ in the SDK name, with the digits
            // unchanged.
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1
            }
            // Library names with a 1_ after SPEED map to SDK names that carry a 1_ after
            // SHUTTER_SPEED_.
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_4) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_8) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_10) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_15) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_20) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_25) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_30) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_40) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_50) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_60) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_80) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_90) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_100) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_120) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_125) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_160) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_180) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_200) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_240) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_250) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_320) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_350) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_400) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_640) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_725) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_800) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1250) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1600) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600
            }
            // As in the other direction, testing 1_1500 after 1_1600 does not affect the result,
            // because each test is exact.
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_1500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_2500) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_3200) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_4000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_5000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_6400) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_8000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000
            }
            if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_10000) {
                return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000
            }
            // The last three library values are resolved inside the returned if-else.
            // MME_SHUTTER_SPEED1_12800 is the value of the if, and the next two return early from
            // inside the else block.
            return if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_12800) {
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800
            } else {
                if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_16000) {
                    return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000
                }
                if (shutterSpeed == MMEShutterSpeed.MME_SHUTTER_SPEED1_20000) {
                    return SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000
                }
                // The fallback to SHUTTER_SPEED_1 for any library value not matched above. It is
                // the same default pairing the other direction uses.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1
            }
        }

        /**
         * Maps SDK apertures to library constants with the same f-number digits, returning on the
         * first match. Whole-number names gain a double underscore on the library side, so F_4
         * becomes MME_APERTURE__F4. Any unlisted aperture falls back to MME_APERTURE_F1_DOT6.
         */
        fun convertAperture(aperture: SettingsDefinitions.Aperture): MMEAperture {
            if (aperture == SettingsDefinitions.Aperture.F_1_DOT_6) {
                return MMEAperture.MME_APERTURE_F1_DOT6
            }
            if (aperture == SettingsDefinitions.Aperture.F_1_DOT_7) {
                return MMEAperture.MME_APERTURE_F1_DOT7
            }
            if (aperture == SettingsDefinitions.Aperture.F_1_DOT_8) {
                return MMEAperture.MME_APERTURE_F1_DOT8
            }
            if (aperture == SettingsDefinitions.Aperture.F_2) {
                return MMEAperture.MME_APERTURE__F2
            }
            if (aperture == SettingsDefinitions.Aperture.F_2) {
                return MMEAperture.MME_APERTURE__F2
            }
            if (aperture == SettingsDefinitions.Aperture.F_2_DOT_2) {
                return MMEAperture.MME_APERTURE_F2_DOT2
            }
            if (aperture == SettingsDefinitions.Aperture.F_2_DOT_4) {
                return MMEAperture.MME_APERTURE_F2_DOT4
            }
            if (aperture == SettingsDefinitions.Aperture.F_2_DOT_5) {
                return MMEAperture.MME_APERTURE_F2_DOT5
            }
            if (aperture == SettingsDefinitions.Aperture.F_2_DOT_6) {
                return MMEAperture.MME_APERTURE_F2_DOT6
            }
            if (aperture == SettingsDefinitions.Aperture.F_2_DOT_8) {
                return MMEAperture.MME_APERTURE_F2_DOT8
            }
            if (aperture == SettingsDefinitions.Aperture.F_3_DOT_2) {
                return MMEAperture.MME_APERTURE_F3_DOT2
            }
            if (aperture == SettingsDefinitions.Aperture.F_3_DOT_4) {
                return MMEAperture.MME_APERTURE_F3_DOT4
            }
            if (aperture == SettingsDefinitions.Aperture.F_3_DOT_5) {
                return MMEAperture.MME_APERTURE_F3_DOT5
            }
            if (aperture == SettingsDefinitions.Aperture.F_4) {
                return MMEAperture.MME_APERTURE__F4
            }
            if (aperture == SettingsDefinitions.Aperture.F_4_DOT_5) {
                return MMEAperture.MME_APERTURE_F4_DOT5
            }
            if (aperture == SettingsDefinitions.Aperture.F_4_DOT_8) {
                return MMEAperture.MME_APERTURE_F4_DOT8
            }
            if (aperture == SettingsDefinitions.Aperture.F_5) {
                return MMEAperture.MME_APERTURE__F5
            }
            if (aperture == SettingsDefinitions.Aperture.F_5_DOT_6) {
                return MMEAperture.MME_APERTURE_F5_DOT6
            }
            if (aperture == SettingsDefinitions.Aperture.F_6_DOT_3) {
                return MMEAperture.MME_APERTURE_F6_DOT3
            }
            if (aperture == SettingsDefinitions.Aperture.F_6_DOT_8) {
                return MMEAperture.MME_APERTURE_F6_DOT8
            }
            if (aperture == SettingsDefinitions.Aperture.F_7_DOT_1) {
                return MMEAperture.MME_APERTURE_F7_DOT1
            }
            if (aperture == SettingsDefinitions.Aperture.F_8) {
                return MMEAperture.MME_APERTURE__F8
            }
            if (aperture == SettingsDefinitions.Aperture.F_9) {
                return MMEAperture.MME_APERTURE__F9
            }
            if (aperture == SettingsDefinitions.Aperture.F_9_DOT_6) {
                return MMEAperture.MME_APERTURE_F9_DOT6
            }
            if (aperture == SettingsDefinitions.Aperture.F_10) {
                return MMEAperture.MME_APERTURE__F10
            }
            if (aperture == SettingsDefinitions.Aperture.F_11) {
                return MMEAperture.MME_APERTURE__F11
            }
            if (aperture == SettingsDefinitions.Aperture.F_13) {
                return MMEAperture.MME_APERTURE__F13
            }
            if (aperture == SettingsDefinitions.Aperture.F_14) {
                return MMEAperture.MME_APERTURE__F14
            }
            if (aperture == SettingsDefinitions.Aperture.F_16) {
                return MMEAperture.MME_APERTURE__F16
            }
            if (aperture == SettingsDefinitions.Aperture.F_18) {
                return MMEAperture.MME_APERTURE__F18
            }
            if (aperture == SettingsDefinitions.Aperture.F_19) {
                return MMEAperture.MME_APERTURE__F19
            }
            if (aperture == SettingsDefinitions.Aperture.F_20) {
                return MMEAperture.MME_APERTURE__F20
            }
            // F_22 is the last value tested. It yields its own constant, and anything else yields
            // the F1.6 default, so an unlisted aperture reads as F1.6.
            return if (aperture == SettingsDefinitions.Aperture.F_22) {
                MMEAperture.MME_APERTURE__F22
            } else MMEAperture.MME_APERTURE_F1_DOT6
        }

        /**
         * The reverse mapping, with the same double-underscore naming for whole numbers. Any
         * unlisted library value becomes F_1_DOT_6, matching the default above, so a new aperture
         * must be added to both functions to survive a round trip.
         */
        fun convertAperture(aperture: MMEAperture): SettingsDefinitions.Aperture {
            if (aperture == MMEAperture.MME_APERTURE_F1_DOT6) {
                return SettingsDefinitions.Aperture.F_1_DOT_6
            }
            if (aperture == MMEAperture.MME_APERTURE_F1_DOT7) {
                return SettingsDefinitions.Aperture.F_1_DOT_7
            }
            if (aperture == MMEAperture.MME_APERTURE_F1_DOT8) {
                return SettingsDefinitions.Aperture.F_1_DOT_8
            }
            if (aperture == MMEAperture.MME_APERTURE__F2) {
                return SettingsDefinitions.Aperture.F_2
            }
            if (aperture == MMEAperture.MME_APERTURE__F2) {
                return SettingsDefinitions.Aperture.F_2
            }
            if (aperture == MMEAperture.MME_APERTURE_F2_DOT2) {
                return SettingsDefinitions.Aperture.F_2_DOT_2
            }
            if (aperture == MMEAperture.MME_APERTURE_F2_DOT4) {
                return SettingsDefinitions.Aperture.F_2_DOT_4
            }
            if (aperture == MMEAperture.MME_APERTURE_F2_DOT5) {
                return SettingsDefinitions.Aperture.F_2_DOT_5
            }
            if (aperture == MMEAperture.MME_APERTURE_F2_DOT6) {
                return SettingsDefinitions.Aperture.F_2_DOT_6
            }
            if (aperture == MMEAperture.MME_APERTURE_F2_DOT8) {
                return SettingsDefinitions.Aperture.F_2_DOT_8
            }
            if (aperture == MMEAperture.MME_APERTURE_F3_DOT2) {
                return SettingsDefinitions.Aperture.F_3_DOT_2
            }
            if (aperture == MMEAperture.MME_APERTURE_F3_DOT4) {
                return SettingsDefinitions.Aperture.F_3_DOT_4
            }
            if (aperture == MMEAperture.MME_APERTURE_F3_DOT5) {
                return SettingsDefinitions.Aperture.F_3_DOT_5
            }
            if (aperture == MMEAperture.MME_APERTURE__F4) {
                return SettingsDefinitions.Aperture.F_4
            }
            if (aperture == MMEAperture.MME_APERTURE_F4_DOT5) {
                return SettingsDefinitions.Aperture.F_4_DOT_5
            }
            if (aperture == MMEAperture.MME_APERTURE_F4_DOT8) {
                return SettingsDefinitions.Aperture.F_4_DOT_8
            }
            if (aperture == MMEAperture.MME_APERTURE__F5) {
                return SettingsDefinitions.Aperture.F_5
            }
            if (aperture == MMEAperture.MME_APERTURE_F5_DOT6) {
                return SettingsDefinitions.Aperture.F_5_DOT_6
            }
            if (aperture == MMEAperture.MME_APERTURE_F6_DOT3) {
                return SettingsDefinitions.Aperture.F_6_DOT_3
            }
            if (aperture == MMEAperture.MME_APERTURE_F6_DOT8) {
                return SettingsDefinitions.Aperture.F_6_DOT_8
            }
            if (aperture == MMEAperture.MME_APERTURE_F7_DOT1) {
                return SettingsDefinitions.Aperture.F_7_DOT_1
            }
            if (aperture == MMEAperture.MME_APERTURE__F8) {
                return SettingsDefinitions.Aperture.F_8
            }
            if (aperture == MMEAperture.MME_APERTURE__F9) {
                return SettingsDefinitions.Aperture.F_9
            }
            if (aperture == MMEAperture.MME_APERTURE_F9_DOT6) {
                return SettingsDefinitions.Aperture.F_9_DOT_6
            }
            if (aperture == MMEAperture.MME_APERTURE__F10) {
                return SettingsDefinitions.Aperture.F_10
            }
            if (aperture == MMEAperture.MME_APERTURE__F11) {
                return SettingsDefinitions.Aperture.F_11
            }
            if (aperture == MMEAperture.MME_APERTURE__F13) {
                return SettingsDefinitions.Aperture.F_13
            }
            if (aperture == MMEAperture.MME_APERTURE__F14) {
                return SettingsDefinitions.Aperture.F_14
            }
            if (aperture == MMEAperture.MME_APERTURE__F16) {
                return SettingsDefinitions.Aperture.F_16
            }
            if (aperture == MMEAperture.MME_APERTURE__F18) {
                return SettingsDefinitions.Aperture.F_18
            }
            if (aperture == MMEAperture.MME_APERTURE__F19) {
                return SettingsDefinitions.Aperture.F_19
            }
            if (aperture == MMEAperture.MME_APERTURE__F20) {
                return SettingsDefinitions.Aperture.F_20
            }
            // F_22 is the last library value tested. Every value not matched by this point returns
            // F_1_DOT_6.
            return if (aperture == MMEAperture.MME_APERTURE__F22) {
                SettingsDefinitions.Aperture.F_22
            } else SettingsDefinitions.Aperture.F_1_DOT_6
        }

        /**
         * Maps a plain integer ISO to the library enum by exact match only. For example, 400
         * becomes MMEISO_400, but 500 or 0 becomes MMEISO_AUTO. This overload never returns
         * MMEISO_FIXED.
         */
        fun convertISO(i: Int): MMEIsoMode {
            return when (i) {
                100 -> MMEIsoMode.MMEISO_100
                200 -> MMEIsoMode.MMEISO_200
                400 -> MMEIsoMode.MMEISO_400
                800 -> MMEIsoMode.MMEISO_800
                1600 -> MMEIsoMode.MMEISO_1600
                3200 -> MMEIsoMode.MMEISO_3200
                6400 -> MMEIsoMode.MMEISO_6400
                12800 -> MMEIsoMode.MMEISO_12800
                25600 -> MMEIsoMode.MMEISO_25600
                else -> MMEIsoMode.MMEISO_AUTO
            }
        }

        /**
         * Converts the SDK ISO enum to the library enum. FIXED has its own counterpart here, and
         * any SDK ISO value not listed becomes MMEISO_AUTO.
         */
        fun convertISO(iso: SettingsDefinitions.ISO): MMEIsoMode {
            if (iso == SettingsDefinitions.ISO.AUTO) return MMEIsoMode.MMEISO_AUTO
            if (iso == SettingsDefinitions.ISO.FIXED) return MMEIsoMode.MMEISO_FIXED
            if (iso == SettingsDefinitions.ISO.ISO_100) return MMEIsoMode.MMEISO_100
            if (iso == SettingsDefinitions.ISO.ISO_200) return MMEIsoMode.MMEISO_200
            if (iso == SettingsDefinitions.ISO.ISO_400) return MMEIsoMode.MMEISO_400
            if (iso == SettingsDefinitions.ISO.ISO_800) return MMEIsoMode.MMEISO_800
            if (iso == SettingsDefinitions.ISO.ISO_1600) return MMEIsoMode.MMEISO_1600
            if (iso == SettingsDefinitions.ISO.ISO_3200) return MMEIsoMode.MMEISO_3200
            if (iso == SettingsDefinitions.ISO.ISO_6400) return MMEIsoMode.MMEISO_6400
            if (iso == SettingsDefinitions.ISO.ISO_12800) return MMEIsoMode.MMEISO_12800
            return if (iso == SettingsDefinitions.ISO.ISO_25600) MMEIsoMode.MMEISO_25600 else MMEIsoMode.MMEISO_AUTO
        }

        /**
         * The reverse of the function above, with AUTO as the fallback. For the eleven listed
         * values, from AUTO and FIXED through ISO_25600, a round trip returns the input.
         */
        fun convertISO(iso: MMEIsoMode): SettingsDefinitions.ISO {
            if (iso == MMEIsoMode.MMEISO_AUTO) return SettingsDefinitions.ISO.AUTO
            if (iso == MMEIsoMode.MMEISO_FIXED) return SettingsDefinitions.ISO.FIXED
            if (iso == MMEIsoMode.MMEISO_100) return SettingsDefinitions.ISO.ISO_100
            if (iso == MMEIsoMode.MMEISO_200) return SettingsDefinitions.ISO.ISO_200
            if (iso == MMEIsoMode.MMEISO_400) return SettingsDefinitions.ISO.ISO_400
            if (iso == MMEIsoMode.MMEISO_800) return SettingsDefinitions.ISO.ISO_800
            if (iso == MMEIsoMode.MMEISO_1600) return SettingsDefinitions.ISO.ISO_1600
            if (iso == MMEIsoMode.MMEISO_3200) return SettingsDefinitions.ISO.ISO_3200
            if (iso == MMEIsoMode.MMEISO_6400) return SettingsDefinitions.ISO.ISO_6400
            if (iso == MMEIsoMode.MMEISO_12800) return SettingsDefinitions.ISO.ISO_12800
            return if (iso == MMEIsoMode.MMEISO_25600) SettingsDefinitions.ISO.ISO_25600 else SettingsDefinitions.ISO.AUTO
        }


        /**
         * Builds an MMECameraCapabilities that fills in only the setting ranges the camera
         * reports. A range that is null or empty leaves the matching output field as
         * MMECameraCapabilities sets it on construction.
         */
        fun convertCapabilities(capabilities: Capabilities): MMECameraCapabilities {

            // Only convert those camera settings that the particular camera supports
            val capabilitiesOut = MMECameraCapabilities()

            // Each range getter is called again in the nested test and again inside the helper.
            // The helper therefore relies on the getter returning the same non-empty array each
            // time.
            if (capabilities.exposureModeRange() != null) {
                if (capabilities.exposureModeRange().isNotEmpty()) {
                    capabilitiesOut.exposureModeRange = convertExposureModeRange(capabilities)
                }
            }

            if (capabilities.shutterSpeedRange() != null) {
                if (capabilities.shutterSpeedRange().isNotEmpty()) {
                    capabilitiesOut.shutterSpeedRange = convertShutterSpeedRange(capabilities)
                }
            }
            if (capabilities.apertureRange() != null) {
                if (capabilities.apertureRange().isNotEmpty()) {
                    capabilitiesOut.apertureRange = convertApertureRange(capabilities)
                }
            }
            // The ISO range is converted entry by entry, through the SDK-enum overload of
            // convertISO inside convertISORange.
            if (capabilities.ISORange() != null) {
                if (capabilities.ISORange().isNotEmpty()) {
                    capabilitiesOut.isoRange = convertISORange(capabilities)
                }
            }
            return capabilitiesOut
        }

        /**
         * Builds the list of exposure modes without calling convertExposureMode. It adds only the
         * three named modes besides AUTO, and always in a fixed order rather than the camera's
         * order. A camera reporting all four modes gives [AUTO, SHUTTER_PRIORITY,
         * APERTURE_PRIORITY, MANUAL].
         */
        fun convertExposureModeRange(capabilities: Capabilities): List<MMEExposureMode> {
            val lst = ArrayList<MMEExposureMode>()
            // Added unconditionally, whether or not the camera reports PROGRAM. A camera whose
            // range holds only MANUAL therefore yields [AUTO, MANUAL].
            lst.add(MMEExposureMode.AUTO)
            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY)) {
                lst.add(MMEExposureMode.SHUTTER_PRIORITY)
            }
            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.APERTURE_PRIORITY)) {
                lst.add(MMEExposureMode.APERTURE_PRIORITY)
            }
            if (capabilities.exposureModeRange().contains(SettingsDefinitions.ExposureMode.MANUAL)) {
                lst.add(MMEExposureMode.MANUAL)
            }
            return lst
        }

        /**
         * Keeps the camera's order and converts each entry with convertShutterSpeed. Unlisted
         * speeds all become MME_SHUTTER_SPEED1, so the list can contain that value more than once.
         */
        fun convertShutterSpeedRange(capabilities: Capabilities): List<MMEShutterSpeed> {
            val lst = ArrayList<MMEShutterSpeed>()
            for (mode in capabilities.shutterSpeedRange()) {
                lst.add(convertShutterSpeed(mode))
            }
            return lst
        }

        /**
         * The same pattern for apertures. Unlisted entries become MME_APERTURE_F1_DOT6 and may
         * repeat, with the camera's order preserved.
         */
        fun convertApertureRange(capabilities: Capabilities): List<MMEAperture> {
            val lst = ArrayList<MMEAperture>()
            for (mode in capabilities.apertureRange()) {
                lst.add(convertAperture(mode))
            }
            return lst
        }

        /**
         * Uses the SDK-enum overload of convertISO. FIXED in the camera's range is kept as
         * MMEISO_FIXED, and unlisted entries become MMEISO_AUTO, possibly more than once.
         */
        fun convertISORange(capabilities: Capabilities): List<MMEIsoMode> {
            val lst = ArrayList<MMEIsoMode>()
            for (mode in capabilities.ISORange()) {
                lst.add(convertISO(mode))
            }
            return lst
        }

        /**
         * Six SDK media types have a counterpart, including MP4 as M_P4 and RAW_DNG as RAWDNG.
         * Every other media type becomes UNKOWN.
         */
        fun convert(fileType: MediaFile.MediaType): MMEMediaFileType {
            if(fileType == MediaFile.MediaType.JPEG) return MMEMediaFileType.JPEG
            if(fileType == MediaFile.MediaType.MP4) return MMEMediaFileType.M_P4
            if(fileType == MediaFile.MediaType.MOV) return MMEMediaFileType.MOV
            if(fileType == MediaFile.MediaType.RAW_DNG) return MMEMediaFileType.RAWDNG
            if(fileType == MediaFile.MediaType.PANORAMA) return MMEMediaFileType.PANORAMA
            if(fileType == MediaFile.MediaType.TIFF) return MMEMediaFileType.TIFF
            return MMEMediaFileType.UNKOWN;
        }

        /**
         * 4:3, 3:2 and 16:9 map across by name. Any other SDK photo aspect ratio is reported as
         * ASPECT3_2, the same as a real 3:2 input.
         */
        fun convertDJIAspectRatio(ratio: SettingsDefinitions.PhotoAspectRatio): MMEAspectRatio {
            if(ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_4_3) {
                return MMEAspectRatio.ASPECT4_3
            }
            if(ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_3_2){
                return MMEAspectRatio.ASPECT3_2
            }
            if(ratio == SettingsDefinitions.PhotoAspectRatio.RATIO_16_9){
                return MMEAspectRatio.ASPECT16_9
            }
            return MMEAspectRatio.ASPECT3_2
        }

        /**
         * The reverse mapping, with the same 3:2 default. A round trip returns the input only for
         * the three listed ratios.
         */
        fun convertMMEAspectRatio(ratio: MMEAspectRatio): SettingsDefinitions.PhotoAspectRatio {
            if(ratio == MMEAspectRatio.ASPECT4_3) {
                return SettingsDefinitions.PhotoAspectRatio.RATIO_4_3
            }
            if(ratio == MMEAspectRatio.ASPECT3_2){
                return SettingsDefinitions.PhotoAspectRatio.RATIO_3_2
            }
            if(ratio == MMEAspectRatio.ASPECT16_9){
                return SettingsDefinitions.PhotoAspectRatio.RATIO_16_9
            }
            return SettingsDefinitions.PhotoAspectRatio.RATIO_3_2
        }

    }
}
