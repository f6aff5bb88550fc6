/*
 * Data holder wrapping a single message string for an error payload.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

data class MPProInfoErrorMsg(internal var msg: String)
