/*
 * Receives the outcome of token validation as an optional error and a validity flag.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface AirDataTokenValidatorDelegate
{
    fun airDataTokenValidationComplete(error: MMEError?, isValid: Boolean)
}
