// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Flies the simulated aircraft: take-off, landing, go-home, waypoint legs (flyTo) and virtual
// stick data move its location; report() hands the state to the callback the code sets.
package dji.sdk.flightcontroller;

import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.GoHomeExecutionState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.sdkmanager.DJISDKManager;

public class FlightController extends BaseComponent {
    static final double METERS_PER_DEGREE = 111320;
    public double latitude = DJISDKManager.homeLatitude, longitude = DJISDKManager.homeLongitude;
    public float altitude, velocityX, velocityY, velocityZ;
    public double yaw;
    /** Where the aircraft was when the step under way (or the last one) began. */
    public double stepStartLatitude = latitude, stepStartLongitude = longitude, stepStartYaw;
    public float stepStartAltitude;
    public boolean flying;
    public FlightMode flightMode = FlightMode.GPS_ATTI;
    public GoHomeExecutionState goHomeExecutionState = GoHomeExecutionState.NOT_EXECUTING;
    public LocationCoordinate2D homeLocation = new LocationCoordinate2D(latitude, longitude);
    private int goHomeHeight = 30, maxFlightHeight = 120, maxFlightRadius = 500;
    private boolean maxFlightRadiusLimitationEnabled;
    private ConnectionFailSafeBehavior connectionFailSafeBehavior = ConnectionFailSafeBehavior.GO_HOME;
    public FlightOrientationMode flightOrientationMode;
    private FlightControllerState.Callback stateCallback;
    private final Simulator simulator = new Simulator(this);
    private final RTK rtk;
    private final FlightAssistant flightAssistant = new FlightAssistant();
    public boolean virtualStickModeEnabled;
    private FlightControlData stickData;
    private RollPitchControlMode rollPitchControlMode = RollPitchControlMode.VELOCITY;
    private FlightCoordinateSystem rollPitchCoordinateSystem = FlightCoordinateSystem.BODY;
    private VerticalControlMode verticalControlMode = VerticalControlMode.POSITION;
    private YawControlMode yawControlMode = YawControlMode.ANGLE;
    // the point the aircraft flies to (latitude, longitude, altitude) at goalSpeed, then runs onGoal
    private double[] goal;
    private float goalSpeed;
    private Runnable onGoal;

    public FlightController(boolean hasRTK) { rtk = hasRTK ? new RTK() : null; }

