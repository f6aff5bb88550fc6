// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.battery;

/**
 * Fields hold only what code writes; the SDK fills them from the aircraft's battery.
 */
public class BatteryState {
    public int chargeRemaining;
    public int getChargeRemaining() { return chargeRemaining; }
    public int chargeRemainingInPercent;
    public int getChargeRemainingInPercent() { return chargeRemainingInPercent; }
    public int current;
    public int getCurrent() { return current; }
    public int fullChargeCapacity;
    public int getFullChargeCapacity() { return fullChargeCapacity; }
    public int lifetimeRemaining;
    public int getLifetimeRemaining() { return lifetimeRemaining; }
    public int numberOfDischarges;
    public int getNumberOfDischarges() { return numberOfDischarges; }
    public float temperature;
    public float getTemperature() { return temperature; }
    public int voltage;
    public int getVoltage() { return voltage; }
    public static interface Callback {
        void onUpdate(BatteryState p0);
    }
}
