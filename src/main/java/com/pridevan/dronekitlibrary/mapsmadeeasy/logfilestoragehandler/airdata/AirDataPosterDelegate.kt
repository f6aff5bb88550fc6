/*
 * Receives upload results; a null error means the server's reply contained "success".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface AirDataPosterDelegate
{
	fun airDataPosted(error: MMEError?, token: String, fileName: String, filePath: String)
}
