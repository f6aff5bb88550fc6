// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Keeps the loaded mission, uploads it at 10 waypoints a second and flies it: the aircraft goes
// from waypoint to waypoint at the mission's speed, runs each waypoint's actions (stay, rotate,
// photo) and photos every shootPhotoDistanceInterval metres (each where it passed the mark), then
// does the finished action; going home ends it.
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import java.util.ArrayList;
import java.util.List;

/**
 * A state machine over one loaded mission whose upload, flight to each waypoint and distance
 * photos move on only when step is called with simulated seconds, while the upload, start, pause,
 * resume and speed calls answer their callbacks before returning.
 */
public class WaypointMissionOperator {
    private final FlightController flightController;
    private final Camera camera;
    private final List<WaypointMissionOperatorListener> listeners = new ArrayList<>();
    private WaypointMissionState state = WaypointMissionState.READY_TO_UPLOAD;
    private WaypointMission mission;
    private float speed;
    private int uploaded, target;
    private boolean reached;
    private double staySeconds = -1, metersSincePhoto, lastLatitude, lastLongitude;

    /** An operator that no aircraft is behind: it loads missions but can't upload or fly them. */
    public WaypointMissionOperator() { this(null, null); }
    public WaypointMissionOperator(FlightController flightController, Camera camera) {
        this.flightController = flightController;
        this.camera = camera;
    }
    public WaypointMissionState getCurrentState() { return state; }
    public void addListener(WaypointMissionOperatorListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }

