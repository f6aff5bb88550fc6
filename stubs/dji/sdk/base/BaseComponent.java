// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import dji.common.util.CommonCallbacks;

public class BaseComponent {
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
}
