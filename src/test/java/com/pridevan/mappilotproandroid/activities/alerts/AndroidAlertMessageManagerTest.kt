/*
 * Checks AndroidAlertMessageManager's queue on a bare MMEActivity. Three packages are presented,
 * the last sharing the second's title. The first is shown in the alertMessage view, and the
 * manager holds two packages. Completing the first makes the second current, in the same view.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.withSharedObjects
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class AndroidAlertMessageManagerTest {

    /**
     * Polls for about one second at most: 100 rounds of idling the main looper and sleeping 10 ms;
     * on timeout it returns quietly and leaves failing to the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun alertsShowOneAtATimeInOrderAndRepeatsAreDropped() {
        (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).setup().get()
        // This layout supplies the R.id.alertMessage view that the lookups below find the alert's
        // title in.
        activity.setContentView(R.layout.settings_activity)
        val manager = AndroidAlertMessageManager(activity)
        fun alert(title: String) = MMEAlertMessagePackage(activity).apply {
            this.title = title
            message = "$title message"
            addOKButton { }
        }
        val first = alert("First")
        val second = alert("Second")

        manager.present(first, false)
        manager.present(second, false)
        // A distinct object with the same title as second, so the size check depends on matching
        // content rather than identity.
        manager.present(alert("Second"), false)
        ShadowLooper.idleMainLooper()

        // assertSame checks identity: the very first package object is the one on screen.
        assertSame(first, manager.currentPackage)
        assertEquals(2, manager.packages.size)
        val view = activity.findViewById<View>(R.id.alertMessage)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("First", view.findViewById<TextView>(R.id.titleTextView).text.toString())

        manager.completed(first)
        // The switch to the next alert happens through looper work after completed, hence the poll
        // instead of a single idle.
        idleUntil { manager.currentPackage === second }

        assertSame(second, manager.currentPackage)
        assertEquals("Second", view.findViewById<TextView>(R.id.titleTextView).text.toString())
    }
}
