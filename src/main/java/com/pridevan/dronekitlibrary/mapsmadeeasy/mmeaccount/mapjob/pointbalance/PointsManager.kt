/*
 * Prices a mapping job in points. The photo count and resolution give gigapixels, charged at 200
 * points each. The current subscription tier's free gigapixel allowance is subtracted first. A
 * job-size discount is then applied to the remainder. The raw, after-allowance and final figures
 * are bundled into a PointsPackage for display.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTier
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierLevel

open class PointsManager(activityInit: MMEActivity) {
    var activity : MMEActivity

    init {
        activity = activityInit
    }

    open fun calculateGigaPixels(numOfPhotos: Int, xRes: Int, yRes: Int) : Double {
        // Each value is converted to Double before multiplying, so a large photo count times
        // resolution cannot overflow Int. For example, 100 photos at 4000x3000 give 1.2
        // gigapixels.
        val decimalPixels = (numOfPhotos.toDouble() * xRes.toDouble() * yRes.toDouble())
        return decimalPixels / 1_000_000_000
    }

    private fun findJobSizeDiscount(gigaPixels: Double, currentTier: SubscriptionTier) : Double {
        if (currentTier.level == SubscriptionTierLevel.FREE)  return 0.0
        // The branches are tested in order, so boundary values take the earlier, larger discount:
        // exactly 3.0 gets 0.5 and 5.0 gets 0.33. Jobs above 12 get none, and a free tier never
        // gets a discount.
        return if(gigaPixels <= 1) 0.0
        else if(gigaPixels in 1.0..3.0) 0.5
        else if(gigaPixels in 3.0..5.0) 0.33
        else if(gigaPixels in 5.0..8.0) 0.25
        else if(gigaPixels in 8.0..12.0) 0.2
        else 0.0
    }

    open fun getPoints(gp: Double): Double {
        return gp * 200
    }

    open fun findRequiredPoints(numOfPhotos : Int, xRes: Int, yRes: Int): PointsPackage {
        val gp = calculateGigaPixels(numOfPhotos, xRes, yRes)
        val currentTier = activity.subscriptionTierManager.currentTier
        val fullRequiredPoints = getPoints(gp)
        // The discount is chosen from the full job size, not from what is left after the free
        // allowance.
        var discount = findJobSizeDiscount(gp, currentTier)
        val freePoints = getPoints(currentTier.upperGPFreeThreshold.toDouble())
        var pointsAfterQuota = fullRequiredPoints - freePoints
        // When the free allowance covers the whole job, nothing is charged and the discount is
        // reported as zero.
        if (pointsAfterQuota < 0) {
            pointsAfterQuota = 0.0
            discount = 0.0
        }
        // Example on a paid tier: 1.2 GP costs 240 points. A 1 GP allowance leaves 40, and a 0.5
        // discount brings that to 20.
        val required = pointsAfterQuota * (1-discount)

        // toInt drops the fractional points, truncating toward zero.
        val pp = PointsPackage(gp, required.toInt(), fullRequiredPoints.toInt(), pointsAfterQuota.toInt(), discount)
        pp.freeGigapixelsBasedOnTier = currentTier.upperGPFreeThreshold

        return pp
    }

    open fun findRequiredPoints(processingInfo: MissionImagesProcessingInfo) : PointsPackage {
        return findRequiredPoints(processingInfo.getUploadingImagesCount(), processingInfo.xRes, processingInfo.yRes)
    }
}
