/*
 * Stores string actions as one comma-joined text file under the app support path, reads them back,
 * compares their count with a threshold, or deletes the file. File work runs in IO coroutines, and
 * each result goes to a completion handler launched on the Main dispatcher. The first recorded
 * action also saves the current seconds-since-1970 in user defaults, which getDiffDays uses to
 * report elapsed days. Subclasses can override the threshold, file name and keys, and
 * `application` must be set before any path or defaults call.
 */
package com.pridevan.dronekitlibrary.tracking

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Actions are stored as a single comma-separated line in the tracker file.
open class ActionTracker() {

    /**
     * Must be assigned before any other method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: MMEApplication

    fun createDateStampStr(): String {
        return DateHandler.technicalStringFromDate(Date())
    }

    open fun getThreshold(): Int {
        return 20
    }

    open fun getFileName(): String {
        return "ActionTracker.txt"
    }

    open fun getHasTrackedKey(): String {
        return "shownReviewRequest"
    }

    open fun getFirstAccessDateIntervalKey(): String {
        return "FirstAccessDateInterval"
    }

    fun getPath(): String {
        return MMEFileUtilities.getAppSupportPath(application) + getFileName()
    }

    fun getFilePath(): String {
        return MMEFileUtilities.getAppSupportPath(application) + getFileName()
    }

    fun isCountOverThreshold(completionHandler: (passedThreshold: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val readText = if (MMEFileManager.fileExists(getFilePath())) File(getFilePath()).readText() else ""
            val separated = readText.split(",")
            // Text with no comma always reports false, so one stored action never passes, even
            // with a threshold of 1. For "a,b,c", the split gives 3 entries, and 3 >= 20 is false.
            if(readText.contains(",")) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler((separated.count() >= getThreshold()))
                }
            }
            else{
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(false)
                }
            }
        }
    }

    fun getLastAction(completionHandler: (action: String?) -> Unit) {
        getActions(completionHandler = {
            val last = it.lastOrNull()
            completionHandler(last)
        })
    }

    fun getActions(completionHandler: (actions: List<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            if (MMEFileManager.fileExists(getFilePath())) {
                // An empty existing file splits into a list holding one empty string, not an empty
                // list.
                val separated = File(getFilePath()).readText().split(",")
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(separated)
                }
            }
            else{
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(ArrayList<String>())
                }
            }
        }
    }

    fun hasTrackedCheck(): Boolean {
        return application.mmeUserDefaults.getBoolValue(getHasTrackedKey())
    }

    fun getDiffDays(): String {
        // Falls back to now when no first date is stored, so the result is then about "0.000".
        var firstAccessDateInterval = DateHandler.secondsSince1970(Date())
        if(application.mmeUserDefaults.objectExists(getFirstAccessDateIntervalKey())) {
            firstAccessDateInterval = application.mmeUserDefaults.getDoubleValue(getFirstAccessDateIntervalKey())
        }

        val current = DateHandler.secondsSince1970(Date())

        // For example, 129600 seconds / 86400 gives "1.500". String.format uses the default
        // locale, so the decimal separator may differ.
        val diffDaysStr = String.format("%.3f", (current - firstAccessDateInterval) / (60.0 * 60.0 * 24.0))
        return diffDaysStr
    }

    fun recordAction(str: String, completionHandler: (error: MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val fileExists = MMEFileManager.fileExists(getFilePath())
            // The first date is stored only when the file is created, so recording again after
            // removeAllActions resets it.
            if (!fileExists) {
                MMEFileManager.createFile(getFilePath())

                val dateStamp = DateHandler.secondsSince1970(Date())
                application.mmeUserDefaults.setDoubleValue(dateStamp, getFirstAccessDateIntervalKey())
            }
            val readText = File(getFilePath()).readText()
            var newText = ""
            // Skips the separator for the first entry so the file never starts with a comma. A str
            // that contains commas is read back as several actions.
            if(readText == "") {
                newText = str
            }
            else{
                newText = readText + "," + str
            }
            File(getFilePath()).writeText(newText)

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    fun removeAllActions(completionHandler: (error: MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The result of delete is ignored, so the handler always receives null.
            File(getFilePath()).delete()
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }
}
