// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import java.util.List;

public class FlySafeSeriousWarningInformation {
    public String description;
    public String getDescription() { return description; }
    public FlySafeSeriousWarningEvent event;
    public FlySafeSeriousWarningEvent getEvent() { return event; }
    public List<FlyZoneInformation> flyZoneInformation;
    public List<FlyZoneInformation> getFlyZoneInformation() { return flyZoneInformation; }
    public int heightLimit;
    public int getHeightLimit() { return heightLimit; }
}
