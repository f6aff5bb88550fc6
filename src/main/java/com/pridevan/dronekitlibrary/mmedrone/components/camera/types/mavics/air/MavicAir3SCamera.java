/*
 * Builds the camera for the Air 3S: the constructor runs the base camera setup with the activity,
 * then passes itself to the companion skeleton's assemble step, and defaultDrone returns a new Air
 * 3S drone wired to this camera.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera;
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone;
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone;
import com.pridevan.dronekitlibrary.mmedrone.types.mavics.MavicAir3SDrone;

import org.jetbrains.annotations.NotNull;

/**
 * Create a camera for the Mavic Air 3S Drone
 */
public final class MavicAir3SCamera extends MMEDefaultCamera {

        /**
         * Returns a fresh drone on every call, never a cached one.
         */
        @NotNull
        @Override
        public MMEDrone defaultDrone(@NotNull MMEActivity activityInit) {
            MMEDefaultDrone drone = new MavicAir3SDrone(activityInit);
            drone.setCamera(this);
            return drone;
        }

        public MavicAir3SCamera(@NotNull MMEActivity activityInit) {
            super(activityInit);
            MavicAir3SCameraSkeleton.Companion.assemble(this);
        }

}
