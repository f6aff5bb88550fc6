// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.basestation;

public class BaseStationBatteryState {
    public int capacityPercent;
    public int getCapacityPercent() { return capacityPercent; }
    public float temperature;
    public float getTemperature() { return temperature; }
    public static interface Callback {
        void onUpdateBaseStationBatteryState(BaseStationBatteryState p0);
    }
}
