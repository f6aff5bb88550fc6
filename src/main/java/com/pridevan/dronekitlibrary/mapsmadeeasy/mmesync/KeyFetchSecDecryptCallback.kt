package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

///Takes the decrypted pub value, then decrypts the stored sec and session values in turn.
//If all three are present they are passed to the completion handler; otherwise the key files
//are deleted and a new key is requested.
class KeyFetchSecDecryptCallback(private val manager: AWSCredentialManager, private val completionHandler: (AWSKeyInfo?) -> Unit, private val tokenInit: String) : (String?) -> Unit {


    override operator fun invoke(pub: String?) {

        val baseContext = manager.application.baseContext
        // The decrypts are nested so that session is only read after sec has been returned.
        manager.decrypt(baseContext, "sec") { sec ->
            val baseContextSession = manager.application.baseContext
            manager.decrypt(baseContextSession, "session") { session ->
                //If error occurs here, retry the process
                if (pub != null && sec != null && session != null) {
                    // The two null arguments are left unset; only pub, sec and session come from
                    // storage.
                    completionHandler(
                        AWSKeyInfo(
                        pub, sec, null, null, session
                ))
                }
                else {
                    // The fetch starts again only after the key files are deleted, so the
                    // incomplete set is not read again.
                    manager.deleteKeyFiles() {
                        manager.getKey(tokenInit, false, completionHandler)
                    }
                }
            }
        }
    }


}
