/*
 * Declares one start-up state: go() and goToNext() are its actions, and non-null accessors link it
 * to its StartUpStateMachine and the NewMissionActivity it works with.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine;

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity;

import org.jetbrains.annotations.NotNull;

public interface StartUpState {
    void go();

    void goToNext();

    // Accessors
    @NotNull
    StartUpStateMachine getStartUpMachine();
    void setStartUpMachine(@NotNull StartUpStateMachine startUpMachine);

    @NotNull
    NewMissionActivity getActivity();
    void setActivity(@NotNull NewMissionActivity activity);
}
