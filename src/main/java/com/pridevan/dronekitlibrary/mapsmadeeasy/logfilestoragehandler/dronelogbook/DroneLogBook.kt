/*
 * Queues and uploads flight log CSV files to a DroneLogBook web service, keeping login details in
 * the app's user defaults. login hashes the password with MD5 and passes it, with the chosen base
 * URL, to DroneLogBookLogin. On success it stores the email, hash and custom URL; on failure it
 * clears them. uploadFileAtPath reads a file on the IO dispatcher and posts its text from the main
 * dispatcher, recording each success in a local database before calling uploadFinished. The other
 * overrides pass progress and completion on to uploadDelegate, and queue only the prior CSVs the
 * database has not marked as uploaded.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.LogFileStorageHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.QueueTrackerHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DroneLogBook(applicationInit: MMEApplication): LogFileStorageHandler(applicationInit) {

    override val pathToQueue: String
        get() {
            // The file name is joined straight onto the app support path with no separator added
            // here.
            return "${MMEFileUtilities.getAppSupportPath(application)}DroneLogbookQueue.json"
        }

    var uploadDelegate: DroneLogBookUploadDelegate? = null

    /**
     * These getters read the stored values on every access, so the next upload sees whatever login
     * or removeDefaults last wrote.
     */
    val dlbCustomURL: String?
        get() {
            return application.mmeUserDefaults.getStringValue("DLBCustomURL")
        }
    val dlbEmail: String?
        get() {
            return application.mmeUserDefaults.getStringValue("DLBEmail")
        }
    val dlbPassword: String?
        get() {
            // The stored value is the MD5 hex hash written by login through updateDefaults, not
            // the typed password.
            return application.mmeUserDefaults.getStringValue("DLBPassword")
        }
    private var dlbDB = DLBStorageDB(application.baseContext)

    val defaultBaseURLStr = "https://www.dronelogbook.com/"

    fun login(email: String, password: String, customURLStr: String?, completionHandler: (error: String?)-> Unit) {
        // A null or empty custom URL falls back to the default. updateDefaults still stores
        // customURLStr as given, and uploadFileAtPath treats a stored empty string the same way.
        val baseURLStr = if (customURLStr != null && customURLStr != "") customURLStr else defaultBaseURLStr
        val md5Psswd = md5(password)
        var dlbLogin: DroneLogBookLogin = DroneLogBookLogin()
        dlbLogin.login(baseURLStr, email, md5Psswd) {
            if (it != null) {
                // Any login error wipes all saved credentials, and the caller gets the fixed
                // string "error" instead of the underlying error.
                removeDefaults()
                completionHandler("error")
            }
            else {
                updateDefaults(email, md5Psswd, customURLStr)
                completionHandler(null)
            }
        }
    }

    override fun uploadFileAtPath(
        path: String,
        fileName: String
    ) {

        val email = dlbEmail
        val password = dlbPassword
        // Without saved credentials the upload fails at once and the file is never read.
        if (email == null || password == null) {
            uploadFinished(false, fileName, path)
            return
        }
        val baseURLStr = dlbCustomURL?.takeIf { it != "" } ?: defaultBaseURLStr
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(path)
            // uploadFinished is always called from the main dispatcher, whether the upload fails
            // or succeeds.
            if (!file.exists()) {
                CoroutineScope(Dispatchers.Main).launch {
                    uploadFinished(false, fileName, path)
                }
                return@launch
            }
            val text = file.readText()
            CoroutineScope(Dispatchers.Main).launch {
                var dlbPoster = DroneLogBookPoster()
                dlbPoster.post( text, email, password, baseURLStr) { error ->
                    if (error != null) {
                        uploadFinished(false, fileName, path)
                    }
                    else {
                        // Success is reported only after the database records the CSV under its
                        // file name, email and base URL.
                        dlbDB.addCSV(fileName, email, baseURLStr, true) {
                            uploadFinished(true, fileName, path)
                        }
                    }
                }
            }
        }
    }

    override fun uploadProgress() {
        uploadDelegate?.let {
            // The first value is one more than uploadedCount: with 0 of 3 files uploaded, the
            // delegate receives (1, 3).
            it.dlbCSVUploadProgress(uploadedCount + 1, expectedUploadedCount)
        }
    }

    override fun uploadCompleted() {
        uploadDelegate?.let {
            it.dlbCSVUploadCompleted(uploadedCSVNames, uploadError)
        }
    }

    override fun addPriorFilesFromCSVInfos(
        csvInfos: List<CSVInfo>,
        completionHandler: (error: MMEError?) -> Unit
    ) {
        // Each file bumps count once it has been checked and, if needed, queued. Only the file
        // that brings count up to csvInfos.size calls completionHandler, so it fires once for a
        // non-empty list.
        val count = AtomicInteger(0)
        for (csvInfo in csvInfos) {
            dlbDB.isCSVUploaded(csvInfo.csvName, false) {
                if (!it) {
                    QueueTrackerHandler.addToQueue(csvInfo.csvName, this) {
                        if (count.incrementAndGet() == csvInfos.size) {
                            completionHandler(null)
                        }
                    }
                }
                else {
                    // An already uploaded CSV still counts toward the total, so completion does
                    // not wait on it.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (count.incrementAndGet() == csvInfos.size) {
                            completionHandler(null)
                        }
                    }
                }
            }
        }
        // For an empty list the loop never runs, so the handler is called here instead.
        if (csvInfos.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    override fun isCSVUploaded(csvName: String, completionHandler: (isUploaded: Boolean) -> Unit) {
        dlbDB.isCSVUploaded(csvName, true) {
            completionHandler(it)
        }
    }

    fun makeBaseLoginURLStr(customStr: String): String {
        // The path is appended with its own leading slash, and customStr is not checked first.
        return customStr + "/webservices/validateAccount.php"
    }

    fun md5(input:String): String {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 reads the 16-byte digest as a positive number. toString(16) drops leading
        // zeros, so a digest beginning 0x0a gives 31 hex digits, and padStart restores the full
        // 32.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * Both stores are cleared. The shared preferences edit runs on the Default dispatcher and
     * apply writes it asynchronously, so it may finish after this method returns.
     */
    fun removeDefaults() {
        application.mmeUserDefaults.setStringValue(null,"DLBEmail")
        application.mmeUserDefaults.setStringValue(null,"DLBPassword")
        application.mmeUserDefaults.setStringValue(null,"DLBCustomURL")

        CoroutineScope(Dispatchers.Default).launch {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application.baseContext)
            with (sharedPrefs.edit()) {
                putString("dlbUsername", null)
                putString("dlbCustomURL", null)
                apply()
            }
        }
    }

    /**
     * Shared preferences receive only the username and custom URL. The password hash is kept only
     * in user defaults.
     */
    fun updateDefaults(email: String, password: String, customURLStr: String?) {
        application.mmeUserDefaults.setStringValue(email,"DLBEmail")
        application.mmeUserDefaults.setStringValue(password,"DLBPassword")
        application.mmeUserDefaults.setStringValue(customURLStr,"DLBCustomURL")

        CoroutineScope(Dispatchers.Default).launch {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application.baseContext)
            with (sharedPrefs.edit()) {
                putString("dlbUsername", email)
                putString("dlbCustomURL", customURLStr)
                apply()
            }
        }
    }

}
