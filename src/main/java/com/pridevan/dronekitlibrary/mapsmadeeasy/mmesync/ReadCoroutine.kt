package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

/**
 * Captures a completion handler and the bytes read so the handler can be called with them later.
 *
 * @property completionHandler Function1<ByteArray, Unit>
 * @property bytes ByteArray
 */
class ReadCoroutine(private val completionHandler: (ByteArray) -> Unit, private val bytes: ByteArray) {


    /**
     * Calls the handler on the caller's thread with the array captured at construction.
     */
    fun run() {
        completionHandler(bytes)
    }


}
