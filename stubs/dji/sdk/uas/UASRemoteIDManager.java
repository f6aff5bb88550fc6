// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.uas;

import dji.common.error.DJIError;

public class UASRemoteIDManager {
    public void addUASRemoteIDStatusListener(UASRemoteIDStatusListener p0) {}
    public void removeUASRemoteIDStatusListener(UASRemoteIDStatusListener p0) {}
    public DJIError setAreaCode(AreaCode p0) { return null; }
}
