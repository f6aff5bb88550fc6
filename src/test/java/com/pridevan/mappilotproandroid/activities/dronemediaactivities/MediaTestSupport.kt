package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.content.Context
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The tests' application, emptied defaults, and Firebase with Crashlytics off: it asks no server. */
fun startMediaApp(): TestMMEApplication {
    val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
    app.mmeUserDefaults = freshUserDefaults(app)
    app.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
        .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    return app
}

/** Stops the shared DJI handler's 15 s connection timer before it fires into a later test. */
fun stopConnectionTimer(screen: MMEActivity) =
    MappingKitBundleFactory.getAvailableDroneHandlers(screen).forEach { it.connectionTimer?.stop() }

/** Makes the sample data set (SAMPLE_MISSION_UUID, 18 photos) as the media screens make it. */
fun makeSampleDataSet() {
    val maker = Robolectric.buildActivity(MMEActivity::class.java).setup().get()
    assertNull(awaitResult<MMEError?> { SampleDataSetHandler().makeSampleDataSet(maker, it) })
}
