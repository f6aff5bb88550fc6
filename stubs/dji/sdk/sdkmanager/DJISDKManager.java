// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The SDK's entry point; also holds the stand-in's settings (static setters), read when a
// product connects: the model, home location, battery percent, GPS satellites and time scale.
package dji.sdk.sdkmanager;

import android.content.Context;
import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.product.Model;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.uas.UASRemoteIDManager;

/**
 * One shared instance builds a simulated aircraft from the static settings when a connection
 * starts and drops it again on stop or destroy.
 */
public class DJISDKManager {
    private static final DJISDKManager instance = new DJISDKManager();
    public static Model model = Model.PHANTOM_4_PRO;
    public static double homeLatitude = 45.0, homeLongitude = -75.0;
    public static int batteryPercent = 100;
    public static int gpsSatellites = 18;
    public static double timeScale = 1;

    public static void setModel(Model model) { DJISDKManager.model = model; }
    public static void setHomeLocation(double latitude, double longitude) { homeLatitude = latitude; homeLongitude = longitude; }
    public static void setBatteryPercent(int percent) { batteryPercent = percent; }
    public static void setGpsSatellites(int count) { gpsSatellites = count; }
    /** Simulated seconds per real second: 10 flies a mission ten times faster. */
    public static void setTimeScale(double scale) { timeScale = scale; }

    private SDKManagerCallback callback;
    private Aircraft product;
    private final FlyZoneManager flyZoneManager = new FlyZoneManager();
    // with no aircraft, missions load but neither upload nor start
    private final MissionControl noAircraftMissionControl = new MissionControl(null, null);
    private final UASRemoteIDManager uasRemoteIDManager = new UASRemoteIDManager();
    public String bridgeAppIP;
    public boolean streamInBackground;

    public static DJISDKManager getInstance() { return instance; }
    /**
     * Registration always succeeds at once and the context is ignored, unlike the SDK, which
     * checks the app's key and can report a failure.
     */
    public void registerApp(Context context, SDKManagerCallback callback) {
        this.callback = callback;
        if (product != null) product.startClock();
        callback.onRegister(DJISDKError.REGISTRATION_SUCCESS);
    }
    public boolean startConnectionToProduct() {
        if (product == null) {
            product = new Aircraft(model);
            if (callback != null) callback.onProductConnect(product);
        }
        return true;
    }
    public void stopConnectionToProduct() {
        if (product == null) return;
        product.disconnect();
        product = null;
        if (callback != null) callback.onProductDisconnect();
    }
    public void destroy() {
        stopConnectionToProduct();
        callback = null;
    }
    public void enableBridgeModeWithBridgeAppIP(String ip) { bridgeAppIP = ip; }
    public void allowStreamWhenAppInBackground(boolean allow) { streamInBackground = allow; }
    public BaseProduct getProduct() { return product; }
    public MissionControl getMissionControl() { return product == null ? noAircraftMissionControl : product.missionControl; }
    public FlyZoneManager getFlyZoneManager() { return flyZoneManager; }
    public UASRemoteIDManager getUasRemoteIDManager() { return uasRemoteIDManager; }

    public static interface SDKManagerCallback {
        void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);
        void onDatabaseDownloadProgress(long current, long total);
        void onInitProcess(DJISDKInitEvent event, int totalProcess);
        void onProductChanged(BaseProduct product);
        void onProductConnect(BaseProduct product);
        void onProductDisconnect();
        void onRegister(DJIError error);
    }
}
