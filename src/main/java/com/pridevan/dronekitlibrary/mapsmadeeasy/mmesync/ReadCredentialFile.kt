package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The handler always gets a non-null array, because a missing file is created empty and then read
 * as zero bytes.
 */
suspend fun readCredentialFile(
    path: String,
    completionHandler: (data: ByteArray?) -> Unit
) {
    val file = File(path)
    // If the file doesn't exist, create an empty one
    if(!MMEFileManager.fileExists(path)) file.createNewFile()
    // Read the contents of the file
    val contents = file.readBytes()
    // Pass the contents up through the completion handler on the main thread
    CoroutineScope(Dispatchers.Main).launch{completionHandler(contents)}
}
