/*
 * Encrypts a string under a newly generated AES-256 key in CBC mode with PKCS5 padding, then saves
 * that key and the cipher's IV under the given file name. It writes the ciphertext to the app
 * support path plus that name and passes the write result to the handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.content.Context

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import javax.crypto.Cipher
import javax.crypto.KeyGenerator

// PRIVATE

internal fun AWSCredentialManager.encryptAndWrite(
    strToEncrypt: String,
    context: Context,
    fileName: String,
    completionHandler: (MMEError?) -> Unit
) {

    val bytesToEncrypt = strToEncrypt.toByteArray()
    val generator = KeyGenerator.getInstance("AES")
    generator.init(256) // AES-256
    val secretKey = generator.generateKey()
    // The key is stored per file name, so decryption can reload it for the same name later.
    saveSecretKey(context, secretKey, fileName)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
    cipher.init(Cipher.ENCRYPT_MODE, secretKey)
    val encryptedBytes = cipher.doFinal(bytesToEncrypt)
    // The IV is read only after init, because the cipher picks a random one when none is given;
    // decryption needs that exact IV.
    saveInitializationVector(context, cipher.iv, fileName)
    val path = MMEFileUtilities.getAppSupportPath(application) + fileName
    writeTo(path, encryptedBytes) { writeError -> completionHandler(writeError) }
}
