/*
 * Builds the main screen in Robolectric after creating every content provider the package
 * declares, then clicks seven of its views in turn and checks that each click starts an intent
 * naming the expected activity class, and that the package manager can resolve that intent. Each
 * intent is taken from the shadow activity's queue of started activities right after its click, so
 * the pairs in the list must stay in one-to-one order with the clicks. The test ends by checking
 * the settings button's enabled state and closing the activity.
 */
package com.pridevan.mappilotproandroid

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.widget.ImageView
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityButtonsTest {
    @Test
    fun eachMainButtonOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Providers are created before the activity, as Android does at process start; orEmpty
        // covers a package info whose providers array is null when none are declared.
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Runs work that setup posted to the main looper, so the buttons are in their settled
        // state before the first click.
        ShadowLooper.idleMainLooper()
        val opens = listOf(
            activity.newMissionButton to NewMissionActivity::class.java,
            activity.missionPlansButton to MissionPlansActivity::class.java,
            activity.quickMapButton to QuickMapsActivity::class.java,
            activity.dataTransferButton to UploadToMMEActivity::class.java,
            activity.fileManagerButton to FileManagerActivity::class.java,
            activity.settingsButton to SettingsActivity::class.java,
            activity.findViewById<ImageView>(R.id.tutorialImageView) to TutorialVideoActivity::class.java)

        for ((button, screen) in opens) {
            button.performClick()
            // nextStartedActivity removes the oldest recorded intent, so each loop round reads the
            // intent of its own click only.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // A non-null resolution means the started activity is declared in the manifest, not
            // just named in the intent.
            assertNotNull(app.packageManager.resolveActivity(started, 0))
        }
        assertFalse(activity.settingsButton.isEnabled)
        controller.close()
    }
}
