// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

public class ExposureSettings {
    public SettingsDefinitions.Aperture aperture;
    public SettingsDefinitions.Aperture getAperture() { return aperture; }
    public SettingsDefinitions.ExposureCompensation exposureCompensation;
    public SettingsDefinitions.ExposureCompensation getExposureCompensation() { return exposureCompensation; }
    public int iSO;
    public int getISO() { return iSO; }
    public SettingsDefinitions.ShutterSpeed shutterSpeed;
    public SettingsDefinitions.ShutterSpeed getShutterSpeed() { return shutterSpeed; }
    public static interface Callback {
        void onUpdate(ExposureSettings p0);
    }
}
