package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Gson uses these property names as the JSON keys, so renaming them stops existing files from
 * loading.
 */
data class BoundaryDeletionUUID(internal val boundary_uuid: String, internal val boundary_group_uuid: String)
{
    companion object {
        // Reads a JSON list of BoundaryDeletionUUID records; returns null if the file can't be read or parsed.
        fun readFromFile(path: String): List<BoundaryDeletionUUID>? {
            // Every exception is swallowed, so a missing file and a malformed one look the same to
            // the caller.
            try {
                val file = File(path)
                return Gson().fromJson(
                    file.readText(),
                    object : TypeToken<List<BoundaryDeletionUUID>?>() {}.type
                ) as List<BoundaryDeletionUUID>?
            }
            catch (e: Exception) {}

            return null
        }

        // This writes a BoundaryDeletionUUID list to disk as JSON.
        fun writeToFile(path: String, arr: List<BoundaryDeletionUUID>) {
            val file = File(path)
            // This replaces the whole file, and unlike readFromFile it lets I/O errors reach the
            // caller.
            file.writeText(Gson().toJson(arr, object : TypeToken<List<BoundaryDeletionUUID>?>() {}.type))
        }
    }
}
