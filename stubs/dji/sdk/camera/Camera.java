// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The aircraft's camera: keeps the settings it is given and hands them back; each photo (single,
// interval, or by waypoint action) adds a JPEG holding the aircraft's location to its SD card.
// Each photo has its own moment, where the aircraft then was (interval and distance shots fall
// within a clock step, not all at its end), and reaches the card and the app (the new file's
// callback) on the main looper a clock step (Aircraft.TICK_MS) after that moment, as a camera
// stores a photo before it reports it: one at a time, at least a simulated second after the one
// before.
package dji.sdk.camera;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaFileInfo;
import dji.sdk.media.MediaManager;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;
import java.util.Collections;
import java.util.List;

public class Camera extends BaseComponent {
    public static final String DisplayNameX3 = "Zenmuse X3";
    public static final String DisplayNameX4S = "Zenmuse X4S";
    public static final String DisplayNameX5 = "Zenmuse X5";
    public static final String DisplayNameX5S = "Zenmuse X5S";
    public static final String DisplayNameX7 = "Zenmuse X7";
    public static final String DisplayNameXT2_IR = "Zenmuse XT2 IR";
    public static final String DisplayNameXT2_VL = "Zenmuse XT2 VL";
    public static final String DisplayNameZenmuseH20 = "Zenmuse H20";
    public static final String DisplayNameZenmuseH20N = "Zenmuse H20N";
    public static final String DisplayNameZenmuseH20T = "Zenmuse H20T";

