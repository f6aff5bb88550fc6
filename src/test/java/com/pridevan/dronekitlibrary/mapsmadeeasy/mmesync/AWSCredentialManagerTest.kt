/*
 * Tests AWSCredentialManager.getKey against a MockWebServer that hands out one key set. The first
 * call fetches with the user's token and stores the keys in files under the app support path.
 * Later calls before expiry read those files and do not ask the server, as the request count of 1
 * shows. It also checks that the stored bytes are not plain text and that an expiry with
 * fractional seconds still parses.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class AWSCredentialManagerTest {

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).apply {
        mmeUserDefaults = freshUserDefaults(this)
        accountManager = MMEAccountManager(this)
    }
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * The base URL is shared state; it is saved here and put back after each test.
     */
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    /** A manager whose keys the server hands out once, expiring at [expires]. */
    private fun managerWithKeysExpiring(expires: String): AWSCredentialManager {
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        // Only one reply is queued, and the far-off expiry keeps the stored keys valid for the
        // rest of the test.
        server.enqueue(MockResponse().setBody("""{"public_key":"AKIDEXAMPLE","secret_key":"s3cr3t",
            "expires":"$expires","detail":"","session_token":"sess"}"""))
        return AWSCredentialManager(app)
    }

    @Test
    fun fetchedKeysAreKeptEncryptedAndServedFromTheCacheUntilTheyExpire() {
        val manager = managerWithKeysExpiring("2099-01-01 00:00:00 UTC")

        // Nothing is stored yet, so this first call goes to the server.
        val fetched = awaitResult<AWSKeyInfo?> { manager.getKey("tok", false, it) }!!
        assertEquals("AKIDEXAMPLE", fetched.public_key)
        assertEquals("token tok", server.takeRequest().getHeader("Authorization"))

        // the second call reads the three files back; the server is not asked again
        val cached = awaitResult<AWSKeyInfo?> { manager.getKey("tok", false, it) }!!
        assertEquals(listOf("AKIDEXAMPLE", "s3cr3t", "sess"), listOf(cached.public_key, cached.secret_key, cached.session_token))
        assertEquals(1, server.requestCount)
        // the files hold ciphertext
        val pub = java.io.File(MMEFileUtilities.getAppSupportPath(app) + "pub").readBytes()
        // The public key must not appear anywhere in the raw bytes of the pub file.
        assertEquals(false, String(pub).contains("AKIDEXAMPLE"))
    }

    @Test
    fun anExpirationWithFractionalSecondsIsReadBack() {
        val manager = managerWithKeysExpiring("2099-01-01 00:00:00.1234")
        awaitResult<AWSKeyInfo?> { manager.getKey("tok", false, it) }

        // the cached key is served under the newer date format too
        assertEquals("AKIDEXAMPLE", awaitResult<AWSKeyInfo?> { manager.getKey("tok", false, it) }!!.public_key)
        // Still one request, so the fractional-second expiry was stored and parsed back as not yet
        // expired.
        assertEquals(1, server.requestCount)
    }
}
