/*
 * Checks SatelliteView's slide animation and OptionsMenuPullView's battery poll under Robolectric.
 * view() builds a fresh view inside a set-up Activity. Each animation test sets changeDistance in
 * dp, starts a slide and advances the paused main looper 300 ms so the animation ends before
 * translation is read. The last test reaches MMETimer's private future by reflection to confirm
 * that destroying the activity cancelled it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.app.Activity
import android.os.Looper
import com.pridevan.dronekitlibrary.MMETimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.ScheduledFuture

@RunWith(RobolectricTestRunner::class)
class SatelliteViewTest {

    private fun view(): SatelliteView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return SatelliteView(activity, Robolectric.buildAttributeSet().build())
    }

    @Test
    fun closingSlidesByChangeDistanceAndOpeningSlidesBack() {
        val v = view()
        v.changeDistance = -100f
        // The expected offset is changeDistance times display density; at density 1.5, -100 dp
        // becomes -150 px.
        val px = -100f * v.resources.displayMetrics.density

        v.animateClosed()
        // isOpen changes as soon as animateClosed is called, before any frame runs.
        assertFalse(v.isOpen)
        // Robolectric's paused looper runs the animation only as its clock advances, and 300 ms
        // covers the whole slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(px, v.translationX, 0.01f)
        assertEquals(0f, v.translationY, 0.01f)

        v.animateOpen()
        assertTrue(v.isOpen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0f, v.translationX, 0.01f)
    }

    @Test
    fun verticalSlideMovesAlongY() {
        val v = view()
        v.changeDistance = 50f
        // With horizontalSlide false the slide moves along Y and leaves X at 0.
        v.horizontalSlide = false

        // A long tap on a new view moves it by changeDistance, to the same place animateClosed
        // reaches.
        v.onLongTap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(50f * v.resources.displayMetrics.density, v.translationY, 0.01f)
        assertEquals(0f, v.translationX, 0.01f)
    }

    /** The options pull view's phone battery poll ends when its screen closes. */
    @Test
    fun theOptionsPullViewStopsPollingTheBatteryWhenItsScreenCloses() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val pull = OptionsMenuPullView(screen.get(), Robolectric.buildAttributeSet().build())
        screen.get().setContentView(pull)
        screen.destroy()
        // future is private to MMETimer, so reflection with isAccessible is needed to read it.
        val future = MMETimer::class.java.getDeclaredField("future").apply { isAccessible = true }
        assertTrue((future.get(pull.phoneBatteryTimer) as ScheduledFuture<*>).isCancelled)
    }
}
