/*
 * Holds a nearby-maps response: optional detail text, a UserMapInfo list and a user identifier.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

internal data class UserMapCollectionInfo(
    internal val detail: String?,
    internal val nearby_maps: List<UserMapInfo>?,
    internal val user_uuid: String?
)
