/*
 * Stateless parameterless callback; calling it changes nothing and returns Unit.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object SmartRthActivatedNoOp: () -> Unit  {
    override fun invoke() {
        // No op
    }
}
