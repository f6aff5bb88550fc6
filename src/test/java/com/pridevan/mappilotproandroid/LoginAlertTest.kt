package com.pridevan.mappilotproandroid

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import servicestandin.ServiceStandIn

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class LoginAlertTest {
    companion object {
        private var vm = ""

        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() { vm = retrofitOnTheMainThread() }
    }

    init {
        System.setProperty("java.vm.name", vm)
    }

    @Test
    fun missionPlansSyncLogsInThroughTheLoginAlertAndAWrongPasswordIsRefused() {
        // started as the start command starts it: the stand-in first, then the app
        val app = (RuntimeEnvironment.getApplication() as MMEApplication).apply { mmeUserDefaults = freshUserDefaults(this) }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
        val standIn = ServiceStandIn.start(app)
        val userUUID = standIn.addAccount("pilot@example.org", "right horse")
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        ShadowLooper.idleMainLooper()
        main.missionPlansButton.performClick()
        val plansController = Robolectric.buildActivity(MissionPlansActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val plans = plansController.get()

        plans.findViewById<View>(R.id.missionPlansSyncTextView).performClick()
        val login = plans.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        val message = plans.findViewById<MMEAlertMessageView>(R.id.alertMessage)
        idleUntil { login.isShown }
        fun logIn(password: String, done: () -> Boolean) {
            login.findViewById<TextView>(R.id.loginTextInputField).text = "pilot@example.org"
            login.findViewById<TextView>(R.id.passwordTextInputField).text = password
            login.actionButton3.performClick()
            idleUntil(done)
        }
        val required = plans.getString(DroneKitR.string.password_required_toast)
        logIn("") { ShadowToast.getTextOfLatestToast() == required }
        assertEquals(required, ShadowToast.getTextOfLatestToast())
        val refused = "Unable to log in with provided credentials."
        logIn("wrong horse") { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertNull(app.accountManager.getStoredToken())
        assertTrue(login.isShown)

        // the login alert gives way to the subscription's message: the free tier
        logIn("right horse") { message.isShown }
        assertEquals(userUUID, standIn.userUuidForToken(app.accountManager.getStoredToken()))
        assertEquals("pilot@example.org", app.accountManager.getStoredUserName())
        assertTrue(message.messageLabel.text.contains("free service level"))
        assertFalse(login.isShown)
        plansController.close()
        mainController.close()
    }
}
