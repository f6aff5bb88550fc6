// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.rtk.RTKBaseStationInformation;
import dji.common.flightcontroller.rtk.RTKConnectionStateWithBaseStationReferenceSource;
import dji.common.flightcontroller.rtk.ReferenceStationSource;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class RTK extends BaseComponent {
    public void addReferenceStationSourceCallback(ReferenceStationSource.Callback p0) {}
    public void removeReferenceStationSourceCallback(ReferenceStationSource.Callback p0) {}
    public void setReferenceStationSource(ReferenceStationSource p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setRtkEnabled(boolean p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setStateCallback(RTKState.Callback p0) {}
    public static interface RTKConnectionStateWithBaseStationReferenceSourceCallback {
        void onUpdate(RTKConnectionStateWithBaseStationReferenceSource p0, RTKBaseStationInformation p1);
    }
}
