// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The connected aircraft: every 100 ms of the main looper's clock it moves the simulated flight on
// by 0.1 s times DJISDKManager's time scale and reports its components' state.
package dji.sdk.products;

import android.os.Handler;
import android.os.Looper;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.basestation.BaseStation;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.remotecontroller.RemoteController;
import dji.sdk.sdkmanager.DJISDKManager;

public class Aircraft extends BaseProduct {
    /** The clock step: every TICK_MS of the main looper's clock the aircraft flies on. */
    public static final long TICK_MS = 100;
    private final FlightController flightController;
    private final RemoteController remoteController = new RemoteController();
    public final MissionControl missionControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            double seconds = TICK_MS / 1000.0 * DJISDKManager.timeScale;
            flightController.step(seconds);
            missionControl.getWaypointMissionOperator().step(seconds);
            camera.step(seconds);
            battery.step(seconds, flightController.flying);
            diagnose(battery.chargeRemainingInPercent(), DJISDKManager.gpsSatellites, flightController.flying);
            flightController.report();
            gimbal.report();
            airLink.report(flightController.distanceTo(flightController.homeLocation.getLatitude(), flightController.homeLocation.getLongitude()));
            remoteController.report(flightController);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public Aircraft(Model model) {
        super(model);
        flightController = new FlightController(model.name().contains("RTK"));
        camera.flightController = flightController;
        camera.gimbal = gimbal;
        missionControl = new MissionControl(flightController, camera);
        startClock();
    }
    /** (Re)starts the 100 ms steps on the main looper. */
    public void startClock() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }
    public void disconnect() { handler.removeCallbacks(tick); }
    public FlightController getFlightController() { return flightController; }
    public RemoteController getRemoteController() { return remoteController; }
    public BaseStation getBaseStation() { return null; }
    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) { callback.onSuccess(model.getDisplayName()); }
}
