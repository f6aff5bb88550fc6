/*
 * Declares a mission upload state that reacts to upload events through goWithEvent and holds a
 * settable uploader reference.
 */
package com.pridevan.version4.uploaders.classicmissionuploader;

import dji.common.mission.waypoint.WaypointMissionUploadEvent;

import org.jetbrains.annotations.NotNull;

public interface ClassicMissionUploaderState {

    public void goWithEvent(@NotNull WaypointMissionUploadEvent event);

    @NotNull
    public ClassicMissionUploader getWpUploadController();

    public void setWpUploadController(@NotNull ClassicMissionUploader uploader);
}
