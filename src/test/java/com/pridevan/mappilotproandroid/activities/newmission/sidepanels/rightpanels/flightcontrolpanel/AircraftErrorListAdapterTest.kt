/*
 * Checks the rows of the aircraft error list adapter. The adapter takes the error messages in
 * order, plus a timestamp map and a count map, both keyed by message. A row shows a dash in any
 * field whose map lacks its message.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AircraftErrorListAdapterTest {

    @Test
    fun rowShowsMessageCountAndDashForMissingTimestamp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf("Compass error", "Low battery")
        // Each message has an entry in one map only, so every row exercises one missing field.
        val adapter = AircraftErrorListAdapter(activity, errors,
            mutableMapOf("Compass error" to Date(0)), mutableMapOf("Low battery" to 3))

        // "Low battery" has a count of 3 but no timestamp, so its time field falls back to "-".
        val row = adapter.getView(1, null, FrameLayout(activity))
        assertEquals("Low battery", row.findViewById<TextView>(R.id.errorMessageTextView).text.toString())
        assertEquals("3", row.findViewById<TextView>(R.id.errorCountTextView).text.toString())
        assertEquals("-", row.findViewById<TextView>(R.id.timeStampTextView).text.toString())

        // "Compass error" has a timestamp but no count, so its count field shows "-".
        val first = adapter.getView(0, null, FrameLayout(activity))
        assertEquals("-", first.findViewById<TextView>(R.id.errorCountTextView).text.toString())
    }
}
