/*
 * Builds a short place name from the device geocoder for a location and hands it to a delegate. Of
 * the geocoding methods, only findFriendlyName does anything. A working flag turns away new
 * requests while a lookup is running. The lookup runs on a background coroutine, and the delegate
 * is called on the main dispatcher.
 */
package com.pridevan.dronekitlibrary.utilities

import android.location.Geocoder
import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEGeoCoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FriendlyNameGenerator(
    delegateInit: FriendlyNameGeneratorDelegate
) : MMEGeoCoder {
    /**
     * True from the start of a lookup until it finishes or fails; calls made meanwhile return
     * without doing anything.
     */
    var working: Boolean = false
    var delegate: FriendlyNameGeneratorDelegate? = null
    init {
        delegate = delegateInit
    }

    override fun findLoc(str: String) {
    }

    override fun findFriendlyName(
        mmeActivity: MMEActivity,
        loc: MMELocation,
        inputUUID: String,
        str: String
    ) {

        try {
            // A second request while a lookup is pending is dropped, not queued.
            if (working){
                Log.d("Geocoder", "FriendlyNameGenerator is working")
                return
            }
            working = true
            // The geocoder query blocks, so it runs on the Default dispatcher, off the caller's
            // thread.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    var gcd = Geocoder(mmeActivity)
                    // Requests at most one result, and only that first address is used.
                    var location = gcd.getFromLocation(loc.coordinate.latitude, loc.coordinate.longitude, 1)

                    if (location != null) {
                        var address = location.firstOrNull()
                        if (address != null) {
                            // Street and locality first, then a named feature, then the administrative areas
                            var name = ""
                            // The first branch needs both a thoroughfare and a locality, giving
                            // "thoroughfare, subThoroughfare, locality" when a subThoroughfare
                            // exists. The feature-name branch is skipped when the feature name
                            // just repeats the subAdminArea. If no branch matches, name stays
                            // empty and the empty string is still delivered.
                            if (address.thoroughfare != null && address.locality != null) {
                                name = if (address.subThoroughfare != null) {
                                    "${address.thoroughfare}, ${address.subThoroughfare}, ${address.locality}"
                                } else {
                                    "${address.thoroughfare}, ${address.locality}"
                                }
                            } else if (address.featureName != null && address.featureName != address.subAdminArea) {
                                name =
                                    if (address.subAdminArea != null) {
                                        "${address.subAdminArea}, ${address.featureName}"
                                    } else {
                                        "${address.adminArea}, ${address.featureName}"
                                    }
                            } else if (address.subAdminArea != null) {
                                name = "${address.adminArea}, ${address.subAdminArea}"
                            }
                            // Cleared before the delegate is notified. The finally block clears it
                            // again for paths that return no address or throw.
                            working = false
                            Log.d("Geocoder", "FriendlyNameGenreator " + name)

                            var CO = CoroutineScope(Dispatchers.Main)
                            // The delegate is invoked on the main dispatcher, and the third
                            // argument is always true here.
                            CO.launch {
                                delegate?.foundFriendlyMissionName(name, inputUUID, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    // Runs on every exit from the coroutine, so a failed or empty lookup still
                    // allows the next request.
                    working = false
                }

            }
        } catch (e: Exception) {
            // Covers only failures while starting the lookup. Errors inside the coroutine are
            // caught there and not logged.
            Log.d("Geocoder", "geocode failed " + e.localizedMessage)
        }
    }

    override fun findZipCode(loc: MMELocation) {
    }

    override fun findCountry(loc: MMELocation) {
    }

    override fun findAdministrativeArea(loc: MMELocation) {
    }

    override fun findLocality(loc: MMELocation) {
    }
}
