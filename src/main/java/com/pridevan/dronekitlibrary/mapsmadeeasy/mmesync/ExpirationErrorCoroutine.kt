package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import java.util.Date

/**
 * Captures a completion handler and a date so the handler can be called with that date later.
 *
 * @property completionHandler (Date) -> Unit
 * @property date Date
 */
class ExpirationErrorCoroutine(private val completionHandler: (Date) -> Unit, private val date: Date) {


    /**
     * Calls the handler on the caller's thread with the date captured at construction.
     */
    fun run() {
        completionHandler(date)
    }


}
