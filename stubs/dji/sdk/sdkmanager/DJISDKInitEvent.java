// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.sdkmanager;

public class DJISDKInitEvent {
}
