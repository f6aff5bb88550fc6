/*
 * Adds to the camera observer contract an optional refresh hook that does nothing unless
 * overridden.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver

interface MMECameraSettingsView : MMECameraObserver {

    fun adjustToCurrentState() {

    }
}
