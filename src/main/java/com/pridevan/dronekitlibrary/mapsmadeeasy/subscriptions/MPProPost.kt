/*
 * Data holder carrying a single vendor UUID string, with data-class equality and copy.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

data class MPProPost(internal val vendorUUID: String
)
