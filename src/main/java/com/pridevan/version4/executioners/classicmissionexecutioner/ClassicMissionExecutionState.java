/*
 * Extends the shared mission execution state with a settable executioner reference and two
 * waypoint-progress hooks. Transition accepts a null progress, while update requires one.
 * DefaultImpls lets Java implementers reuse the parent interface's updateWithNewTargetIndex by
 * forwarding the call, with the state passed as $this.
 */
package com.pridevan.version4.executioners.classicmissionexecutioner;

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState;

import dji.common.mission.waypoint.WaypointExecutionProgress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClassicMissionExecutionState extends MMEMissionExecutionState {

    @NotNull
    public ClassicMissionExecutioner getClassicMissionExecutioner();

    public void setClassicMissionExecutioner(@NotNull ClassicMissionExecutioner classicMissionExecutioner);

    public void transition(@Nullable WaypointExecutionProgress progress);

    public void update(@NotNull WaypointExecutionProgress progress);

    public static final class DefaultImpls {

        public static void updateWithNewTargetIndex(@NotNull ClassicMissionExecutionState $this, int newIndex) {
            MMEMissionExecutionState.DefaultImpls.updateWithNewTargetIndex($this, newIndex);
        }
    }
}
