/*
 * Supplies AWS SDK session credentials from three fixed strings; each getter returns its
 * constructor argument unchanged, and nothing refreshes them later.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.auth.AWSSessionCredentials

class MMESessionCredentials(accessInit: String, secreteInit: String, sessionTokenInit: String) : AWSSessionCredentials {

    val accessKey: String = accessInit

    val secreteKey: String = secreteInit

    val aSessionToken: String = sessionTokenInit

    override fun getAWSAccessKeyId(): String {
        return accessKey
    }

    override fun getAWSSecretKey(): String {
        return secreteKey
    }

    override fun getSessionToken(): String {
        return aSessionToken
    }
}
