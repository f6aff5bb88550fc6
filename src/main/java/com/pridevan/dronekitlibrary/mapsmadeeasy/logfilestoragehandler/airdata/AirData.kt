/*
 * Uploads flight-log CSV files to the AirData API, authorised by a user token that is kept in
 * mmeUserDefaults and copied into the default shared preferences under "adToken". uploadFileAtPath
 * reads a file on the IO dispatcher and hands its text to AirDataPoster on Main, with this object
 * as the poster's delegate. airDataPosted then records a success in AirDataDB before calling the
 * base class's uploadFinished. addPriorFilesFromCSVInfos queues earlier files that are not
 * recorded as uploaded for the current token. uploadCompleted and uploadProgress pass the base
 * class's counters and error on to the optional delegate.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.LogFileStorageHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.QueueTrackerHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AirData
    ( applicationInit: MMEApplication) : LogFileStorageHandler(applicationInit), AirDataPosterDelegate{

    companion object {
        val appKey = "YOUR_AIRDATA_APP_KEY"
        /** The AirData API the retrievers post to; a setting, so it can point at another server. */
        var baseURLStr = "https://api.airdata.com/"
    }

    // Key for the token in mmeUserDefaults; removeToken clears it by writing null under this key.
    private val tokenKey = "settingHealthyDrones"
    var delegate: AirDataDelegate? = null
    var airDataDB: AirDataDB

    override val pathToQueue: String
        get() = MMEFileUtilities.getAppSupportPath(application) + "AirDataLogQueue.json"

    init {
        // Upload records are stored per CSV name and token, so a file sent with one token still
        // counts as not uploaded under another.
        airDataDB = AirDataDB(application.baseContext)
    }

    // Stored tokens containing spaces are cleaned and saved back.
    fun getToken() : String? {
        val token = application.mmeUserDefaults.getStringValue(tokenKey)

        if (token != null) {
            if (token.contains(" ")) {
                // Only space characters are removed, for example "ab c d" becomes "abcd"; tabs and
                // other whitespace stay.
                val newToken = token.replace(" ", "")
                application.mmeUserDefaults.setStringValue(newToken, tokenKey)

                return newToken
            }
            else {
                return token
            }
        }

        return null
    }

    private fun setValidToken(tokenStr: String) {
        application.mmeUserDefaults.setStringValue(tokenStr, tokenKey)
        // The mmeUserDefaults write happens first and synchronously, so getToken sees the new
        // token at once, while the "adToken" copy is updated later on a background coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            val editor = PreferenceManager.getDefaultSharedPreferences(application.baseContext).edit()
            editor.putString("adToken", tokenStr)
            editor.apply()
        }
    }

    fun removeToken() {
        application.mmeUserDefaults.setStringValue(null, tokenKey)
        CoroutineScope(Dispatchers.Default).launch {
            val editor = PreferenceManager.getDefaultSharedPreferences(application.baseContext).edit()
            editor.putString("adToken", null)
            editor.apply()
        }
    }

    // Any result other than a plain success clears the stored token. When the validator reports an
    // error, that message is passed on with the validator's own validity flag.
    fun validateToken(tokenInit: String, completionHandler: (String?, Boolean) -> Unit) {
        AirDataTokenValidator().validate(tokenInit) { errorMessage, isValid ->
            if (errorMessage != null) {
                removeToken()
                completionHandler.invoke(errorMessage, isValid)
            }
            else if (isValid) {
                setValidToken(tokenInit)
                completionHandler.invoke(null, true)
            }
            else {
                removeToken()
                completionHandler.invoke(null, false)
            }

        }
    }

    override fun uploadFileAtPath(path: String, fileName: String) {
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        val packageVersion: String = packageInfo.versionName

        val tokenStr = getToken()
        // uploadStarted is null only when no token is stored; that failure is reported
        // synchronously below. A missing file is reported later, from Main.
        val uploadStarted = tokenStr?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                val csvFile = File(path)

                if (csvFile.exists()) {
                    val data = csvFile.readText()

                    // The post is started on the Main dispatcher, and the poster answers through
                    // airDataPosted.
                    CoroutineScope(Dispatchers.Main).launch {
                        AirDataPoster().post(
                            data,
                            token,
                            fileName,
                            path,
                            this@AirData,
                            packageVersion,
                            application.accountManager
                        )
                    }
                }
                else {
                    CoroutineScope(Dispatchers.Main).launch {
                        uploadFinished(false, fileName, path)
                    }
                }
            }
        }

        if (uploadStarted == null) {
            uploadFinished(false, fileName, path)
        }
    }

    override fun addPriorFilesFromCSVInfos(
        csvInfos: List<CSVInfo>,
        completionHandler: (MMEError?) -> Unit
    ) {
        // Counts finished files across callbacks, so the completion handler fires only once the
        // last file in csvInfos has been checked and, if needed, queued.
        var fileCount = 0

        val token = getToken()
        if (token != null) {
            for (csvInfo in csvInfos) {
                airDataDB.isCSVUploaded(csvInfo.csvName, token) { isUploaded ->

                    if (!isUploaded) {
                        // The count advances whether or not queueing reports an error, and the
                        // handler is always given null. With three infos, it fires when the third
                        // callback arrives, in whatever order the callbacks come.
                        QueueTrackerHandler.addToQueue(csvInfo.csvName, this) { error ->
                            fileCount++
                            if (fileCount == csvInfos.size) {
                                completionHandler.invoke(null)
                            }
                        }
                    } else if (++fileCount == csvInfos.size) {
                        completionHandler.invoke(null)
                    }
                }
            }

            // An empty list triggers no database callbacks, so the handler has to be invoked here,
            // on Main.
            if (csvInfos.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler.invoke(null)
                }
            }
        }
        else {
            // Without a token nothing is checked or queued, and the handler runs immediately.
            completionHandler.invoke(null)
        }

    }

    // A failed post keeps its error in uploadError so that uploadCompleted can report it later.
    override fun airDataPosted(error: MMEError?, token: String, fileName: String, filePath: String) {
        if (error != null) {
            uploadError = error
            uploadFinished(false, fileName, filePath)
        }
        else {
            // The upload counts as successful even if saving the record fails, because the
            // callback ignores the database error.
            airDataDB.addCSV(fileName, token, true) { error ->
                uploadFinished(true, fileName, filePath)
            }
        }
    }

    override fun isCSVUploaded(csvName : String, completionHandler: (Boolean) -> Unit) {
        val token = getToken()

        if (token != null) {
            airDataDB.isCSVUploaded(csvName, token, completionHandler)
        }
        else {
            // Without a token, every file is reported as not uploaded.
            completionHandler.invoke(false)
        }
    }

    override fun uploadCompleted() {
        // uploadedCSVNames and uploadError are state held by the base class and gathered while
        // uploads run.
        delegate?.adLogUploadedCompleted(uploadedCSVNames, uploadError)
    }

    override fun uploadProgress() {
        delegate?.adLogUploadedProgress(uploadedCount, expectedUploadedCount)
    }
}
