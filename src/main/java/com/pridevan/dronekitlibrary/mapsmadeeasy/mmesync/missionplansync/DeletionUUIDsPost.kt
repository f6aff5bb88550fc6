/*
 * JSON body that Gson serializes, with the UUID list under the "DeletedUUIDs" key.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.google.gson.annotations.SerializedName

data class DeletionUUIDsPost(
        @SerializedName("DeletedUUIDs") var DeletedUUIDs: List<String>
)
