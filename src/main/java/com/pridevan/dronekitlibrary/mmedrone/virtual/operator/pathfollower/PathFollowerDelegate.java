/*
 * Receives a path follower's reports: each new command, each new target location and input index,
 * and the end of the path.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower;

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation;
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.VirtualCommand;

import org.jetbrains.annotations.NotNull;

public interface PathFollowerDelegate  {
    void newOutput(@NotNull VirtualCommand command);
    void newTargetLoc(@NotNull MMELocation loc);
    void newInputIndex(int index);
    void finishedPath();
}