    private final String displayName;
    private final Model model;
    /** The gimbal the camera hangs on, whose pitch each photo records. */
    public Gimbal gimbal;
    private final MediaManager mediaManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // when (on the main looper's clock) the last photo reaches the card
    private long lastReportAt = Long.MIN_VALUE / 2;
    private final Lens lens = new Lens();
    public SettingsDefinitions.CameraMode mode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
    public SettingsDefinitions.FlatCameraMode flatMode = SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE;
    public SettingsDefinitions.ExposureMode exposureMode = SettingsDefinitions.ExposureMode.PROGRAM;
    public SettingsDefinitions.ISO iso = SettingsDefinitions.ISO.AUTO;
    public SettingsDefinitions.ShutterSpeed shutterSpeed = SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500;
    public SettingsDefinitions.Aperture aperture = SettingsDefinitions.Aperture.F_5_DOT_6;
    public SettingsDefinitions.ExposureCompensation exposureCompensation = SettingsDefinitions.ExposureCompensation.N_0_0;
    public SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.AUTO;
    public SettingsDefinitions.ShootPhotoMode shootPhotoMode;
    public SettingsDefinitions.PhotoTimeIntervalSettings intervalSettings = new SettingsDefinitions.PhotoTimeIntervalSettings(255, 2);
    public SettingsDefinitions.PhotoFileFormat photoFileFormat = SettingsDefinitions.PhotoFileFormat.JPEG;
    public SettingsDefinitions.PhotoAspectRatio photoAspectRatio;
    public SettingsDefinitions.MeteringMode meteringMode;
    public SettingsDefinitions.StorageLocation storageLocation = SettingsDefinitions.StorageLocation.SDCARD;
    public WhiteBalance whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.AUTO);
    public int focusRingValue, opticalZoomFocalLength = 240, contrast, sharpness;
    public PointF focusTarget;
    public String mediaFileCustomInformation;
    public boolean recording;
    private boolean shootingInterval;
    private double secondsToNextShot;
    private int shotsLeft;
    private ExposureSettings.Callback exposureSettingsCallback;
    private SystemState.Callback systemStateCallback;
    private StorageState.Callback storageStateCallback;
    private MediaFile.NewFileInfoCallback newFileInfoCallback;
    /** The aircraft's flight controller, whose location each photo takes. */
    public FlightController flightController;

    public Camera(Model model) {
        this.model = model;
        mediaManager = new MediaManager(this, model);
        String name = model.name();
        // The display name is chosen here from the model, with one fixed camera per model. The SDK
        // instead reports the camera actually mounted, so an aircraft with interchangeable cameras
        // can report a different one.
        displayName = name.startsWith("INSPIRE_1_") || name.startsWith("MATRICE_600") || name.equals("MATRICE_100") ? DisplayNameX5
                : name.equals("INSPIRE_1") ? DisplayNameX3 : name.equals("INSPIRE_2") ? DisplayNameX5S
                : name.startsWith("MATRICE_2") ? DisplayNameX4S : name.equals("MATRICE_300_RTK") ? DisplayNameZenmuseH20
                : model.getDisplayName() + " Camera";
    }
    public String getDisplayName() { return displayName; }
    public MediaManager getMediaManager() { return mediaManager; }
    public boolean isMultiLensCameraSupported() { return displayName.startsWith(DisplayNameZenmuseH20); }
    /**
     * An H20 gives a single lens here, while the SDK lists each of the camera's lenses.
     */
    public List<Lens> getLenses() { return isMultiLensCameraSupported() ? Collections.singletonList(lens) : null; }
    public Capabilities getCapabilities() { return new Capabilities(); }
    public boolean isAdjustableApertureSupported() { return displayName.startsWith("Zenmuse X") || displayName.contains("Pro"); }
    /**
     * These support answers are fixed here for every model, whereas the SDK answers according to
     * the attached camera.
     */
    public boolean isAdjustableFocalPointSupported() { return true; }
    public boolean isFlatCameraModeSupported() { return false; }
    public boolean isInternalStorageSupported() { return false; }
    public boolean isMediaDownloadModeSupported() { return true; }
    public boolean isThermalCamera() { return displayName.equals(DisplayNameXT2_IR) || displayName.equals(DisplayNameZenmuseH20T); }

    /** Takes one photo now, where the aircraft is. */
    public void takePhoto(FlightController fc) { takePhotoDuringStep(fc, 1); }

    /**
     * Takes one photo [fraction] (0 to 1) of the way through the clock step just flown, where the
     * aircraft was then (between where the step began and where it ended); the photo reaches the
     * card and the app a clock step after its moment.
     */
    public void takePhotoDuringStep(FlightController fc, double fraction) {
        double f = Math.max(0, Math.min(1, fraction));
        double latitude = fc.stepStartLatitude + (fc.latitude - fc.stepStartLatitude) * f;
        double longitude = fc.stepStartLongitude + (fc.longitude - fc.stepStartLongitude) * f;
        float altitude = (float) (fc.stepStartAltitude + (fc.altitude - fc.stepStartAltitude) * f);
        double yaw = f < 1 ? fc.stepStartYaw : fc.yaw;
        float pitch = gimbal == null ? 0 : gimbal.pitch();
        // a camera's shots come at least a second (of the simulated flight) apart
        long due = Math.max(SystemClock.uptimeMillis() + Math.round(f * Aircraft.TICK_MS),
                lastReportAt + Math.max(1, Math.round(1000 / DJISDKManager.timeScale)));
        lastReportAt = due;
        handler.postAtTime(() -> {
            MediaFile file = mediaManager.addPhoto(model.getDisplayName(), latitude, longitude, altitude, yaw, pitch);
            if (newFileInfoCallback != null) newFileInfoCallback.onNewFileInfo(new MediaFileInfo(file));
        }, due);
    }

    public void step(double seconds) {
        FlightController fc = flightController;
        if (shootingInterval) {
            // each shot at its own moment of the step: secondsToNextShot after the step's start
            double at = secondsToNextShot;
            secondsToNextShot -= seconds;
            while (shootingInterval && secondsToNextShot <= 0) {
                takePhotoDuringStep(fc, seconds > 0 ? Math.max(0, at) / seconds : 1);
                double interval = Math.max(1, intervalSettings.timeIntervalInSeconds);
                secondsToNextShot += interval;
                at += interval;
                if (intervalSettings.captureCount != 255 && --shotsLeft <= 0) shootingInterval = false;
            }
        }
        if (exposureSettingsCallback != null) {
            ExposureSettings settings = new ExposureSettings();
            settings.aperture = aperture;
            settings.shutterSpeed = shutterSpeed;
            settings.exposureCompensation = exposureCompensation;
            // Only ISO_ constants are parsed, and AUTO or any other value gives 100 here. The SDK
            // reports the ISO actually in use.
            settings.iSO = iso.name().startsWith("ISO_") ? Integer.parseInt(iso.name().substring(4)) : 100;
            exposureSettingsCallback.onUpdate(settings);
        }
        if (systemStateCallback != null) {
            SystemState state = new SystemState();
            state.recording = recording;
            state.shootingIntervalPhoto = shootingInterval;
            state.inPlayback = mode == SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD;
            systemStateCallback.onUpdate(state);
        }
        if (storageStateCallback != null) {
            StorageState state = new StorageState();
            state.storageLocation = SettingsDefinitions.StorageLocation.SDCARD;
            state.formatted = true;
            // The card is fixed at 64000 MB, always formatted, with 8 MB per file, where the SDK
            // reports the inserted card's real figures.
            state.totalSpaceInMB = 64000;
            state.remainingSpaceInMB = 64000 - mediaManager.files.size() * 8;
            state.availableCaptureCount = state.remainingSpaceInMB / 8;
            storageStateCallback.onUpdate(state);
        }
    }

    private static void done(CommonCallbacks.CompletionCallback callback, DJIError error) { if (callback != null) callback.onResult(error); }

    public void startShootPhoto(CommonCallbacks.CompletionCallback callback) {
        // Besides the mode check, this stub also refuses when no flight controller is attached,
        // and reports that case as the camera not being in photo mode.
        if (mode != SettingsDefinitions.CameraMode.SHOOT_PHOTO || flightController == null) {
            done(callback, new DJIError("The camera is not in photo mode"));
        } else if (shootPhotoMode == SettingsDefinitions.ShootPhotoMode.INTERVAL) {
            shootingInterval = true;
            shotsLeft = intervalSettings.captureCount;
            secondsToNextShot = 0;
            done(callback, null);
        } else {
            takePhoto(flightController);
            done(callback, null);
        }
    }
    public void stopShootPhoto(CommonCallbacks.CompletionCallback callback) { shootingInterval = false; done(callback, null); }
    /**
     * There is no mode check here, so recording starts in any camera mode, whereas the SDK refuses
     * unless the camera is in video recording mode.
     */
    public void startRecordVideo(CommonCallbacks.CompletionCallback callback) { recording = true; done(callback, null); }
    public void stopRecordVideo(CommonCallbacks.CompletionCallback callback) { recording = false; done(callback, null); }
    /**
     * Formatting here only empties the simulated file list and reports success at once.
     */
    public void formatSDCard(CommonCallbacks.CompletionCallback callback) { mediaManager.files.clear(); done(callback, null); }

    /**
     * Each setter here stores the value and reports success at once on the calling thread. The SDK
     * sends it to the camera and answers later, possibly with an error.
     */
    public void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) { this.mode = mode; done(callback, null); }
    public void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) { callback.onSuccess(mode); }
    public void setFlatMode(SettingsDefinitions.FlatCameraMode mode, CommonCallbacks.CompletionCallback callback) { flatMode = mode; done(callback, null); }
    public void setExposureMode(SettingsDefinitions.ExposureMode mode, CommonCallbacks.CompletionCallback callback) { exposureMode = mode; done(callback, null); }
    public void getExposureMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> callback) { callback.onSuccess(exposureMode); }
    public void setISO(SettingsDefinitions.ISO iso, CommonCallbacks.CompletionCallback callback) { this.iso = iso; done(callback, null); }
    public void getISO(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> callback) { callback.onSuccess(iso); }
    public void setShutterSpeed(SettingsDefinitions.ShutterSpeed speed, CommonCallbacks.CompletionCallback callback) { shutterSpeed = speed; done(callback, null); }
    public void getShutterSpeed(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> callback) { callback.onSuccess(shutterSpeed); }
    public void setAperture(SettingsDefinitions.Aperture aperture, CommonCallbacks.CompletionCallback callback) { this.aperture = aperture; done(callback, null); }
    public void getAperture(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture> callback) { callback.onSuccess(aperture); }
    public void setExposureCompensation(SettingsDefinitions.ExposureCompensation value, CommonCallbacks.CompletionCallback callback) { exposureCompensation = value; done(callback, null); }
    public void setFocusMode(SettingsDefinitions.FocusMode mode, CommonCallbacks.CompletionCallback callback) { focusMode = mode; done(callback, null); }
    public void getFocusMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> callback) { callback.onSuccess(focusMode); }
    public void setFocusRingValue(int value, CommonCallbacks.CompletionCallback callback) { focusRingValue = value; done(callback, null); }
    public void getFocusRingValue(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(focusRingValue); }
    /**
     * The upper bound is fixed at 1000 here rather than read from the lens.
     */
    public void getFocusRingValueUpperBound(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(1000); }
    public void setFocusTarget(PointF target, CommonCallbacks.CompletionCallback callback) { focusTarget = target; done(callback, null); }
    public void setOpticalZoomFocalLength(int length, CommonCallbacks.CompletionCallback callback) { opticalZoomFocalLength = length; done(callback, null); }
    public void getOpticalZoomFocalLength(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(opticalZoomFocalLength); }
    public void setWhiteBalance(WhiteBalance balance, CommonCallbacks.CompletionCallback callback) { whiteBalance = balance; done(callback, null); }
    public void getWhiteBalance(CommonCallbacks.CompletionCallbackWith<WhiteBalance> callback) { callback.onSuccess(whiteBalance); }
    public void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode mode, CommonCallbacks.CompletionCallback callback) { shootPhotoMode = mode; done(callback, null); }
    public void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings settings, CommonCallbacks.CompletionCallback callback) { intervalSettings = settings; done(callback, null); }
    public void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat format, CommonCallbacks.CompletionCallback callback) { photoFileFormat = format; done(callback, null); }
    public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio ratio, CommonCallbacks.CompletionCallback callback) { photoAspectRatio = ratio; done(callback, null); }
    public void setMeteringMode(SettingsDefinitions.MeteringMode mode, CommonCallbacks.CompletionCallback callback) { meteringMode = mode; done(callback, null); }
    public void setStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) { storageLocation = location; done(callback, null); }
    public void setContrast(int value, CommonCallbacks.CompletionCallback callback) { contrast = value; done(callback, null); }
    public void setSharpness(int value, CommonCallbacks.CompletionCallback callback) { sharpness = value; done(callback, null); }
    public void setMediaFileCustomInformation(String information, CommonCallbacks.CompletionCallback callback) { mediaFileCustomInformation = information; done(callback, null); }
    public void setExposureSettingsCallback(ExposureSettings.Callback callback) { exposureSettingsCallback = callback; }
    public void setSystemStateCallback(SystemState.Callback callback) { systemStateCallback = callback; }
    public void setStorageStateCallBack(StorageState.Callback callback) { storageStateCallback = callback; }
    public void setNewGeneratedMediaFileInfoCallback(MediaFile.NewFileInfoCallback callback) { newFileInfoCallback = callback; }
}
