package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlightStatsPanelTest {

    @Test
    fun pullTabOpensAndInfoViewCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = FlightStatsPanel(activity, Robolectric.buildAttributeSet().build())
        val looper = shadowOf(Looper.getMainLooper())

        // the panel closes itself 250 ms after it is made
        Thread.sleep(400)
        looper.idleFor(Duration.ofMillis(300))
        assertFalse(panel.isOpen)
        assertEquals(View.VISIBLE, panel.pullView.visibility)

        panel.pullView.onSingleTap()
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(panel.isOpen)
        assertEquals(View.GONE, panel.pullView.visibility)
        assertEquals(0f, panel.translationX, 0.01f)

        panel.infoView.onSingleTap()
        looper.idleFor(Duration.ofMillis(300))
        assertFalse(panel.isOpen)
        assertEquals(View.VISIBLE, panel.pullView.visibility)
        assertEquals(175f * panel.resources.displayMetrics.density, panel.translationX, 0.01f)
    }
}
