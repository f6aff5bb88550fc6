// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

import dji.common.camera.SettingsDefinitions;

public class Capabilities {
    public SettingsDefinitions.ISO[] ISORange() { return SettingsDefinitions.ISO.values(); }
    public SettingsDefinitions.Aperture[] apertureRange() { return SettingsDefinitions.Aperture.values(); }
    public SettingsDefinitions.ExposureMode[] exposureModeRange() { return SettingsDefinitions.ExposureMode.values(); }
    public SettingsDefinitions.ShutterSpeed[] shutterSpeedRange() { return SettingsDefinitions.ShutterSpeed.values(); }
}
