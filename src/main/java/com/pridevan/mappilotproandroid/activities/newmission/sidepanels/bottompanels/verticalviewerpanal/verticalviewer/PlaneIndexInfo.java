/*
 * Holds two mutable int indices for the vertical viewer, a plane index and a waypoint target
 * index, with getters, setters and a readable description.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer;

import org.jetbrains.annotations.NotNull;

/**
 * Wrapper class for plane index info
 *
 * @property viewPlaneIndex - plane index
 * @property viewPlaneWaypointTargetIndex - waypoint target index
 */
public final class PlaneIndexInfo {
    /**
     * Neither the constructor nor the setters check ranges, so negative or out-of-range indices
     * are stored as given.
     */
    private int viewPlaneIndex;
    private int viewPlaneWaypointTargetIndex;

    public PlaneIndexInfo(int viewPlaneIndex, int viewPlaneWaypointTargetIndex) {
        this.viewPlaneIndex = viewPlaneIndex;
        this.viewPlaneWaypointTargetIndex = viewPlaneWaypointTargetIndex;
    }

    public final int getViewPlaneIndex() {
        return viewPlaneIndex;
    }

    public final void setViewPlaneIndex(int viewPlaneIndex) {
        this.viewPlaneIndex = viewPlaneIndex;
    }

    public final int getViewPlaneWaypointTargetIndex() {
        return viewPlaneWaypointTargetIndex;
    }

    public final void setViewPlaneWaypointTargetIndex(int viewPlaneWaypointTargetIndex) {
        this.viewPlaneWaypointTargetIndex = viewPlaneWaypointTargetIndex;
    }

    @NotNull
    public final String description() {
        // With indices 2 and 5 this returns "PlaneIndexInfo: viewPlaneIndex: 2,
        // viewPlaneWaypointTargetIndex: 5".
        return "PlaneIndexInfo: viewPlaneIndex: " + viewPlaneIndex + ", viewPlaneWaypointTargetIndex: " + viewPlaneWaypointTargetIndex;
    }
}
