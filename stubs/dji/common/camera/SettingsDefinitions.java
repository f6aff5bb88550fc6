// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

/**
 * Enums here carry only some of the SDK's constants, sorted by name, so their ordinals need not
 * match the SDK's.
 */
public class SettingsDefinitions {
    public static enum Aperture {
        F_10, F_11, F_13, F_14, F_16, F_18, F_19, F_1_DOT_6, F_1_DOT_7, F_1_DOT_8, F_2, F_20, F_22, F_2_DOT_2, F_2_DOT_4, F_2_DOT_5, F_2_DOT_6, F_2_DOT_8, F_3_DOT_2, F_3_DOT_4, F_3_DOT_5, F_4, F_4_DOT_5, F_4_DOT_8, F_5, F_5_DOT_6, F_6_DOT_3, F_6_DOT_8, F_7_DOT_1, F_8, F_9, F_9_DOT_6;
    }
    public static enum CameraMode {
        MEDIA_DOWNLOAD, RECORD_VIDEO, SHOOT_PHOTO;
    }
    public static enum ExposureCompensation {
        FIXED, N_0_0, N_0_3, N_0_7, N_1_0, N_1_3, N_1_7, N_2_0, N_2_3, N_2_7, N_3_0, N_3_3, N_3_7, N_4_0, N_4_3, N_4_7, N_5_0, P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0, P_3_3, P_3_7, P_4_0, P_4_3, P_4_7, P_5_0, UNKNOWN;
    }
    public static enum ExposureMode {
        APERTURE_PRIORITY, MANUAL, PROGRAM, SHUTTER_PRIORITY;
    }
    public static enum FlatCameraMode {
        PHOTO_SINGLE, VIDEO_NORMAL;
    }
    public static enum FocusMode {
        AUTO, MANUAL;
    }
    public static class HybridZoomSpec {
        public int focalLengthStep;
        public int getFocalLengthStep() { return focalLengthStep; }
    }
    public static enum ISO {
        AUTO, FIXED, ISO_100, ISO_12800, ISO_1600, ISO_200, ISO_25600, ISO_3200, ISO_400, ISO_6400, ISO_800;
    }
    public static enum LensType {
        INFRARED_THERMAL, ZOOM;
    }
    /**
     * MeteringMode and PhotoAspectRatio are empty classes here, while the SDK defines them as
     * enums.
     */
    public static class MeteringMode {
    }
    public static class PhotoAspectRatio {
    }
    public static enum PhotoFileFormat {
        JPEG, RADIOMETRIC_JPEG, RAW_AND_JPEG;
    }
    public static class PhotoTimeIntervalSettings {
        public final int captureCount, timeIntervalInSeconds;
        public PhotoTimeIntervalSettings(int captureCount, int timeIntervalInSeconds) { this.captureCount = captureCount; this.timeIntervalInSeconds = timeIntervalInSeconds; }
    }
    public static enum ShootPhotoMode {
        INTERVAL;
    }
    public static enum ShutterSpeed {
        AUTO, SHUTTER_SPEED_1, SHUTTER_SPEED_10, SHUTTER_SPEED_13, SHUTTER_SPEED_15, SHUTTER_SPEED_1_10, SHUTTER_SPEED_1_100, SHUTTER_SPEED_1_1000, SHUTTER_SPEED_1_10000, SHUTTER_SPEED_1_120, SHUTTER_SPEED_1_125, SHUTTER_SPEED_1_1250, SHUTTER_SPEED_1_12800, SHUTTER_SPEED_1_12_DOT_5, SHUTTER_SPEED_1_15, SHUTTER_SPEED_1_1500, SHUTTER_SPEED_1_160, SHUTTER_SPEED_1_1600, SHUTTER_SPEED_1_16000, SHUTTER_SPEED_1_180, SHUTTER_SPEED_1_1_DOT_25, SHUTTER_SPEED_1_1_DOT_67, SHUTTER_SPEED_1_2, SHUTTER_SPEED_1_20, SHUTTER_SPEED_1_200, SHUTTER_SPEED_1_2000, SHUTTER_SPEED_1_20000, SHUTTER_SPEED_1_240, SHUTTER_SPEED_1_25, SHUTTER_SPEED_1_250, SHUTTER_SPEED_1_2500, SHUTTER_SPEED_1_2_DOT_5, SHUTTER_SPEED_1_3, SHUTTER_SPEED_1_30, SHUTTER_SPEED_1_3000, SHUTTER_SPEED_1_320, SHUTTER_SPEED_1_3200, SHUTTER_SPEED_1_350, SHUTTER_SPEED_1_4, SHUTTER_SPEED_1_40, SHUTTER_SPEED_1_400, SHUTTER_SPEED_1_4000, SHUTTER_SPEED_1_5, SHUTTER_SPEED_1_50, SHUTTER_SPEED_1_500, SHUTTER_SPEED_1_5000, SHUTTER_SPEED_1_60, SHUTTER_SPEED_1_6000, SHUTTER_SPEED_1_640, SHUTTER_SPEED_1_6400, SHUTTER_SPEED_1_6_DOT_25, SHUTTER_SPEED_1_725, SHUTTER_SPEED_1_8, SHUTTER_SPEED_1_80, SHUTTER_SPEED_1_800, SHUTTER_SPEED_1_8000, SHUTTER_SPEED_1_90, SHUTTER_SPEED_1_DOT_3, SHUTTER_SPEED_1_DOT_6, SHUTTER_SPEED_2, SHUTTER_SPEED_20, SHUTTER_SPEED_25, SHUTTER_SPEED_2_DOT_5, SHUTTER_SPEED_3, SHUTTER_SPEED_30, SHUTTER_SPEED_3_DOT_2, SHUTTER_SPEED_4, SHUTTER_SPEED_5, SHUTTER_SPEED_6, SHUTTER_SPEED_7, SHUTTER_SPEED_8, SHUTTER_SPEED_9, UNKNOWN;
    }
    public static enum StorageLocation {
        SDCARD;
    }
    public static enum WhiteBalancePreset {
        AUTO, CLOUDY, SUNNY;
        /**
         * value() is just the ordinal, so AUTO 0, CLOUDY 1, SUNNY 2; the SDK uses its own fixed
         * codes.
         */
        public int value() { return ordinal(); }
    }
}
