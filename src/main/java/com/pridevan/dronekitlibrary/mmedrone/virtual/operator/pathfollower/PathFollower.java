/*
 * Contract for an object that moves a drone along a mission's path. It holds the mission and the
 * drone, a list of path locations with a current target index and the distance flown, a PID timer
 * and timestep, pause and speed-override state, and a delegate for reports.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower;

import com.pridevan.dronekitlibrary.MMETimer;
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone;
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission;
import com.pridevan.dronekitlibrary.mmedrone.virtual.PathFollowerDelegate;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PathFollower {

    /**
     * This delegate type is the PathFollowerDelegate imported from the virtual package, not the
     * one declared alongside this interface.
     */
    @Nullable
    PathFollowerDelegate getDelegate();

    void setDelegate(@Nullable PathFollowerDelegate pathFollowerDelegate);

    @NotNull
    MMEMission getMission();

    void setMission(@NotNull MMEMission mmeMission);

    @NotNull
    List<PathLoc> getPathLocs();

    void setPathLocs(@NotNull List<PathLoc> pathlocs);

    double getTimeStep();

    void setTimeStep(double timestep);

    @NotNull
    MMETimer getPidTimer();

    void setPidTimer(@NotNull MMETimer mmeTimer);

    /**
     * Takes its delegate as an argument, separately from setDelegate.
     */
    void startFollowing(@Nullable PathFollowerDelegate delegate);

    int getCurrentTarget();

    void setCurrentTarget(int targetIndex);

    double getCurrentDistanceFlown();

    void setCurrentDistanceFlown(double newDistance);

    boolean isSTIRotating();

    void setSTIRotating(boolean isRotating);

    @NotNull
    MMEDrone getDrone();

    void setDrone(@NotNull MMEDrone mmeDrone);

    boolean getOverridingSpeed();

    void setOverridingSpeed(boolean isOverridingSpeed);

    double getOverrideSpeed();

    void setOverrideSpeed(double speedValue);

    void setNewSpeed(double newSpeed);

    boolean isPaused();

    void setPaused(boolean isPaused);

    double getOverheadCount();

    void setOverheadCount(double overHeadCount);

    double getLastAltitudeValue();

    void setLastAltitudeValue(double altitudevalue);
}
