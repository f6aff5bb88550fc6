/*
 * Receives the outcome of a whitelist check for one serial number.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

interface WhitelistFeatureFetchDelegate {
    fun whitelistFeatureFetched(isWhitelisted: Boolean, sn: String)
}
