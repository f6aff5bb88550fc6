package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/** A file task's result: null when it finished, else the error. */
typealias completionHandlerMMEError = (MMEError?) -> Unit
