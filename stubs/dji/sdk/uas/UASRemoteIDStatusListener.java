// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.uas;

public interface UASRemoteIDStatusListener {
    void onUpdate(UASRemoteIDStatus p0);
}
