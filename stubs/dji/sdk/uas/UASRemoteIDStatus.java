// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.uas;

public class UASRemoteIDStatus {
    public RemoteIdWorkingState remoteIdWorkingState;
    public RemoteIdWorkingState getRemoteIdWorkingState() { return remoteIdWorkingState; }
    public boolean broadcastRemoteIdEnabled;
    public boolean isBroadcastRemoteIdEnabled() { return broadcastRemoteIdEnabled; }
}
