/*
 * Checks that GetClientHandler turns full key info into an S3 client set to us-west-1, and hands
 * back null when the third and fifth key fields are null or there is no key info at all. Each case
 * goes through clientFor, which waits for the handler's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.services.s3.AmazonS3Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GetClientHandlerTest {

    private fun clientFor(info: AWSKeyInfo?): AmazonS3Client? {
        val done = CountDownLatch(1)
        var client: AmazonS3Client? = null
        GetClientHandler { client = it; done.countDown() }(info)
        // The test fails if the callback has not fired within five seconds, so a handler that
        // never calls back cannot hang the run.
        assertEquals(true, done.await(5, TimeUnit.SECONDS))
        return client
    }

    @Test
    fun sessionKeysMakeAClientAndMissingOnesDoNot() {
        val client = clientFor(AWSKeyInfo("AKIDEXAMPLE", "secret", "1700000000", null, "session"))
        assertNotNull(client)
        assertEquals("us-west-1", client!!.regionName)

        // no session token, and no key info at all
        assertNull(clientFor(AWSKeyInfo("AKIDEXAMPLE", "secret", null, null, null)))
        assertNull(clientFor(null))
    }
}
