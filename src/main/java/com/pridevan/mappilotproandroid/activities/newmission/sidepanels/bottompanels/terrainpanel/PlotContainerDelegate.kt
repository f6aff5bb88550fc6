package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface PlotContainerDelegate {
    /**
     * shouldHide is true when the label has just changed to the show title.
     */
    fun terrainToggled(shouldHide:Boolean)


    fun terrainAccepted()                 // called when the user taps the accept button
    fun terrainRejected()                 // called when the user taps the reject button

    /**
     * loc is nullable, so implementations must handle a selection with no location.
     */
    fun chartValueSelected(loc: MMELocation?)

}
