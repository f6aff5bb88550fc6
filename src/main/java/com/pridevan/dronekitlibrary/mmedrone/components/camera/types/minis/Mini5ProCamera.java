/*
 * Camera for the Mini 5 Pro, in the same pattern as the other model cameras: base setup, then the
 * companion skeleton assembles this instance, and defaultDrone pairs a new Mini5Pro drone with it.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone;
import com.pridevan.dronekitlibrary.mmedrone.types.minis.Mini5Pro;

import org.jetbrains.annotations.NotNull;

public final class Mini5ProCamera extends MMEDefaultCamera {

    @NotNull
    @Override
    public MMEDrone defaultDrone(@NotNull MMEActivity activityInit) {
        MMEDefaultDrone drone = new Mini5Pro(activityInit);
        // Links back so that the drone's camera is this instance.
        drone.setCamera(this);
        return drone;
    }

    public Mini5ProCamera(@NotNull MMEActivity activityInit) {
        super(activityInit);
        Mini5ProCameraSkeleton.Companion.assemble(this);
    }
}
