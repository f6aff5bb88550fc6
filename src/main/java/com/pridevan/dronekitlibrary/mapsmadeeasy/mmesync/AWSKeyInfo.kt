/*
 * Holds one set of AWS credentials as strings; each null constructor argument leaves its field as
 * an empty string, so checks elsewhere need only test for emptiness.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

open class AWSKeyInfo (
    public_key_init: String?,
    secret_key_init: String?,
    expiresInit: String?,
    detailInit: String?,
    session_key_init: String?,
) {
    open var public_key = ""
    open var secret_key = ""
    open var expires = ""
    open var detail = ""
    open var session_token = ""
    init {
        if(public_key_init != null) {
            this.public_key = public_key_init
        }
        if(secret_key_init != null) {
            this.secret_key = secret_key_init
        }
        if(expiresInit != null) {
            this.expires = expiresInit
        }
        if(detailInit != null) {
            this.detail = detailInit
        }
        if(session_key_init != null) {
            this.session_token = session_key_init
        }
    }

    /**
     * True only when the public key, secret key and session token are all non-empty; expires and
     * detail are not checked, so an empty expiry still passes.
     */
    fun isValid(): Boolean {
        return (
            (public_key != "")
            &&
            (secret_key != "")
            &&
            (session_token != "")
            &&
            (session_token != null)
            &&
            (public_key != null)
            &&
            (secret_key != null)
        )
    }
}
