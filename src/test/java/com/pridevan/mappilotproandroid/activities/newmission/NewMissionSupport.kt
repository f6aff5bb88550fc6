package com.pridevan.mappilotproandroid.activities.newmission

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.gms.maps.GoogleMap
import com.pridevan.mappilotproandroid.MainActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import com.pridevan.mappilotproandroid.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the app's content providers and its main screen. */
fun startMainActivity(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
    }
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return main
}

/** Opens New Mission from the main screen's button, as a user does, and waits for its map. */
fun openNewMission(main: MainActivity = startMainActivity()): Pair<NewMissionActivity, GoogleMap> {
    main.newMissionButton.performClick()
    return openNewMission(shadowOf(main).nextStartedActivity)
}

/** Starts New Mission with the intent another screen sent and waits for its map. */
fun openNewMission(intent: Intent): Pair<NewMissionActivity, GoogleMap> {
    val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
    val mapView = activity.mmeMapView as MMEGoogleMapView
    idleUntil { mapView.aGoogleMap != null }
    return activity to mapView.aGoogleMap!!
}

/** Taps the button titled [title] on the alert the screen shows, once it shows one. */
fun NewMissionActivity.tapAlertButton(title: String) {
    fun button(): Button? = (messageManager.currentPackage?.alertView as? ViewGroup)?.let { view ->
        view.touchables.filterIsInstance<Button>().firstOrNull { it.visibility == View.VISIBLE && it.text == title }
    }
    idleUntil { button() != null }
    val alert = messageManager.currentPackage
    button()!!.performClick()
    idleUntil { messageManager.currentPackage !== alert }
}
