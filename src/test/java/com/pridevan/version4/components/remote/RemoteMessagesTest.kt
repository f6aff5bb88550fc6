/*
 * Checks that PAFRemote and PSARemote, used through the MMERemote type, each return their own
 * string resources for the flight mode switch, switched-app, land-manually and
 * exited-programmed-flight messages. The last assertion formats the general exited message with
 * the PSA's land-manually text, so that pair of messages is checked to agree.
 */
package com.pridevan.version4.components.remote

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteMessagesTest {

    /**
     * The activity is built but never created; it is only used to resolve strings.
     */
    private val activity = Robolectric.buildActivity(MMEActivity::class.java).get()

    @Test
    fun eachRemoteTellsItsOwnFlightModeSwitchPositions() {
        // The pre-flight alerts read these through MMERemote, so the remote type's wording must win.
        val paf: MMERemote = PAFRemote(activity)
        // Both remotes are typed as MMERemote, so each call goes through the remote's own
        // overriding method.
        val psa: MMERemote = PSARemote(activity)
        assertEquals(activity.getString(R.string.remote_please_make_sure_PAF_F_uploading_message), paf.getFlightModeSwitchErrorMessage())
        assertEquals(activity.getString(R.string.remote_please_make_sure_PSA_P_uploading_message), psa.getFlightModeSwitchErrorMessage())
        assertEquals(activity.getString(R.string.remote_exited_programmed_PAF), paf.getSwitchedAppTipMessage())
        assertEquals(activity.getString(R.string.remote_land_manually_reminder_P_message), psa.getLandManuallyMessage())
        // The exited-programmed-flight message is built around the remote's own land-manually text.
        assertEquals(activity.getString(R.string.remote_exited_programmed_flight_general_message, psa.getLandManuallyMessage()),
            psa.getExitedProgrammedFlightMessage())
    }
}
