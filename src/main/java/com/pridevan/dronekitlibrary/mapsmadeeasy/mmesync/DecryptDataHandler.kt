/*
 * Decrypts bytes with the key and IV that the manager saved for the file name when encryptAndWrite
 * ran. Build the handler with the name and the file path, then invoke it with the ciphertext.
 * Success and failure both reach the handler once, from a coroutine on the main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.content.Context

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// PRIVATE

// Decrypts with the saved key and IV; on any failure the file is removed and null is reported on the main thread.
private class DecryptDataHandler(
    private val manager: AWSCredentialManager,
    val context: Context,
    private val fileName: String,
    val path: String,
    private val completionHandler: (String?) -> Unit
) {

    operator fun invoke(dataToDecrypt: ByteArray) {

        try {

            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            // This must be the IV saved during encryption. A different IV garbles the first block
            // of the output.
            val ivParameterSpec = IvParameterSpec(manager.getSavedInitializationVector(context, fileName))
            val secretKey = manager.getSavedSecretKey(context, fileName)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
            // A wrong key or damaged data usually shows up here as BadPaddingException.
            val decodedBytes = cipher.doFinal(dataToDecrypt)
            // Kotlin decodes these bytes as UTF-8, matching toByteArray() in encryptAndWrite.
            var decryptedValue: String? = String(decodedBytes)
            CoroutineScope(Dispatchers.Main).launch { completionHandler( decryptedValue ) }
        } catch (e: BadPaddingException) {
            // The file that could not be decrypted is deleted, and the handler then gets null.
            MMEFileManager.removeFile(path)
            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        } catch (e: Exception) {
            MMEFileManager.removeFile(path)
            CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
        }
    }
}
