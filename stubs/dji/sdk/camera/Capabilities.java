// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

import dji.common.camera.SettingsDefinitions;

public class Capabilities {
    public SettingsDefinitions.ISO[] ISORange() { return null; }
    public SettingsDefinitions.Aperture[] apertureRange() { return null; }
    public SettingsDefinitions.ExposureMode[] exposureModeRange() { return null; }
    public SettingsDefinitions.ShutterSpeed[] shutterSpeedRange() { return null; }
}
