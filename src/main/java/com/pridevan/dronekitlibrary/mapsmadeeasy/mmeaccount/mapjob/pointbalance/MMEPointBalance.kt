/*
 * Reply fields for a point balance: promo count, purchased count and detail text.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

data class MMEPointBalance (
    internal val Promo: Int?,
    internal val Purchased: Int?,
    internal val Detail: String?
)
