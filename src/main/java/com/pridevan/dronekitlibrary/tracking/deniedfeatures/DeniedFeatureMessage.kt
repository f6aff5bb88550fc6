/*
 * Inner payload carrying app version, device name, recorded action names and elapsed days as text.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

internal data class DeniedFeatureMessage(
    internal val APP_VERSION: String,
    internal val DEVICE: String,
    internal val LIST: List<String>,
    internal val duration_days: String
)
