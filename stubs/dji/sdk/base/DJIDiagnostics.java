// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.base;

import java.util.List;

public class DJIDiagnostics {
    public String reason;
    public DJIDiagnostics(String reason) { this.reason = reason; }
    public String getReason() { return reason; }
    public static interface DiagnosticsInformationCallback {
        void onUpdate(List<DJIDiagnostics> p0);
    }
}
