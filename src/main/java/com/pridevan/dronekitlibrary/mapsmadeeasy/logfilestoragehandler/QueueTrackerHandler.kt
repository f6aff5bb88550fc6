/*
 * Keeps a per-tracker queue of strings, stored as a JSON array in the file at the tracker's
 * pathToQueue. Every change reads the whole list through getQueueForTracker, edits it in memory,
 * and rewrites the file through writeToQueue. File work runs on the IO dispatcher and callbacks
 * are posted to the Main dispatcher, so results arrive asynchronously. Adds hold a shared mutex
 * across the read and the write; removals and clearing do not take it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class QueueTrackerHandler {

    companion object {

        private val addQueueMutex = Mutex()

        fun addToQueue(str: String, tracker: QueueTracker, completionHandler: (MMEError?) -> Unit) {

            CoroutineScope(Dispatchers.Unconfined).launch {
                // Suspends until the previous add has written its file; the lock is released only
                // inside the write callback, so each add's read-modify-write finishes before the
                // next add reads.
                addQueueMutex.lock()
                getQueueForTracker(tracker) { queue ->
                    // Remove before adding so the entry ends up once, at the end of the queue
                    queue.remove(str)
                    // For example, ["a","b"] plus "a" becomes ["b","a"].
                    queue.add(str)
                    writeToQueue(queue, tracker) { e ->
                        addQueueMutex.unlock()
                        completionHandler(e)
                    }
                }
            }
        }

        fun removeFromQueue(str: String, tracker: QueueTracker, completionHandler: (MMEError?) -> Unit) {

            getQueueForTracker(tracker) { queue ->
                queue.remove(str)
                writeToQueue(queue, tracker) {
                    completionHandler(null)
                }
            }
        }

        fun removeAllFilesFromQueueForTracker(tracker: QueueTracker, completionHandler: (MMEError?) -> Unit) {
            // Writing an empty list stores [] rather than deleting the file, so later reads get an
            // empty queue.
            writeToQueue(mutableListOf(), tracker) { e ->
                completionHandler(e)
            }
        }

        fun getQueueForTracker(tracker: QueueTracker, completionHandler: (MutableList<String>) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                // A missing queue file is created and reported as empty, without being read.
                if (!MMEFileManager.fileExists(tracker.pathToQueue)) {
                    MMEFileManager.createFile(tracker.pathToQueue)
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(mutableListOf())
                    }
                    return@launch
                }
                val fileContentsString = File(tracker.pathToQueue).readText()
                // The anonymous TypeToken subclass keeps the MutableList<String> element type that
                // erasure would otherwise lose, so Gson builds a list of strings.
                val listOfStringsType: Type = object : TypeToken<MutableList<String>>() {}.type
                val listOfStrings: MutableList<String>? =
                    try {
                        Gson().fromJson(fileContentsString, listOfStringsType)
                    } catch (e: Exception) {
                        null
                    }

                if (listOfStrings != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(listOfStrings)
                    }
                    return@launch
                }
                // Unparseable or empty queue file is treated as an empty queue
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(mutableListOf())
                }
            }
        }

        private fun writeToQueue(strs: MutableList<String>, tracker: QueueTracker, completionHandler: (MMEError?) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val type: Type = object : TypeToken<MutableList<String>>() {}.type
                val fileHandle = File(tracker.pathToQueue)
                MMEFileManager.createFile(tracker.pathToQueue)
                val encodedString = Gson().toJson(strs, type)
                // writeText replaces the whole file, so the list passed in becomes the entire
                // queue.
                fileHandle.writeText(encodedString)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            }
        }
    }
}
