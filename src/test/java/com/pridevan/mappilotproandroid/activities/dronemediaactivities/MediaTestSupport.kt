package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import org.junit.Assert.assertNull
import org.robolectric.Robolectric

/** Starts Firebase as the app's provider does, with Crashlytics' collection off: it asks no server for settings. */
fun startFirebaseOffline(app: Application) {
    app.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
        .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
}

/** Makes the sample data set (SAMPLE_MISSION_UUID, 18 photos) as the media screens make it. */
fun makeSampleDataSet() {
    val maker = Robolectric.buildActivity(MMEActivity::class.java).setup().get()
    assertNull(awaitResult<MMEError?> { SampleDataSetHandler().makeSampleDataSet(maker, it) })
}
