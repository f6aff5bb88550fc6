package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEAccountManagerTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication

    @Before
    fun setUp() {
        app.mmeUserDefaults = freshUserDefaults(app)
        app.accountManager = MMEAccountManager(app)
    }

    private fun check(): MMELoginStatusCheck {
        var status: MMELoginStatusCheck? = null
        MMEAccountManager.instance.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, null) { status = it }
        return status!!
    }

    @Test
    fun storedCredentialsAreValidUntilTheTokenIsMarkedInvalid() {
        assertEquals(MMELoginStatusCheckType.logged_out, check().type)

        app.mmeUserDefaults.setStringValue("tok", "settingTerrainDataAccessToken")
        app.mmeUserDefaults.setStringValue("pilot", "MMEUsername")
        app.mmeUserDefaults.setStringValue("uuid-1", "MMEUserUUID")
        val valid = check()
        assertEquals(MMELoginStatusCheckType.valid_status, valid.type)
        assertEquals(MMELoginStatusVia.via_already, valid.via)
        assertEquals(listOf("tok", "pilot", "uuid-1"), listOf(valid.validToken, valid.validUserName, valid.validUserUUID))

        app.accountManager.tokenIsInvalid()
        assertEquals(MMELoginStatusCheckType.logged_out, check().type)

        app.accountManager.logOut()
        assertEquals(null, app.accountManager.getStoredToken())
    }
}
