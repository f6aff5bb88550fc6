/*
 * Ways a login status was reached, each with a fixed integer rawValue.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

enum class MMELoginStatusVia(val rawValue: Int) {
    via_kiosk(0),
    via_already(1);
}
