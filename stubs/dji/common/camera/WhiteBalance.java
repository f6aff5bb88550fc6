// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

public class WhiteBalance {
    private final SettingsDefinitions.WhiteBalancePreset whiteBalancePreset;
    public WhiteBalance(SettingsDefinitions.WhiteBalancePreset preset) { whiteBalancePreset = preset; }
    public SettingsDefinitions.WhiteBalancePreset getWhiteBalancePreset() { return whiteBalancePreset; }
}
