/*
 * Callbacks for a login prompt: one receives the entered credentials, login type and activity, and
 * the other has no arguments.
 */
package com.pridevan.dronekitlibrary.alerts.login

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType

interface MMELoginKioskDelegate {
    fun userWantsToLoginWith(passwd: String, userName: String, type: MMELoginType, activityInit: MMEActivity)
    fun userDoesNotWantToLogin()
}
