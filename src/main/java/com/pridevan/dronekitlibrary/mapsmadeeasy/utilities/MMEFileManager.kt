/*
 * Static helpers over java.io.File and java.nio paths that take plain path strings; most of them
 * discard the Boolean results of the underlying calls.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import java.io.File
import java.nio.file.Paths
import kotlin.io.path.listDirectoryEntries

class MMEFileManager {

    companion object {
        fun createDirectory(path: String) {
            // Also creates any missing parent folders; the Boolean result is ignored, so a failure
            // goes unreported.
            File(path).mkdirs()
        }

        fun contentsOfDirectory(path: String): List<String> {
            val list = mutableListOf<String>()
            try {
                val path = Paths.get(path)
                path.listDirectoryEntries().forEach {
                    // Keeps only the last '/'-separated segment, so /data/tiles/a.png gives a.png.
                    val segments = it.toString().split("/")
                    list.add(segments.last())
                }
            } catch (e: Exception) {
                // An unreadable or missing directory yields the entries gathered so far
            }
            return list
        }

        fun createFile(path: String) {
            File(path).createNewFile()
        }

        fun fileExists (path: String): Boolean {
            return File(path).exists()
        }

        fun removeFile(path: String) {
            if (fileExists(path)){
                File(path).delete()
            }
        }
    }
}
