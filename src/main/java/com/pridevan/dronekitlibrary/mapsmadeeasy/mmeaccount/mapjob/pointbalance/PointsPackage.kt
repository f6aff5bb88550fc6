/*
 * Carries a job's pricing results along with display strings. The strings are fixed in init and do
 * not follow later changes to the properties.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

open class PointsPackage(
    gp: Double,
    pointsReq: Int,
    pointsRawInit: Int,
    pointsAfterQuotaInit: Int,
    discountUsedInit: Double,
) {
    open var gigaPixels: Double = 0.0
    open var pointsRequired: Int = 0
    open var pointsRaw: Int = 0
    open var discountUsed: Double = 0.0
    open var pointsAfterQuota: Int = 0
    open lateinit var pointsRequiredFriendlyStr: String
    open lateinit var discountUsedFriendlyStr: String
    /**
     * The caller sets this after construction; otherwise it stays 0.
     */
    open var freeGigapixelsBasedOnTier: Int = 0

    init {
        gigaPixels = gp
        pointsRequired = pointsReq
        pointsRaw = pointsRawInit
        discountUsed = discountUsedInit
        pointsAfterQuota = pointsAfterQuotaInit

        // Shows the discount fraction as a whole percent, so 0.33 becomes "33".
        discountUsedFriendlyStr = "${String.format("%.0f", 100*discountUsed)}"
        // Example: 20 points, 1.2 GP and a 0.5 discount give "20 points (200 x 1.20 - 50%)".
        // Without a discount, the minus part is left out.
        pointsRequiredFriendlyStr = if (discountUsed > 0) "$pointsRequired points (200 x ${String.format("%.2f", gigaPixels)} - $discountUsedFriendlyStr%)"
        else "$pointsRequired points (200 x ${String.format("%.2f", gigaPixels)})"
    }


}
