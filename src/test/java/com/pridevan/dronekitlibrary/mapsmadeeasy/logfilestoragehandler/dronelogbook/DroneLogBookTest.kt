package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DroneLogBookTest {

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).apply {
        mmeUserDefaults = freshUserDefaults(this)
    }
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    @Test
    fun queuedLogIsPostedToTheCustomServerAndRecordedAsUploaded() {
        app.mmeUserDefaults.setStringValue("pilot@example.com", "DLBEmail")
        app.mmeUserDefaults.setStringValue("0cc175b9", "DLBPassword")
        app.mmeUserDefaults.setStringValue(server.url("/").toString(), "DLBCustomURL")
        server.enqueue(MockResponse().setBody("OK"))
        val path = MMEFileUtilities.getDocsPath(app) + "flight1.csv"
        File(path).writeText("time,lat,lon\n1,40.0,-100.0\n")
        val dlb = DroneLogBook(app)
        assertNull(awaitResult<MMEError?> { dlb.logFileCreated(path, it) })

        val uploaded = awaitResult<List<String>> { done ->
            dlb.uploadDelegate = object : DroneLogBookUploadDelegate {
                override fun dlbCSVUploadCompleted(names: List<String>, error: MMEError?) = done(names)
                override fun dlbCSVUploadProgress(uploaded: Int, expected: Int) {}
            }
            dlb.uploadFiles()
        }

        assertEquals(listOf("flight1.csv"), uploaded)
        assertEquals(1, server.requestCount)
        assertTrue(awaitResult<Boolean> { dlb.isCSVUploaded("flight1.csv", it) })
    }
}
