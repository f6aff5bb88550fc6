package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

/**
 * Holds the login reply; Gson leaves any field it cannot find null.
 */
data class MMELoginInfo(internal val non_field_errors: MutableList<String>?, internal val token: String?, internal val user_uuid: String?)
