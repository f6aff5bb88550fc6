package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.content.Context
import com.google.firebase.FirebaseApp
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.mappilotproandroid.withSharedObjects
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