    /** Flies straight to the point at the speed (m/s, climbing at up to 5 m/s), then runs onArrival. */
    public void flyTo(double lat, double lon, float alt, float speed, Runnable onArrival) {
        goal = new double[] {lat, lon, alt};
        goalSpeed = speed;
        onGoal = onArrival;
    }
    public void hover() { goal = null; onGoal = null; }
    public double distanceTo(double lat, double lon) {
        double north = (lat - latitude) * METERS_PER_DEGREE;
        double east = (lon - longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude));
        return Math.hypot(north, east);
    }

    /**
     * Nothing moves between calls: position, yaw and velocities change only when the caller
     * advances time with step, and a landed aircraft reports zero velocity, whereas the real
     * aircraft flies on its own and has no such method.
     */
    public void step(double seconds) {
        stepStartLatitude = latitude; stepStartLongitude = longitude; stepStartAltitude = altitude; stepStartYaw = yaw;
        velocityX = velocityY = velocityZ = 0;
        if (!flying) return;
        double north = 0, east = 0, up = 0;
        if (virtualStickModeEnabled && stickData != null) {
            yaw = yawControlMode == YawControlMode.ANGULAR_VELOCITY ? yaw + stickData.yaw * seconds : stickData.yaw;
            // BODY: roll is the forward speed, pitch the rightward one (angles tilt at 0.5 m/s a degree)
            double scale = rollPitchControlMode == RollPitchControlMode.ANGLE ? 0.5 : 1;
            // Roll and pitch are always taken as body-frame values, whatever
            // setRollPitchCoordinateSystem chose; in the real SDK the GROUND system makes them
            // ground-frame components instead.
            double forward = stickData.roll * scale, right = stickData.pitch * scale, heading = Math.toRadians(yaw);
            north = forward * Math.cos(heading) - right * Math.sin(heading);
            east = forward * Math.sin(heading) + right * Math.cos(heading);
            up = verticalControlMode == VerticalControlMode.POSITION
                    ? Math.max(-5, Math.min(5, (stickData.verticalThrottle - altitude) / seconds)) : stickData.verticalThrottle;
        } else if (goal != null) {
            double distance = distanceTo(goal[0], goal[1]), climb = goal[2] - altitude;
            double speed = Math.min(goalSpeed, distance / seconds);
            if (distance > 0) {
                north = speed * (goal[0] - latitude) * METERS_PER_DEGREE / distance;
                east = speed * (goal[1] - longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude)) / distance;
                yaw = Math.toDegrees(Math.atan2(east, north));
            }
            up = Math.max(-5, Math.min(5, climb / seconds));
            if (distance <= speed * seconds + 0.01 && Math.abs(climb) <= 5 * seconds + 0.01) {
                latitude = goal[0]; longitude = goal[1]; altitude = (float) goal[2];
                Runnable arrival = onGoal;
                hover();
                if (arrival != null) arrival.run();
                return;
            }
        }
        latitude += north * seconds / METERS_PER_DEGREE;
        longitude += east * seconds / (METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
        altitude = (float) Math.max(0, altitude + up * seconds);
        velocityX = (float) north; velocityY = (float) east; velocityZ = (float) -up;
    }

    /**
     * The state callback, and the RTK state callback through rtk.report, hear of the aircraft only
     * when report is called; the real SDK pushes these updates periodically without being asked.
     */
    public void report() {
        FlightControllerState state = new FlightControllerState();
        state.aircraftLocation = new LocationCoordinate3D();
        state.aircraftLocation.latitude = latitude;
        state.aircraftLocation.longitude = longitude;
        state.aircraftLocation.altitude = altitude;
        state.attitude = new Attitude();
        state.attitude.yaw = yaw;
        state.flightMode = flightMode;
        state.goHomeExecutionState = goHomeExecutionState;
        state.homeLocation = homeLocation;
        state.satelliteCount = simulator.isSimulatorActive() ? simulator.satelliteCount : DJISDKManager.gpsSatellites;
        state.ultrasonicHeightInMeters = Math.min(altitude, 5);
        state.velocityX = velocityX; state.velocityY = velocityY; state.velocityZ = velocityZ;
        state.flying = flying;
        if (stateCallback != null) stateCallback.onUpdate(state);
        if (rtk != null) rtk.report(this);
    }

    private void land(Runnable then) {
        flyTo(latitude, longitude, 0, 0, () -> {
            flying = false;
            flightMode = FlightMode.GPS_ATTI;
            if (then != null) then.run();
        });
    }

    /**
     * The callback runs at once on the caller's thread, before any climbing has happened in step,
     * whereas the real SDK answers asynchronously.
     */
    public void startTakeoff(CommonCallbacks.CompletionCallback callback) {
        if (!flying) {
            flying = true;
            flightMode = FlightMode.GPS_ATTI;
            flyTo(latitude, longitude, 1.2f, 0, null);
        }
        callback.onResult(null);
    }
    public void startLanding(CommonCallbacks.CompletionCallback callback) {
        flightMode = FlightMode.AUTO_LANDING;
        land(null);
        callback.onResult(null);
    }
    public void startGoHome(CommonCallbacks.CompletionCallback callback) {
        if (!flying) {
            callback.onResult(new DJIError("The aircraft is not flying"));
            return;
        }
        flightMode = FlightMode.GO_HOME;
        goHomeExecutionState = GoHomeExecutionState.GO_UP_TO_HEIGHT;
        float height = Math.max(altitude, goHomeHeight);
        flyTo(latitude, longitude, height, 0, () -> {
            goHomeExecutionState = GoHomeExecutionState.AUTO_FLY_TO_HOME_POINT;
            flyTo(homeLocation.getLatitude(), homeLocation.getLongitude(), height, 10, () -> {
                goHomeExecutionState = GoHomeExecutionState.GO_DOWN_TO_GROUND;
                land(() -> goHomeExecutionState = GoHomeExecutionState.COMPLETED);
            });
        });
        callback.onResult(null);
    }

    public void setStateCallback(FlightControllerState.Callback callback) { stateCallback = callback; }
    public Simulator getSimulator() { return simulator; }
    public RTK getRTK() { return rtk; }
    public FlightAssistant getFlightAssistant() { return flightAssistant; }
    public boolean isFlightAssistantSupported() { return true; }
    public void setVirtualStickModeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        virtualStickModeEnabled = enabled;
        stickData = null;
        if (enabled) hover();
        callback.onResult(null);
    }
    public void sendVirtualStickFlightControlData(FlightControlData data, CommonCallbacks.CompletionCallback callback) {
        DJIError error = virtualStickModeEnabled ? null : new DJIError("Virtual stick mode is not enabled");
        if (error == null) stickData = data;
        if (callback != null) callback.onResult(error);
    }
    public void setRollPitchControlMode(RollPitchControlMode mode) { rollPitchControlMode = mode; }
    public RollPitchControlMode getRollPitchControlMode() { return rollPitchControlMode; }
    public void setRollPitchCoordinateSystem(FlightCoordinateSystem system) { rollPitchCoordinateSystem = system; }
    public FlightCoordinateSystem getRollPitchCoordinateSystem() { return rollPitchCoordinateSystem; }
    public void setVerticalControlMode(VerticalControlMode mode) { verticalControlMode = mode; }
    public VerticalControlMode getVerticalControlMode() { return verticalControlMode; }
    public void setYawControlMode(YawControlMode mode) { yawControlMode = mode; }
    public YawControlMode getYawControlMode() { return yawControlMode; }

    public void setHomeLocation(LocationCoordinate2D home, CommonCallbacks.CompletionCallback callback) {
        homeLocation = home;
        if (callback != null) callback.onResult(null);
    }
    public void getHomeLocation(CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> callback) { callback.onSuccess(homeLocation); }
    public void setGoHomeHeightInMeters(int height, CommonCallbacks.CompletionCallback callback) {
        goHomeHeight = height;
        if (callback != null) callback.onResult(null);
    }
    public void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(goHomeHeight); }
    /**
     * The value is only stored: step never caps altitude at this height as the real aircraft does,
     * and no range check rejects a value the way the real SDK does.
     */
    public void setMaxFlightHeight(int height, CommonCallbacks.CompletionCallback callback) {
        maxFlightHeight = height;
        if (callback != null) callback.onResult(null);
    }
    public void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(maxFlightHeight); }
    /**
     * As with the height limit, the radius and its enable flag are stored and reported back, but
     * they never restrict where step lets the aircraft go.
     */
    public void setMaxFlightRadius(int radius, CommonCallbacks.CompletionCallback callback) {
        maxFlightRadius = radius;
        if (callback != null) callback.onResult(null);
    }
    public void getMaxFlightRadius(CommonCallbacks.CompletionCallbackWith<Integer> callback) { callback.onSuccess(maxFlightRadius); }
    public void setMaxFlightRadiusLimitationEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        maxFlightRadiusLimitationEnabled = enabled;
        if (callback != null) callback.onResult(null);
    }
    public void getMaxFlightRadiusLimitationEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(maxFlightRadiusLimitationEnabled);
    }
    /**
     * The behaviour is only stored; nothing in this stub ever acts on it, unlike the real
     * aircraft.
     */
    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        connectionFailSafeBehavior = behavior;
        if (callback != null) callback.onResult(null);
    }
    public void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> callback) {
        callback.onSuccess(connectionFailSafeBehavior);
    }
    /**
     * The mode is only stored and step ignores it, while on the real aircraft it changes the
     * direction that stick input refers to.
     */
    public void setFlightOrientationMode(FlightOrientationMode mode, CommonCallbacks.CompletionCallback callback) {
        flightOrientationMode = mode;
        if (callback != null) callback.onResult(null);
    }
}
