package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.stopConnectionTimer
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData
import com.pridevan.mappilotproandroid.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class QuickMapActivityTest {
    @Test
    fun theSampleMissionsMapButtonShowsItsImagesFillingTheMapListedByName() {
        startMediaApp()
        makeSampleDataSet()
        val list = Robolectric.buildActivity(QuickMapsActivity::class.java).setup().get()
        idleUntil { (list.listView.adapter?.count ?: 0) > 0 }
        stopConnectionTimer(list)
        list.listView.adapter.getView(0, null, list.listView).findViewById<TextView>(R.id.quickMapMapButton).performClick()

        // logged out, so no terrain tiles: the sample maps over flat ground, ready before the first layout
        val screen = Robolectric.buildActivity(QuickMapActivity::class.java, shadowOf(list).nextStartedActivity).create().start().resume()
        val activity = screen.get()
        idleUntil { activity.listView.adapter != null }
        screen.visible()
        idleUntil { activity.findViewById<View>(R.id.quickMapLoadingSymbol).visibility == View.INVISIBLE }
        val rows = activity.listView.adapter
        assertEquals((499..516).map { "DJI_0$it.jpg" }, (0 until rows.count).map { (rows.getItem(it) as QuickData).processInfo.name })

        // one warped image per photo; together they reach each edge of the map's holder
        val holder = activity.findViewById<ViewGroup>(R.id.myLayout).getChildAt(0) as ViewGroup
        val images = (0 until holder.childCount).map { holder.getChildAt(it) }
        assertEquals(18, images.size)
        assertEquals(true, holder.layoutParams.width > 0)
        assertEquals(listOf(0, 0, holder.layoutParams.width, holder.layoutParams.height).map { it.toFloat() }, listOf(images.minOf { it.x }, images.minOf { it.y },
            images.maxOf { it.x + it.layoutParams.width }, images.maxOf { it.y + it.layoutParams.height }).map { Math.round(it).toFloat() })
    }
}
