// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

public class FlySafeNotification {
    public FlySafeTipInformation noticeInformation;
    public FlySafeTipInformation getNoticeInformation() { return noticeInformation; }
    public FlySafeReturnToHomeInformation returnToHomeInformation;
    public FlySafeReturnToHomeInformation getReturnToHomeInformation() { return returnToHomeInformation; }
    public FlySafeSeriousWarningInformation seriousWarningInformation;
    public FlySafeSeriousWarningInformation getSeriousWarningInformation() { return seriousWarningInformation; }
    public FlySafeWarningInformation warningInformation;
    public FlySafeWarningInformation getWarningInformation() { return warningInformation; }
    public static interface Callback {
        void onUpdate(FlySafeNotification p0);
    }
}
