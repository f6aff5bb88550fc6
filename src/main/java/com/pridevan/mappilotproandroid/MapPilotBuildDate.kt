/*
 * Returns two fixed build strings from companion functions, so callers need no instance.
 */
package com.pridevan.mappilotproandroid

class MapPilotBuildDate {
    companion object {
        fun getAppBuildNumber(): String {
            return "031220261"
        }
        fun getAppBuildDateStr(): String {
            return "20260312"
        }
    }
}
