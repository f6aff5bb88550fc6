// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

public class FlySafeReturnToHomeInformation {
    public String description;
    public String getDescription() { return description; }
    public FlySafeReturnToHomeEvent event;
    public FlySafeReturnToHomeEvent getEvent() { return event; }
}
