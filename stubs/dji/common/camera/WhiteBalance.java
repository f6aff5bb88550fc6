// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

public class WhiteBalance {
    public WhiteBalance(SettingsDefinitions.WhiteBalancePreset p0) { }
    public SettingsDefinitions.WhiteBalancePreset whiteBalancePreset;
    public SettingsDefinitions.WhiteBalancePreset getWhiteBalancePreset() { return whiteBalancePreset; }
}
