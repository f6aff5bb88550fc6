/*
 * Receives promo and purchased point counts. The error is non-null when the server reply was
 * rejected.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface PointBalanceFetchDelegate {
    fun foundUserPointCount(promoPoints: Int, purchasedPoints: Int, error: MMEError?)
}
