/*
 * Camera for the Mavic 4 Pro: construction runs the base setup, then the companion skeleton's
 * assemble on this instance, and defaultDrone builds a new Mavic 4 Pro drone and sets this camera
 * on it.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.four;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone;
import com.pridevan.dronekitlibrary.mmedrone.types.mavics.Mavic4ProDrone;

import org.jetbrains.annotations.NotNull;

public final class Mavic4ProCamera extends MMEDefaultCamera {

    @NotNull
    @Override
    public MMEDrone defaultDrone(@NotNull MMEActivity activityInit) {
        // The drone's constructor picks its remote from stored settings before this camera is
        // attached.
        MMEDefaultDrone drone = new Mavic4ProDrone(activityInit);
        drone.setCamera(this);
        return drone;
    }

    public Mavic4ProCamera(@NotNull MMEActivity activityInit) {
        super(activityInit);
        Mavic4ProCameraSkeleton.Companion.assemble(this);
    }
}
