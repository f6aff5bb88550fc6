/*
 * Prepares local storage by making sure the app's files directory and activeImportedFileList.json
 * under the app support path exist, then reports completion. Each item is created only when
 * missing, so repeated calls create nothing new. The result is always a null error, because no
 * failure is caught or passed on.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun preloadFiles(application: MMEApplication, completionHandler: ((MMEError?) -> Unit)) {
    // make sure the app's files directory exists
    if (application.applicationContext.packageName.contains("apk")) {
        if (!MMEFileManager.fileExists(application.applicationContext.filesDir.path)) {
            MMEFileManager.createDirectory(application.applicationContext.filesDir.path)
        }
    } else {
        if (!MMEFileManager.fileExists(application.applicationContext.filesDir.path)) {
            MMEFileManager.createDirectory(application.applicationContext.filesDir.path)
        }
    }

    // create active imported file list if not exists
    val activeImportedFileListFilepath = MMEFileUtilities.getAppSupportPath(application) + "activeImportedFileList.json"
    // The existence check means createFile runs only when the list file is absent.
    if (!MMEFileManager.fileExists(activeImportedFileListFilepath)) {
        MMEFileManager.createFile(activeImportedFileListFilepath)
    }

    // The handler runs later on the Main dispatcher in a new scope, so it has usually not run yet
    // when preloadFiles returns.
    CoroutineScope(Dispatchers.Main).launch {
        notifyPreloadComplete(completionHandler)
    }
}
