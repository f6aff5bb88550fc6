package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Gson uses this property name as the JSON key, so renaming it stops existing files from loading.
 */
data class BoundaryGroupDeletionUUIDInfo(internal val boundary_group_uuid: String)
{
    companion object {
        // Reads a JSON list of BoundaryGroupDeletionUUIDInfo records; returns null if the file can't be read or parsed.
        fun readFromFile(path: String): List<BoundaryGroupDeletionUUIDInfo>? {
            val file = File(path)
            // Every exception is swallowed, so a missing file and a malformed one both come back
            // as null.
            try {
                return Gson().fromJson(
                    file.readText(),
                    object : TypeToken<List<BoundaryGroupDeletionUUIDInfo>?>() {}.type
                ) as List<BoundaryGroupDeletionUUIDInfo>?
            }
            catch (e: Exception) {}

            return null
        }

        // This writes a BoundaryGroupDeletionUUIDInfo list to disk as JSON.
        fun writeToFile(path: String, arr: List<BoundaryGroupDeletionUUIDInfo>) {
            val file = File(path)
            // This replaces the whole file, and unlike readFromFile it lets I/O errors reach the
            // caller.
            file.writeText(Gson().toJson(arr, object : TypeToken<List<BoundaryGroupDeletionUUIDInfo>?>() {}.type))
        }
    }

}
