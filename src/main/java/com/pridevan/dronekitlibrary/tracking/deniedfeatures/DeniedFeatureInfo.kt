/*
 * Outermost JSON body for the feature-attempt POST; Gson uses these field names as keys.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

internal data class DeniedFeatureInfo(
    internal val name: String,
    internal val query_info_json: DeniedFeatureQuery,
    internal val create_date: String
)
