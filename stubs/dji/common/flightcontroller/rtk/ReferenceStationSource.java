// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.rtk;

public enum ReferenceStationSource {
    BASE_STATION, CUSTOM_NETWORK_SERVICE, NETWORK_RTK;
    public static interface Callback {
        void onReferenceStationSourceUpdate(ReferenceStationSource p0);
    }
}