    /** A mission needs 2 to 99 waypoints. */
    public DJIError loadMission(WaypointMission mission) {
        // Only the waypoint count and the operator's state are checked here, unlike the SDK, which
        // also checks the mission's other parameters, such as its speeds, and can refuse it for
        // them.
        if (mission == null || mission.waypointList.size() < 2 || mission.waypointList.size() > 99) {
            return new DJIError("A waypoint mission needs 2 to 99 waypoints");
        }
        if (state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED) {
            return new DJIError("A mission is executing");
        }
        this.mission = mission;
        speed = mission.autoFlightSpeed;
        state = WaypointMissionState.READY_TO_UPLOAD;
        return null;
    }
    public void uploadMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = flightController == null ? new DJIError("The aircraft is disconnected")
                : mission == null || state != WaypointMissionState.READY_TO_UPLOAD ? new DJIError("No mission is ready to upload") : null;
        if (error == null) {
            uploaded = -1;
            state = WaypointMissionState.UPLOADING;
        }
        if (callback != null) callback.onResult(error);
    }
    public void startMission(CommonCallbacks.CompletionCallback callback) {
        if (state != WaypointMissionState.READY_TO_EXECUTE) {
            if (callback != null) callback.onResult(new DJIError("The mission is not ready to execute"));
            return;
        }
        state = WaypointMissionState.EXECUTING;
        flightController.flying = true;
        flightController.flightMode = FlightMode.GPS_WAYPOINT;
        target = 0;
        staySeconds = -1;
        for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) l.onExecutionStart();
        flyToTarget();
        if (callback != null) callback.onResult(null);
    }
    public void pauseMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = state == WaypointMissionState.EXECUTING ? null : new DJIError("The mission is not executing");
        if (error == null) {
            state = WaypointMissionState.EXECUTION_PAUSED;
            flightController.hover();
        }
        if (callback != null) callback.onResult(error);
    }
    public void resumeMission(CommonCallbacks.CompletionCallback callback) {
        DJIError error = state == WaypointMissionState.EXECUTION_PAUSED ? null : new DJIError("The mission is not paused");
        if (error == null) {
            state = WaypointMissionState.EXECUTING;
            if (!reached) flyToTarget();
        }
        if (callback != null) callback.onResult(error);
    }
    /**
     * Any speed is taken, in any state, and the callback always reports success, unlike the SDK,
     * which limits the speed to -15 to 15 m/s; a speed below 1 still flies at 1, because
     * flyToTarget raises it.
     */
    public void setAutoFlightSpeed(float speed, CommonCallbacks.CompletionCallback callback) {
        this.speed = speed;
        if (state == WaypointMissionState.EXECUTING && !reached) flyToTarget();
        if (callback != null) callback.onResult(null);
    }

    private void flyToTarget() {
        reached = false;
        lastLatitude = flightController.latitude;
        lastLongitude = flightController.longitude;
        Waypoint w = mission.waypointList.get(target);
        flightController.flyTo(w.coordinate.getLatitude(), w.coordinate.getLongitude(), w.altitude, Math.max(speed, 1), this::arrived);
    }
    private void arrived() {
        reached = true;
        Waypoint w = mission.waypointList.get(target);
        staySeconds = 0;
        for (int i = 0; i < Math.max(1, w.actionRepeatTimes); i++) {
            for (WaypointAction action : w.waypointActions) {
                if (action.actionType == WaypointActionType.STAY) staySeconds += action.actionParam / 1000.0;
                else if (action.actionType == WaypointActionType.START_TAKE_PHOTO) camera.takePhoto(flightController);
                else if (action.actionType == WaypointActionType.ROTATE_AIRCRAFT) flightController.yaw = action.actionParam;
            }
        }
    }
    private void finish() {
        state = WaypointMissionState.READY_TO_UPLOAD;
        flightController.flightMode = FlightMode.GPS_ATTI;
        for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) l.onExecutionFinish(null);
        if (mission.finishedAction == WaypointMissionFinishedAction.GO_HOME) flightController.startGoHome(error -> { });
    }

    public void step(double seconds) {
        if (state == WaypointMissionState.UPLOADING) {
            int total = mission.waypointList.size();
            WaypointMissionUploadEvent event = new WaypointMissionUploadEvent();
            event.previousState = state;
            uploaded = Math.min(total - 1, uploaded + Math.max(1, (int) Math.round(seconds * 10)));
            if (uploaded == total - 1) state = WaypointMissionState.READY_TO_EXECUTE;
            event.currentState = state;
            event.progress = new WaypointUploadProgress();
            event.progress.totalWaypointCount = total;
            event.progress.uploadedWaypointIndex = uploaded;
            for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) l.onUploadUpdate(event);
            return;
        }
        if ((state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED) && flightController.flightMode == FlightMode.GO_HOME) {
            // going home ends the mission, as on the aircraft
            state = WaypointMissionState.READY_TO_UPLOAD;
            for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) l.onExecutionFinish(new DJIError("The mission was interrupted by go-home"));
            return;
        }
        if (state != WaypointMissionState.EXECUTING) return;
        if (!reached && target > 0) {
            float interval = mission.waypointList.get(target - 1).shootPhotoDistanceInterval;
            double travelled = flightController.distanceTo(lastLatitude, lastLongitude);
            lastLatitude = flightController.latitude;
            lastLongitude = flightController.longitude;
            // a photo every interval metres, each where the aircraft passed its mark in this step
            double mark = interval - metersSincePhoto;
            metersSincePhoto += travelled;
            while (interval > 0 && metersSincePhoto >= interval) {
                camera.takePhotoDuringStep(flightController, travelled > 0 ? mark / travelled : 1);
                metersSincePhoto -= interval;
                mark += interval;
            }
        }
        WaypointMissionExecutionEvent event = new WaypointMissionExecutionEvent();
        event.progress = new WaypointExecutionProgress();
        event.progress.targetWaypointIndex = target;
        event.progress.isWaypointReached = reached;
        for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) l.onExecutionUpdate(event);
        if (reached && (staySeconds -= seconds) <= 0) {
            if (target == mission.waypointList.size() - 1) {
                finish();
            } else {
                target++;
                metersSincePhoto = 0;
                flyToTarget();
            }
        }
    }
}
