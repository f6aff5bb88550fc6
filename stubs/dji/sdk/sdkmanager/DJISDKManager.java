// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.sdkmanager;

import android.content.Context;
import dji.common.error.DJIError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.uas.UASRemoteIDManager;

public class DJISDKManager {
    public void allowStreamWhenAppInBackground(boolean p0) {}
    public void destroy() {}
    public void enableBridgeModeWithBridgeAppIP(String p0) {}
    public FlyZoneManager flyZoneManager;
    public FlyZoneManager getFlyZoneManager() { return flyZoneManager; }
    public static DJISDKManager getInstance() { return null; }
    public MissionControl missionControl;
    public MissionControl getMissionControl() { return missionControl; }
    public BaseProduct product;
    public BaseProduct getProduct() { return product; }
    public UASRemoteIDManager uasRemoteIDManager;
    public UASRemoteIDManager getUasRemoteIDManager() { return uasRemoteIDManager; }
    public void registerApp(Context p0, DJISDKManager.SDKManagerCallback p1) {}
    public boolean startConnectionToProduct() { return false; }
    public void stopConnectionToProduct() {}
    public static interface SDKManagerCallback {
        void onComponentChange(BaseProduct.ComponentKey p0, BaseComponent p1, BaseComponent p2);
        void onDatabaseDownloadProgress(long p0, long p1);
        void onInitProcess(DJISDKInitEvent p0, int p1);
        void onProductChanged(BaseProduct p0);
        void onProductConnect(BaseProduct p0);
        void onProductDisconnect();
        void onRegister(DJIError p0);
    }
}
