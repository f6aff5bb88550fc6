// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Remote ID broadcasts once an area code is set; each listener hears the status when it is added
// and when it changes.
package dji.sdk.uas;

import dji.common.error.DJIError;
import java.util.ArrayList;
import java.util.List;

public class UASRemoteIDManager {
    private final List<UASRemoteIDStatusListener> listeners = new ArrayList<>();
    private AreaCode areaCode;
    public void addUASRemoteIDStatusListener(UASRemoteIDStatusListener listener) {
        listeners.add(listener);
        listener.onUpdate(status());
    }
    public void removeUASRemoteIDStatusListener(UASRemoteIDStatusListener listener) { listeners.remove(listener); }
    public DJIError setAreaCode(AreaCode areaCode) {
        this.areaCode = areaCode;
        for (UASRemoteIDStatusListener l : new ArrayList<>(listeners)) l.onUpdate(status());
        return null;
    }
    private UASRemoteIDStatus status() {
        UASRemoteIDStatus status = new UASRemoteIDStatus();
        status.broadcastRemoteIdEnabled = areaCode != null;
        status.remoteIdWorkingState = areaCode != null ? RemoteIdWorkingState.WORKING : RemoteIdWorkingState.IDLE;
        return status;
    }
}
