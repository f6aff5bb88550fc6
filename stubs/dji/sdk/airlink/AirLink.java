// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.airlink;

import dji.common.airlink.SignalQualityCallback;
import dji.sdk.base.BaseComponent;

public class AirLink extends BaseComponent {
    private SignalQualityCallback uplinkCallback;
    public void setUplinkSignalQualityCallback(SignalQualityCallback callback) { uplinkCallback = callback; }
    /** The link weakens by 1% every 50 m from home. */
    public void report(double metersFromHome) {
        if (uplinkCallback != null) uplinkCallback.onUpdate((int) Math.max(0, 100 - metersFromHome / 50));
    }
}
