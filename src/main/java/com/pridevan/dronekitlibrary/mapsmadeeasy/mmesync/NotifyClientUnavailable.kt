/*
 * Reports that no S3 client could be obtained by passing null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.services.s3.AmazonS3Client

internal fun notifyClientUnavailable(completionHandler: (AmazonS3Client?) -> Unit) {
    completionHandler.invoke(null)
}
