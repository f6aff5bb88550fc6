/*
 * Caches AWS credentials as AES/CBC-encrypted files in the app support directory and reuses them
 * until the date held in the "exp" file has passed. getKey checks the token and a one-time reset
 * flag, then initializeTheKeyFetch either decrypts the cached "pub" file (decrypt → read →
 * decryptReadHandler) or deletes the files and calls startTheKeyFetch, which asks AWSKeyRetriever
 * for new keys and stores them through encrypt → writeTo. Each file has its own AES key and IV,
 * Java-serialized and Base64-encoded into mmeUserDefaults under "secret_key_" or
 * "initialization_vector_" plus the file name. File work runs on Dispatchers.IO, and some results
 * are posted back on Dispatchers.Main. sync uses isSyncing to avoid starting a second fetch.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.content.Context
import android.util.Base64
import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class AWSCredentialManager
 * @constructor Creates an instance of the AWSCredentialManager
 *
 */

open class AWSCredentialManager(applicationInit: MMEApplication){
    /**
     * Supplies accountManager, mmeUserDefaults, package info and the base context, and is the root
     * of the app support path used for every credential file.
     */
    var application = applicationInit
    /**
     * Set by sync before getKey starts and cleared when getKey reports back, so a sync call made
     * during a fetch returns at once.
     */
    var isSyncing = false

