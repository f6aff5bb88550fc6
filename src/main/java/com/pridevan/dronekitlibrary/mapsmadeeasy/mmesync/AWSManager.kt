/*
 * Runs Amazon S3 work for the sync layer: checking for a flight's CSV, listing a mission's images
 * and JSON files, and uploading images, KML and log files. Each public method launches a coroutine
 * on the IO dispatcher and hands getClient a handler object for that operation, always with
 * expiration override off. getClient looks up the account's stored token and asks the credential
 * manager for a key, wrapping the operation's handler in GetClientHandler. With no token, it tells
 * the handler that no client is available. Callers get results only through their completion
 * handlers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.services.s3.AmazonS3Client
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AWSManager(applicationInit: MMEApplication) : MMEAWSManager {

    override var application: MMEApplication = applicationInit

    /**
     * The handler receives an AmazonS3Client or null. overrideExpiration goes unchanged to getKey,
     * and every caller here passes false.
     */
    private fun getClient(overrideExpiration: Boolean, completionHandler: ((AmazonS3Client?) -> Unit)) {
        val storedToken = application.accountManager.getStoredToken()
        if (storedToken != null) {
        application.awsCredentialManager.getKey(storedToken, overrideExpiration, GetClientHandler(completionHandler))
        }else{
            // Without a stored token no key is requested. The unavailable notice is sent from a
            // fresh IO coroutine, not inline on the calling thread.
            GlobalScope.launch(Dispatchers.IO) {
                notifyClientUnavailable(completionHandler)
            }

        }
    }

    override fun doesCSVExistInUploads(userUUID: String, logFile: LogFile, completionHandler: ((Boolean, LogFile) -> Unit)) {
        GlobalScope.launch(Dispatchers.IO) {
            getClient(false, DoesCSVExistInUploadsHandler(userUUID, logFile, this, completionHandler))
        }
    }

    override fun getListOfImages(
        userUUID: String,
        missionUUID: String,
        completionHandler: (List<String>) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // Both listing methods use the same fixed bucket name and pass the user and mission
            // UUIDs on to their handler.
            getClient(false, GetListOfImagesHandler("mappilotimageuploads", userUUID, missionUUID, this, completionHandler))
        }
    }

    override fun getListOfJSONFiles(
        userUUID: String,
        missionUUID: String,
        completionHandler: (List<String>) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            getClient(false, JsonListingCallback("mappilotimageuploads", userUUID, missionUUID, this, completionHandler))
        }
    }

    override fun uploadImage(filePath: String, remoteName: String, completionHandler: (MMEError?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            getClient(false, UploadImageClientAction(filePath, remoteName, completionHandler, this@AWSManager))
        }
    }

    override fun uploadKMLFile(
        kmlFile: KMLFile,
        completionHandler: (MMEError?, KMLFile) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            getClient(false, UploadKmlClientAction(kmlFile, this@AWSManager, completionHandler))
        }

    }

    override fun uploadLogFile(logFile: LogFile, completionHandler: ((error:MMEError?, logFile: LogFile) -> Unit)) {
        GlobalScope.launch (Dispatchers.IO){
            getClient(false, UploadLogFileClientCallback(logFile, this@AWSManager, completionHandler))
        }
    }
}
