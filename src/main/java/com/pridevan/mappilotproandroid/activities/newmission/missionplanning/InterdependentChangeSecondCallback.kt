/*
 * Stateless parameterless callback whose invoke body is intentionally left empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object InterdependentChangeSecondCallback: () -> Unit {
    override fun invoke() {
        // No op
    }
}