    /**
     * The handler gets the whole file as bytes, or null if opening or reading throws (a missing
     * file, for example), and it runs on the IO worker.
     */
    private fun read(path: String, completionHandler: (ByteArray?)->Unit){
        fun readContents(path: String, completionHandler: (ByteArray?)->Unit){
            // The file is read in 8192-byte chunks: a 20000-byte file takes reads of 8192, 8192
            // and 3616 bytes, and then -1 ends the loop.
            var buffer = ByteArray(8192)
            var numRead = 0
            try{
                val fis = FileInputStream(path)
                val baos = ByteArrayOutputStream()
                do {
                    numRead = fis.read(buffer)
                    if (numRead < 0) {
                        break
                    }
                    baos.write(buffer, 0, numRead)
                } while (true)
                fis.close()
                completionHandler(baos.toByteArray())
            }catch (e: Exception){
                completionHandler(null)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            // do async stuff
            readContents(path) { result ->
                completionHandler(result) // On which thread should this run?
            }
        }
    }

    /**
     * FileOutputStream truncates any existing file. Success is reported as an MMEError built from
     * an empty string and failure as one that names the path, both on the IO worker.
     */
    internal fun writeTo(path: String, byteArray: ByteArray, completionHandler: (MMEError)->Unit){
        fun writeContents(path: String, byteArray: ByteArray, completionHandler: (MMEError)->Unit){
            try{
                val fis = FileOutputStream(path)
                fis.write(byteArray)
                fis.close()
                completionHandler(MMEError(""))
            }catch (e: Exception){
                completionHandler(MMEError("Unable to write to " + path))
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            // do async stuff
            writeContents(path, byteArray) { result ->
                completionHandler(result) // On which thread should this run?
            }
        }

    }

    /**
     * A token the account manager already knows to be invalid gets null at once, with no disk or
     * network work.
     */
    open fun getKey(tokenInit: String, overrideExpiration: Boolean, completionHandler: (AWSKeyInfo?)->Unit){
        if(application.accountManager.isTokenAKnownInvalidToken()){
            // No need to go further, this token has been marked invalid
            completionHandler(null)

        }else{
            // One-time reset: while the flag is absent, all four credential files are deleted, and
            // the flag is set inside the delete callback before the fetch continues. Later calls
            // skip this step.
            if(!application.mmeUserDefaults.objectExists("AWSCredentialReset11082022")){
                // We need to reset the encryption key and force recreation
                deleteKeyFiles{result -> // continue on the main thread
                    application.mmeUserDefaults.setBoolValue(true, "AWSCredentialReset11082022")
                    initializeTheKeyFetch(tokenInit, overrideExpiration, completionHandler)
                }

            }else{
                initializeTheKeyFetch(tokenInit, overrideExpiration, completionHandler)
            }
        }
    }

    /**
     * Chooses between the cached credentials and a new network fetch.
     */
    private fun initializeTheKeyFetch(tokenInit: String, overrideExpiration: Boolean, completionHandler: (AWSKeyInfo?)->Unit){
        // A forced refresh deletes the cached files first, so a failed fetch cannot leave old
        // credentials behind.
        if(overrideExpiration == true){
            deleteKeyFiles{result -> // continue on the main thread
                startTheKeyFetch(tokenInit, completionHandler)
            }

        }else{
            // getExpiration yields the epoch when there is no usable "exp" file. A null decrypt
            // yields the current time. Both fail the strict less-than test below, so only a saved
            // future date lets the cache be used: expiry at 10:00 and now 09:00 means reuse.
            getExpiration(application.baseContext){result ->
                Log.d("AWS", "expiration time: " + result.time + ", date time = " + Date().time + ", difference = " + (Date().time - result.time))
                if(Date().time < result.time){
                    // Only the "pub" file is decrypted here. A null or empty result falls back to
                    // a new fetch.
                    decrypt(application.baseContext, "pub", {decryptedContents ->
                        if(decryptedContents != null && decryptedContents.isEmpty() == false){
                            // The secret key and session token are decrypted next; the three make
                            // the key info.
                            KeyFetchSecDecryptCallback(this, completionHandler, tokenInit)(decryptedContents)

                        } else {
                            startTheKeyFetch(tokenInit, completionHandler)
                        }
                    })

                }else {
                    deleteKeyFiles{result -> // continue on the main thread
                        startTheKeyFetch(tokenInit, completionHandler)
                    }

                }
            }
        }
    }

    /**
     * Fetches new credentials with the token and the app version, then saves them encrypted before
     * handing them to completionHandler.
     */
    internal fun startTheKeyFetch(tokenInit: String, completionHandler: (AWSKeyInfo?)->Unit){
        //------------------------------------------------------------------------------------------------
        // Stores the received credentials encrypted on disk and reports the result.
        val callback = { awsKeyInfo: AWSKeyInfo? ->
            if(awsKeyInfo != null) {
                // Two shapes of credentials are handled. With a session token, only the "session"
                // file is written. Otherwise "pub" is written first and "sec" only after that
                // succeeds. Any failed write reports null even though keys were received.
                if(awsKeyInfo.session_token.isEmpty() == false) {
                    // Save the token for later
                    encrypt(application.baseContext, awsKeyInfo.session_token, "session"){
                        if(it.wasSuccessful){
                            completionHandler(awsKeyInfo)

                        }else{
                            completionHandler(null)

                        }

                    }

                }else{
                    // Save the public key and secret key for later
                    encrypt(application.baseContext, awsKeyInfo.public_key, "pub"){
                        if(it.wasSuccessful){
                            encrypt(application.baseContext, awsKeyInfo.secret_key, "sec"){
                                if(it.wasSuccessful){
                                    completionHandler(awsKeyInfo)

                                }else{
                                    completionHandler(null)
                                }
                            }

                        }else{
                            completionHandler(null)
                        }
                    }
                }

            }else{
                completionHandler(null) // Assume token failure.
            }

        }
        //------------------------------------------------------------------------------------------------

        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        // versionName goes to AWSKeyRetriever with the token.
        val currentVersionString = packageInfo.versionName

        val awsKeyRetriever = AWSKeyRetriever()
        awsKeyRetriever.retrieve(tokenInit, KeyFetchCallback(callback, this), currentVersionString)
    }

    /**
     * Fire-and-forget: the key info is discarded, and only the isSyncing guard is released when
     * getKey calls back.
     */
    fun sync(tokenInit: String, overrideExpiration: Boolean){
        if(isSyncing){
            return // Already syncing
        }
        isSyncing = true

        getKey(tokenInit, overrideExpiration){ result ->
            // continue on the main thread
            isSyncing = false
        }
    }

    /**
     * Reads the saved expiration date and always returns a Date, never null, to its handler.
     */
    private fun getExpiration(context: Context, completionHandler: (Date)->Unit){
        fun getExpirationDecryptHandler(result: String?){
            if(result == null){
                // A failed decrypt counts as "now", which the caller treats as already expired.
                completionHandler(Date())

            }else{
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
                // Parsing with a ParsePosition returns null on a mismatch instead of throwing,
                // which lets the second pattern be tried.
                var date: Date? = dateFormatter.parse(result, ParsePosition(0))

                if(date == null){
                    // Fall back to the newer date format
                    val dateFormatterNew = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS")
                    date = dateFormatterNew.parse(result, ParsePosition(0))

                }

                // If neither pattern matches, the epoch is used, so the cache counts as expired.
                if(date == null){
                    date = Date()
                    date.time = 0
                }

                CoroutineScope(Dispatchers.Main).launch {
                    // continue on the main thread
                    completionHandler(date)
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Checking that the file exists first avoids running decrypt on a missing file.
            if(File(MMEFileUtilities.getAppSupportPath(application) + "exp").exists()) {
                // decode the saved expiration date
                decrypt(context, "exp", ::getExpirationDecryptHandler)
            }else{
                // No prior expiration date has been saved, so send epoch as the date.
                val date = Date()
                date.time = 0

                CoroutineScope(Dispatchers.Main).launch {
                    // continue on the main thread
                    completionHandler(date)
                }
            }
        }
    }

    /**
     * Encrypts the string's UTF-8 bytes with the key and IV saved for fileName and writes the raw
     * ciphertext to the app support path plus fileName. The handler runs on the IO worker.
     */
    fun encrypt(context: Context, strToEncrypt: String, fileName: String, completionHandler: (MMEError)->Unit){
        fun encryptContents(strToEncrypt: String, context: Context, fileName: String, completionHandler: (MMEError)->Unit){
            try {
                // A missing IV comes back as an empty array, which AES/CBC refuses at cipher.init.
                // A missing key makes getSavedSecretKey throw. Both end up in the catch branch.
                val iv: ByteArray = getSavedInitializationVector(context, fileName)
                val key: SecretKey? = getSavedSecretKey(context, fileName)

                val secretKeySpec = SecretKeySpec(key?.encoded, "AES")
                val ivParameterSpec = IvParameterSpec(iv)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

                // PKCS5 padding makes the ciphertext length a multiple of 16: a 20-byte string
                // becomes 32 bytes. decrypt relies on this length rule.
                val cipherText: ByteArray = cipher.doFinal(strToEncrypt.toByteArray())

                writeTo(MMEFileUtilities.getAppSupportPath(application) + fileName, cipherText){ result ->
                    completionHandler(result)
                }

            }catch (e: Exception){
                // No key and IV saved for this file yet: make them while encrypting.
                encryptAndWrite(strToEncrypt, context, fileName) { completionHandler(it ?: MMEError("Unable to save the key/value pair to the file.")) }

            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            encryptContents(strToEncrypt, context, fileName, completionHandler)
        }
    }

    /**
     * Reads fileName from the app support path and decrypts it with that file's saved key and IV.
     * The handler gets the plaintext, or null on any failure.
     */
    internal fun decrypt(context: Context, fileName: String, completionHandler: (String?)->Unit){
        fun onDecryptBadPadding(){
            //FIXME: Log decryption failure
            completionHandler(null)
        }

        fun onDecryptError(completionHandler: (String?)->Unit){
            //FIXME: Log decryption failure
            completionHandler(null)
        }

        fun onDecryptEof(completionHandler: (String?)->Unit){
            //FIXME: Log decryption failure
            completionHandler(null)
        }

        // Decrypt the contents read from the file
        fun decryptReadHandler(context: Context, fileName: String, path: String, completionHandler: (String?)->Unit, cipherText: ByteArray?){
            // A failed read passes null straight through, on the IO thread, and deletes nothing.
            if(cipherText == null){
                completionHandler(null)
            }else{
                try {
                    val iv: ByteArray = getSavedInitializationVector(context, fileName)
                    val key: SecretKey? = getSavedSecretKey(context, fileName)

                    val secretKeySpec = SecretKeySpec(key?.encoded, "AES")
                    val ivParameterSpec = IvParameterSpec(iv)
                    var cipher: Cipher? = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher?.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

                    cipher?.let{
                        var finalCipherText = cipherText
                        // Raw output from encrypt always has a length that is a multiple of 16.
                        // Any other length is treated as Base64 text with trailing NUL characters:
                        // 45 bytes gives 45 % 16 = 13, so the NULs are stripped and the text is
                        // decoded before decrypting.
                        if(cipherText.count() % 16 != 0){
                            // It looks like we have some \0 at the end of our decoded string, let cut them off.
                            // Resizing how we want it to be.. AND Reconstruct the original String.
                            finalCipherText = Base64.decode(String(cipherText, Charsets.UTF_8).replace("\u0000", "" ), 0)
                        }
                        val decryptedString = String(it.doFinal(finalCipherText), Charsets.UTF_8)
                        CoroutineScope(Dispatchers.Main).launch {
                            // continue on the main thread
                            completionHandler(decryptedString)
                        }

                    }

                } catch (e: BadPaddingException) {
                    // An unreadable file is deleted, so the next call reads null and the caller
                    // fetches new credentials instead of failing again.
                    MMEFileManager.removeFile(path)
                    CoroutineScope(Dispatchers.Main).launch {
                        // continue on the main thread
                        onDecryptBadPadding()
                    }

                } catch (e: EOFException) {
                    MMEFileManager.removeFile(path)
                    CoroutineScope(Dispatchers.Main).launch {
                        // continue on the main thread
                        onDecryptEof(completionHandler)
                    }

                } catch (e: Exception) {
                    MMEFileManager.removeFile(path)
                    CoroutineScope(Dispatchers.Main).launch {
                        // continue on the main thread
                        onDecryptError(completionHandler)
                    }
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            val path = MMEFileUtilities.getAppSupportPath(application) + fileName
            try {
                read(path) { result ->
                    decryptReadHandler(context, fileName, path, completionHandler, result) // On which thread should this run?
                }

            } catch (e: BadPaddingException) {
                MMEFileManager.removeFile(path)
                CoroutineScope(Dispatchers.Main).launch {
                    // continue on the main thread
                    onDecryptBadPadding()
                }

            } catch (e: EOFException) {
                MMEFileManager.removeFile(path)
                CoroutineScope(Dispatchers.Main).launch {
                    // continue on the main thread
                    onDecryptEof(completionHandler)
                }

            } catch (e: Exception) {
                MMEFileManager.removeFile(path)
                CoroutineScope(Dispatchers.Main).launch {
                    // continue on the main thread
                    onDecryptError(completionHandler)
                }
            }
        }
    }

    /**
     * Deletes only the four credential files. The per-file keys and IVs stay in mmeUserDefaults
     * and are reused by later encrypt calls. Completion is always posted on the main thread with
     * an empty-message MMEError.
     */
    internal fun deleteKeyFiles(completionHandler: (MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            // do async stuff
            MMEFileUtilities.deleteFile(MMEFileUtilities.getAppSupportPath(application) + "pub");
            MMEFileUtilities.deleteFile(MMEFileUtilities.getAppSupportPath(application) + "sec");
            MMEFileUtilities.deleteFile(MMEFileUtilities.getAppSupportPath(application) + "exp");
            MMEFileUtilities.deleteFile(MMEFileUtilities.getAppSupportPath(application) + "session");

            CoroutineScope(Dispatchers.Main).launch {
                // continue on the main thread
                completionHandler(MMEError(""))
            }
        }
    }

    /**
     * Decodes the Base64 user-defaults entry and deserializes it as a ByteArray. Any failure,
     * including a missing entry, returns an empty array instead of throwing.
     */
    internal fun getSavedInitializationVector(context: Context, fileName: String): ByteArray {
        try {

            val ios = ObjectInputStream(
                ByteArrayInputStream(
                    Base64.decode(application.mmeUserDefaults.getStringValue("initialization_vector_" + fileName), 0)
                )
            )

            return ios.readObject() as ByteArray
        } catch (e: Exception) {
            return byteArrayOf()
        }
    }

    @Throws(IOException::class)
    internal fun saveInitializationVector(context: Context, initializationVector: ByteArray?, fileName: String) {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(initializationVector)

        application.mmeUserDefaults.setStringValue(Base64.encode(baos.toByteArray(), 0).toString(Charsets.UTF_8), "initialization_vector_" + fileName)

    }

    /**
     * Unlike the IV getter, this throws when the entry is missing or malformed. encrypt and
     * decrypt rely on catching that exception.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    internal fun getSavedSecretKey(context: Context, fileName: String): SecretKey {
        val ois = ObjectInputStream(
            ByteArrayInputStream(
                Base64.decode(application.mmeUserDefaults.getStringValue("secret_key_" + fileName), 0)
            )
        )

        return ois.readObject() as SecretKey
    }

    @Throws(IOException::class)
    internal fun saveSecretKey(context: Context, secretKey: SecretKey?, fileName: String) {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(secretKey)

        application.mmeUserDefaults.setStringValue(Base64.encode(baos.toByteArray(), 0).toString(Charsets.UTF_8), "secret_key_" + fileName)

    }

}
