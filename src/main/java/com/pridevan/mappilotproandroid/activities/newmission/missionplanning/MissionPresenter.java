/*
 * Declares what a mission-planning presenter must offer: two boolean flight-plan options,
 * switching between locked and unlocked presentation of the plan, panel refresh and reset, and
 * update calls that take flight-line points, a home point and a survey polygon. The paired
 * activity accessors hold a non-null NewMissionActivity for implementations to act on.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon;
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MissionPresenter {

    boolean getFillSurveyArea();
    void setFillSurveyArea(boolean fillSurveyArea);

    boolean getApplyBisectionsOnLastLeg();
    void setApplyBisectionsOnLastLeg(boolean applyBisectionsOnLastLeg);

    void presentLockedFlightPlan();
    void presentUnlockedFlightPlan();

    void updatePanels();

    void reset();

    // Accessors
    @NotNull
    NewMissionActivity getActivity();
    void setActivity(@NotNull NewMissionActivity activity);

    // Updates
    void updateFlightLines(@NotNull List<MMELocation> flightLines);
    void updateHomePointVisual(@NotNull MMELocation homePoint);
    void updateSurveyArea(@NotNull MMEPolygon polygon);
}
