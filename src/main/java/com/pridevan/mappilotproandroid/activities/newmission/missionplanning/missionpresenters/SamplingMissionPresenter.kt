/*
 * Configures the normal mission presenter to fill the survey area and to apply bisections on the
 * last leg.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionpresenters

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class SamplingMissionPresenter(activity: NewMissionActivity) : NormalMissionPresenter(activity) {

	override var fillSurveyArea: Boolean = true
	override var applyBisectionsOnLastLeg: Boolean = true
}
