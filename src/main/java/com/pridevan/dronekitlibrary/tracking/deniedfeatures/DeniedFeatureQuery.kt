/*
 * Pairs the message with a type string; the tracker always sends "feature_attempt".
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

internal data class DeniedFeatureQuery(
    internal val message: DeniedFeatureMessage,
    internal val type: String
)
