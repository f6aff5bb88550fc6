/*
 * Declares an empty class with no members, state or behavior.
 */
package com.pridevan.dronekitlibrary

class SunAngleExternalSyntheticBackport0 {
}
