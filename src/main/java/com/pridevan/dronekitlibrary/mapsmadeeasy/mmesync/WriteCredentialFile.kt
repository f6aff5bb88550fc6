package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun writeCredentialFile(
    path: String,
    byteArray: ByteArray,
    completionHandler: (error: MMEError?) -> Unit
) {
    // If there is no file at the path, create the file
    val file = File(path)
    // writeBytes replaces any existing contents rather than appending.
    if(!MMEFileManager.fileExists(path)) file.createNewFile()
    // Write the data to the file
    file.writeBytes(byteArray)
    // If there were no errors, there should be no error argument for the completion handler
    CoroutineScope(Dispatchers.Main).launch {
        // Errors from creating or writing throw out of this function instead, so the handler only
        // ever receives null.
        completionHandler(null)
    }
}
