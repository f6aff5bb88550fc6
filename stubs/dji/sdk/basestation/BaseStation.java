// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.basestation;

import dji.common.basestation.BaseStationBatteryState;
import dji.common.basestation.BaseStationState;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class BaseStation extends BaseComponent {
    public void addBaseStationBatteryStateUpdatedCallback(BaseStationBatteryState.Callback p0) {}
    public void addBaseStationStateUpdatedCallback(BaseStationState.Callback p0) {}
    public void getBaseStationReferencingLocation(CommonCallbacks.CompletionCallbackWith callback) { callback.onFailure(DJIError.COMMON_DISCONNECTED); }
    public void removeBaseStationBatteryStateUpdatedCallback(BaseStationBatteryState.Callback p0) {}
    public void removeBaseStationStateUpdatedCallback(BaseStationState.Callback p0) {}
}
