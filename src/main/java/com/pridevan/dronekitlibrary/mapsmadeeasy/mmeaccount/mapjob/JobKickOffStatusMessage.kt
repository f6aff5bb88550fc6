/*
 * Wraps one status message string in an immutable data class.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

data class JobKickOffStatusMessage(val status_message:String)
