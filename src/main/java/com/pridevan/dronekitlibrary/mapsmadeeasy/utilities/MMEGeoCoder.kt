/*
 * Declares lookups from an MMELocation to a zip code, country, administrative area, locality or
 * friendly name, and from an address string to a location; none of them returns a value.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMEGeoCoder {
    fun findZipCode(loc: MMELocation)
    fun findCountry(loc: MMELocation)
    fun findAdministrativeArea(loc: MMELocation)
    fun findLocality(loc: MMELocation)
    fun findLoc(address: String)

    fun findFriendlyName(mmeActivity: MMEActivity, loc: MMELocation, inputUUID: String, subUserID: String)
}
