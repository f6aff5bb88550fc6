// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import dji.common.util.CommonCallbacks;

public class BaseComponent {
    public void getFirmwareVersion(CommonCallbacks.CompletionCallbackWith<String> callback) { callback.onSuccess("01.00.0000"); }
    /** A serial number made of the component's kind, steady for one connection. */
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onSuccess(getClass().getSimpleName().toUpperCase() + Integer.toHexString(System.identityHashCode(this)));
    }
}
