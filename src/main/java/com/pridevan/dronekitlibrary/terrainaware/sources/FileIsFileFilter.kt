/*
 * A predicate that keeps only regular files, which drops directories.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import java.io.File

object FileIsFileFilter: (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return file.isFile
    }
}
