/*
 * Kinds of login status, each with a fixed integer rawValue.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

enum class MMELoginStatusCheckType(val rawValue: Int) {
    valid_status(0),
    logged_out(1)
}
