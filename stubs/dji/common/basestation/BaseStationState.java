// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.basestation;

public class BaseStationState {
    public BaseStationLocationType baseStationLocationType;
    public BaseStationLocationType getBaseStationLocationType() { return baseStationLocationType; }
    public boolean allowedToUse;
    public boolean isAllowedToUse() { return allowedToUse; }
    public static interface Callback {
        void onUpdateBaseStationState(BaseStationState p0);
    }
}
