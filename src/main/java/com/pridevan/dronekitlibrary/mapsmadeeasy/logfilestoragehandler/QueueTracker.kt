/*
 * Requires each queue tracker to expose a pathToQueue string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

interface QueueTracker {
    val pathToQueue: String
}
