/*
 * Takes an optional String and ignores it, returning nothing at all.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object SmartRthActivatedStringCallback: (String?) -> Unit {
    override fun invoke(error: String?) {
        // No op
    }
}
