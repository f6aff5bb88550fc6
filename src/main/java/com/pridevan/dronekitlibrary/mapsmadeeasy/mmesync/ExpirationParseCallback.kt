package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Parses the expiration string (seconds since the epoch) and passes the resulting date
 * to the completion handler on the main thread. A missing or unparsable value yields the epoch date.
 *
 * @property completionHandler (Date) -> Unit - The completion handler from `AWSCredentialManager`
 */
class ExpirationParseCallback(private val scope: CoroutineScope, private val completionHandler: (Date) -> Unit) : (String?) -> Unit{


    override operator fun invoke(expiration: String?) {
        if (expiration != null) {
            try {
                // Seconds may carry a fraction and become whole milliseconds: "12.5" gives 12500
                // ms; any finer part is truncated.
                val msFromEpoch = (expiration.toDouble() * 1000).toLong()
                val dateTime = Date()
                dateTime.time = msFromEpoch
                // The handler runs later on the main dispatcher, so invoke returns before the
                // handler sees the date.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(dateTime)
                }
            }
            catch (e: Exception) {
                // Text that does not parse as a number gets time 0, the same as a null value.
                val dateTime = Date()
                dateTime.time = 0L
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(dateTime)
                }
            }

        }
        else {
            // A null value is reported as time 0 rather than skipped, so the handler is always
            // called.
            val dateTime = Date()
            dateTime.time = 0L
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(dateTime)
            }
        }
    }


}
