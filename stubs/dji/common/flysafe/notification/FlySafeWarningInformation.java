// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import java.util.List;

public class FlySafeWarningInformation {
    public String description;
    public String getDescription() { return description; }
    public FlySafeWarningEvent event;
    public FlySafeWarningEvent getEvent() { return event; }
    public List<FlyZoneInformation> flyZoneInformation;
    public List<FlyZoneInformation> getFlyZoneInformation() { return flyZoneInformation; }
    public int heightLimit;
    public int getHeightLimit() { return heightLimit; }
}
