/*
 * Checks that GetListOfImagesHandler follows S3's paged listing to its end. A fake AmazonS3Client
 * returns a truncated first page from listObjects and a final page from listNextBatchOfObjects,
 * and the handler must gather keys from both. awaitResult passes the completion callback into the
 * handler and returns the list it delivers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectListing
import com.amazonaws.services.s3.model.S3ObjectSummary
import com.pridevan.dronekitlibrary.awaitResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetListOfImagesHandlerTest {

    /**
     * Builds one listing page with a summary for each key in "bucket"; truncated = true tells the
     * reader another page follows.
     */
    private fun page(keys: List<String>, truncated: Boolean) = ObjectListing().apply {
        keys.forEach { k -> objectSummaries.add(S3ObjectSummary().apply { key = k; bucketName = "bucket" }) }
        isTruncated = truncated
    }

    @Test
    fun imagesOnALaterListingPageAreListed() {
        // S3 hands a long listing out a page at a time
        val client = object : AmazonS3Client(BasicAWSCredentials("id", "secret")) {
            override fun listObjects(bucketName: String?, prefix: String?) =
                page(listOf("u/m/1.JPG", "u/m/EditInfo.json"), true)
            override fun listNextBatchOfObjects(previousObjectListing: ObjectListing?) =
                page(listOf("u/m/2.JPG"), false)
        }

        val images = awaitResult<List<String>> {
            GetListOfImagesHandler("bucket", "u", "m", CoroutineScope(Dispatchers.IO), it)(client)
        }

        // The JSON key on the first page is left out, so only image keys reach the callback, in
        // page order.
        assertEquals(listOf("u/m/1.JPG", "u/m/2.JPG"), images)
    }
}
