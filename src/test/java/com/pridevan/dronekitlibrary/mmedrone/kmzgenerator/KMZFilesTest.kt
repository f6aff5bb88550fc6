/*
 * Writes the same three waypoints through the template, wayline, RC2 wayline and full KMZ
 * generators, then reads the output back as XML. Each generator finishes through a callback, so
 * the tests wait on a latch or awaitResult before parsing. texts gathers every element with a
 * given tag in document order, which lets the asserts compare whole sequences of indexes, actions
 * and group ids. The export tests use a drone with a DJIRC2 remote, built on the test application.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.w3c.dom.Document
import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The KMZ export: a zip of template.kml and waylines.wpml, as the standard and the RC2 generators
 * write them for the same waypoints.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class KMZFilesTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so files
     * written under tmp.root do not carry over between tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * There are three waypoints, each with a gimbal angle: a photo point with 12.5 in the second
     * constructor slot, a shoot point with 45.0 in the third slot, and a pause-and-shoot point
     * with 90.0 in the third slot, set 5 m higher and to the west.
     */
    private fun entries(): List<WPMLEntry> {
        val photo = WPMLEntry(MMELocation(40.0, -100.0, 60.0), 12.5)
        photo.gimbalCustomDegree = -90
        val shoot = WPMLEntry(MMELocation(40.001, -100.0, 60.0), null, 45.0)
        shoot.shootAction = true
        shoot.gimbalCustomDegree = -45
        val stop = WPMLEntry(MMELocation(40.001, -100.001, 65.0), null, 90.0)
        stop.pauseAndShootAction = true
        stop.gimbalCustomDegree = -60
        return listOf(photo, shoot, stop)
    }

    /**
     * surveySpeed and userMaximumSpeed differ, so the output shows which one a field takes; the
     * template's globalTransitionalSpeed is 12.0, the user maximum.
     */
    private fun mission() = MMEMission().apply { surveySpeed = 7.5; userMaximumSpeed = 12.0 }

    private fun parse(file: File): Document =
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)

    /**
     * NodeList is not Iterable, so it is walked by index; getElementsByTagName searches the whole
     * tree, so nested matches are included too.
     */
    private fun texts(doc: Document, tag: String): List<String> {
        val nodes = doc.getElementsByTagName(tag)
        return (0 until nodes.length).map { nodes.item(it).textContent }
    }

    /**
     * The ten-second latch makes the test fail instead of parsing a file the generator has not
     * finished.
     */
    private fun waylines(generator: WaylineKMLGenerator): Document {
        val file = File(tmp.root, "waylines.wpml")
        val done = CountDownLatch(1)
        generator.createWaylineFile(entries(), mission(), file.path, "77", "0", "66", "0", "0", false) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return parse(file)
    }

    @Test
    fun templateHoldsEveryWaypointInOrder() {
        val file = File(tmp.root, "template.kml")
        val done = CountDownLatch(1)
        TemplateKMLGenerator().createTemplate(entries(), mission(), file.path, "77", "0", "66", "0", "0", true) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))

        val doc = parse(file)
        assertEquals("kml", doc.documentElement.tagName)
        // Indexes count from zero in waypoint order, and coordinates are written longitude first,
        // so 40.0, -100.0 becomes -100.0,40.0.
        assertEquals(listOf("0", "1", "2"), texts(doc, "wpml:index"))
        assertEquals("-100.0,40.0", texts(doc, "coordinates")[0])
        assertEquals(listOf("77"), texts(doc, "wpml:droneEnumValue"))
        // Only the first waypoint's 12.5 becomes an action trigger parameter, and the string
        // argument 77 shows up once as the drone enum value.
        assertEquals(listOf("12.5"), texts(doc, "wpml:actionTriggerParam"))
    }

    @Test
    fun waylinesWriteEachWaypointsActionGroups() {
        val doc = waylines(WaylineKMLGenerator())
        assertEquals(listOf("0", "1", "2"), texts(doc, "wpml:index"))
        // The action groups, the gimbal ones among them, count on through the file.
        assertEquals(listOf("0", "1", "2", "3", "4", "5"), texts(doc, "wpml:actionGroupId"))
        // There are ten actions but only six groups, so some groups hold more than one action, and
        // this list cannot be matched to the group ids one to one.
        assertEquals(
            listOf("takePhoto", "gimbalEvenlyRotate", "takePhoto", "gimbalEvenlyRotate",
                "gimbalEvenlyRotate", "rotateYaw", "hover", "focus", "takePhoto", "hover"),
            texts(doc, "wpml:actionActuatorFunc")
        )
        // A shot that comes with a gimbal angle runs beside the gimbal move.
        assertEquals(
            listOf("sequence", "sequence", "parallel", "parallel", "sequence", "sequence"),
            texts(doc, "wpml:actionGroupMode")
        )
        // Exactly one aircraftHeading is written, with 90.0, even though two waypoints carry a
        // value in the third constructor slot.
        assertEquals("90.0", texts(doc, "wpml:aircraftHeading").single())
    }

    @Test
    fun aCommaDecimalLocaleStillWritesPointDecimals() {
        // The default locale is global to the JVM, so it is restored in finally even when an
        // assert fails.
        val saved = Locale.getDefault()
        // The German locale formats decimals with a comma, so any number formatted with the
        // default locale would come out as 12,0.
        Locale.setDefault(Locale.GERMANY)
        try {
            val file = File(tmp.root, "template.kml")
            val done = CountDownLatch(1)
            TemplateKMLGenerator().createTemplate(entries(), mission(), file.path, "77", "0", "66", "0", "0", true) { done.countDown() }
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertEquals(listOf("12.0"), texts(parse(file), "wpml:globalTransitionalSpeed"))

            val speeds = texts(waylines(WaylineKMLGenerator()), "wpml:waypointSpeed")
            assertTrue(speeds.toString(), speeds.size == 3 && speeds.all { it.toDoubleOrNull() != null })
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun rc2WaylinesWriteTheSameActions() {
        val standard = waylines(WaylineKMLGenerator())
        val rc2 = waylines(WaylineRC2KMLGenerator())
        // Only the shared structure is compared here; the RC2 output differs in other places,
        // which the export test checks.
        assertEquals(texts(standard, "wpml:index"), texts(rc2, "wpml:index"))
        assertEquals(texts(standard, "wpml:actionActuatorFunc"), texts(rc2, "wpml:actionActuatorFunc"))
        assertEquals(texts(standard, "wpml:actionGroupId"), texts(rc2, "wpml:actionGroupId"))
        assertEquals(texts(standard, "wpml:waypointTurnMode"), texts(rc2, "wpml:waypointTurnMode"))
    }

    /**
     * Puts fresh user defaults and an account manager on both the shared application and the
     * activity, then swaps the drone's remote for a DJIRC2.
     */
    private fun rc2Drone(): MMEDefaultDrone {
        val app = RuntimeEnvironment.getApplication() as TestMMEApplication
        app.mmeUserDefaults = MMEUserDefaults(app)
        app.accountManager = MMEAccountManager(app)
        val activity = MMEActivity()
        activity.mmeUserDefaults = app.mmeUserDefaults
        activity.accountManager = app.accountManager
        val drone = MMEDefaultDrone(activity)
        drone.remote = DJIRC2(activity)
        return drone
    }

    @Test
    fun exportWithTheRC2RemoteWritesItsForms() {
        val drone = rc2Drone()

        val path = awaitResult<String> { done ->
            FlightKMZGenerator().createKMZ(entries(), mission(), drone, false, "Field 7.KMZ") { _, output -> done(output) }
        }

        // Each entry is copied to a file under tmp so parse can read it, and use closes the zip
        // even if an assert fails.
        ZipFile(path).use { zip ->
            val template = File(tmp.root, "t.kml").apply { writeBytes(zip.getInputStream(zip.getEntry("template.kml")).readBytes()) }
            val waylines = File(tmp.root, "w.wpml").apply { writeBytes(zip.getInputStream(zip.getEntry("waylines.wpml")).readBytes()) }
            assertEquals(listOf("0", "1", "2"), texts(parse(waylines), "wpml:index"))
            // the RC2 forms: no take-off security height in the template, no payload info in the waylines
            assertEquals(0, parse(template).getElementsByTagName("wpml:takeOffSecurityHeight").length)
            assertEquals(0, parse(waylines).getElementsByTagName("wpml:payloadInfo").length)
        }
    }

    @Test
    fun anExportWhoseFolderCannotBeMadeReportsTheError() {
        val drone = rc2Drone()
        // a file stands where the export's working folder goes
        File(MMEFileUtilities.getAppSupportPath(drone.activity.accountManager.application), "kmlCreation").writeText("")

        // Since kmlCreation already exists as a file, the export cannot create its folder there
        // and must pass a non-null MMEError to the callback.
        val error = awaitResult<MMEError?> { done ->
            FlightKMZGenerator().createKMZ(entries(), mission(), drone, false) { e, _ -> done(e) }
        }
        assertNotNull(error)
    }
}
