/*
 * Maps each file to its length in bytes.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import java.io.File

object FileLengthMapper: (File) -> Long {
    override fun invoke(file: File): Long {

        return file.length()
    }
}
