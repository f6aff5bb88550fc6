/*
 * Callbacks that each deliver either a geocoding result or an MMEError, both nullable;
 * receivedFriendlyName instead pairs the name with an inputUUID and carries no error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMEGeoCoderDelegate {
    fun receivedZipCode(zipCode: String?, error: MMEError?)
    fun receivedCounty(country: String?, error: MMEError?)
    fun receivedAdminArea(administrativeArea: String?, error: MMEError?)
    fun receivedLocality(locality: String?, error: MMEError?)
    fun receivedLoc(loc: MMELocation?, error: MMEError?)
    fun receivedFriendlyName(friendlyName: String?, inputUUID: String)
}
