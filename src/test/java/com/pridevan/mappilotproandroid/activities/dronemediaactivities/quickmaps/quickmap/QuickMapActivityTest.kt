package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class QuickMapActivityTest {
    @Test
    fun theSampleImagesAreLaidOutToFillTheMapAndListedByName() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        makeSampleDataSet()

        // logged out: no terrain tiles, which the sample mission maps over flat ground
        val intent = Intent(app, QuickMapActivity::class.java).putExtra("MissionUUID", "SAMPLE_MISSION_UUID")
        // the quick data is ready before the screen is first laid out
        val screen = Robolectric.buildActivity(QuickMapActivity::class.java, intent).create().start().resume()
        val activity = screen.get()
        idleUntil { activity.listView.adapter != null }
        screen.visible()
        idleUntil { activity.findViewById<View>(R.id.quickMapLoadingSymbol).visibility == View.INVISIBLE }
        val names = (0 until activity.listView.adapter.count).map { (activity.listView.adapter.getItem(it) as QuickData).processInfo.name }
        assertEquals((499..516).map { "DJI_0$it.jpg" }, names)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.quickMapLoadingSymbol).visibility)

        // one warped image per photo; together they span the holder from edge to edge
        val holder = activity.findViewById<ViewGroup>(R.id.myLayout).getChildAt(0) as ViewGroup
        val images = (0 until holder.childCount).map { holder.getChildAt(it) as ImageView }
        assertEquals(18, images.size)
        assertTrue(holder.layoutParams.width > 0 && holder.layoutParams.height > 0)
        assertEquals(0f, images.minOf { it.x }, 1f)
        assertEquals(0f, images.minOf { it.y }, 1f)
        assertEquals(holder.layoutParams.width.toFloat(), images.maxOf { it.x + it.layoutParams.width }, 1f)
        assertEquals(holder.layoutParams.height.toFloat(), images.maxOf { it.y + it.layoutParams.height }, 1f)
    }
}
