/*
 * Checks how the layout detail info view formats its points and flight time labels, using a view
 * built directly on a bare activity with an empty attribute set.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutDetailInfoViewTest {

    @Test
    fun pointAndTimeLabels() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LayoutDetailInfoView(activity, Robolectric.buildAttributeSet().build())

        // A negative count shows "--", zero shows "Free" and a positive count shows the number
        // itself.
        view.updateNumberOfPointsLabel(-1)
        assertEquals("--", view.numberPointsValLabel.text.toString())
        view.updateNumberOfPointsLabel(0)
        assertEquals("Free", view.numberPointsValLabel.text.toString())
        view.updateNumberOfPointsLabel(12)
        assertEquals("12", view.numberPointsValLabel.text.toString())

        // 125 seconds splits into 2 minutes and 5 seconds.
        view.updateFlightTimeLabel(125)
        assertEquals("2m 5s", view.flightTimeValLabel.text.toString())
    }
}
