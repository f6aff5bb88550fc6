// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The RTK module of the models that have one: once enabled and given a reference source it
// reports a fixed solution at the aircraft's location.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.PositioningSolution;
import dji.common.flightcontroller.RTKState;
import dji.common.flightcontroller.rtk.RTKBaseStationInformation;
import dji.common.flightcontroller.rtk.RTKConnectionStateWithBaseStationReferenceSource;
import dji.common.flightcontroller.rtk.ReferenceStationSource;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.sdkmanager.DJISDKManager;
import java.util.ArrayList;
import java.util.List;

public class RTK extends BaseComponent {
    private boolean enabled;
    private ReferenceStationSource source;
    private RTKState.Callback stateCallback;
    private final List<ReferenceStationSource.Callback> sourceCallbacks = new ArrayList<>();

    public void setRtkEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        this.enabled = enabled;
        if (callback != null) callback.onResult(null);
    }
    public void setReferenceStationSource(ReferenceStationSource source, CommonCallbacks.CompletionCallback callback) {
        this.source = source;
        for (ReferenceStationSource.Callback c : new ArrayList<>(sourceCallbacks)) c.onReferenceStationSourceUpdate(source);
        if (callback != null) callback.onResult(null);
    }
    public void addReferenceStationSourceCallback(ReferenceStationSource.Callback callback) { sourceCallbacks.add(callback); }
    public void removeReferenceStationSourceCallback(ReferenceStationSource.Callback callback) { sourceCallbacks.remove(callback); }
    public void setStateCallback(RTKState.Callback callback) { stateCallback = callback; }

    /**
     * State goes out only when FlightController.report calls this method and a callback is set.
     * FIXED_POINT comes the moment a source is set, with no convergence time as on a real
     * receiver, and the location is exactly the simulated one.
     */
    void report(FlightController fc) {
        if (stateCallback == null) return;
        RTKState state = new RTKState();
        boolean fixed = enabled && source != null;
        state.rTKBeingUsed = fixed;
        state.positioningSolution = !enabled ? PositioningSolution.NONE : fixed ? PositioningSolution.FIXED_POINT : PositioningSolution.SINGLE_POINT;
        state.satelliteCount = enabled ? DJISDKManager.gpsSatellites : 0;
        state.fusionMobileStationLocation = new LocationCoordinate2D(fc.latitude, fc.longitude);
        state.fusionMobileStationAltitude = fc.altitude;
        stateCallback.onUpdate(state);
    }
    public static interface RTKConnectionStateWithBaseStationReferenceSourceCallback {
        void onUpdate(RTKConnectionStateWithBaseStationReferenceSource state, RTKBaseStationInformation information);
    }
}
