package com.pridevan.mappilotproandroid

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.pridevan.version4.V4MApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun appStartsOnTheMainScreenWithItsSixButtonsEnabled() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is V4MApplication)
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        for (button in listOf(activity.newMissionButton, activity.missionPlansButton, activity.quickMapButton,
                activity.dataTransferButton, activity.fileManagerButton, activity.settingsButton)) {
            assertTrue(button.isShown && button.isEnabled && button.hasOnClickListeners())
        }
    }
}
