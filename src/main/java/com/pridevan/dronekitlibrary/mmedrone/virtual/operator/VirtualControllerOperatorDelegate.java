/*
 * Callbacks that a virtual-control operator uses to report new targets, each command it produces,
 * the start and finish of virtual control, and a failed path search.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator;

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VirtualControllerOperatorDelegate {

    void newTargetLoc(@NotNull MMELocation loc);
    void newVirtualPIDOutput(@NotNull VirtualCommand command);
    void newTargetIndex(int newTargetIndex);
    void startingVirtualControl();
    void startingVirtualControlCompleted(@Nullable String error);
    void failureToFindPath();
}
