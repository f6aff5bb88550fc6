/*
 * Moves elevation tile files from folders on disk into the terrain database. clean starts two
 * separate IO coroutines: one walks the arc-second folder under the static SRTM source, and the
 * other walks each nearby-map folder under that map's user source. Both build an ArcSecTile from
 * each file's bytes and write it to its own path under the arc-second root if nothing is there
 * yet. They then record it in the database and delete a folder's files once all of them have been
 * handled. clean returns before either job finishes, and nothing orders the two jobs against each
 * other.
 */
package com.pridevan.dronekitlibrary.terrainaware.utilities

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlayDatabase
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.database.TerrainDB
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state; each call to clean creates new coroutine scopes.
 */
class TerrainFilesCleaner() {
    /**
     * Expects the arc-second root to hold one level of subfolders with tile files inside. A plain
     * file at the root gives null from listFiles and is skipped.
     */
    private fun moveTilesToDB(application: MMEApplication) {
        Log.d("TESTINGPREMIUM","start moving files to DB")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val path = MMEFileUtilities.getArcSecondsPath(application)

                val dir = File(path)
                val listFiles: Array<File>? = dir.listFiles()

                if (listFiles != null) {

                    val source = application.terrainDataSourceManager.getStaticSRTMSource()

                    // The source is added once, before any tile that refers to it.
                    application.terrainDB.addDataSources(mutableListOf(source), true) {}

                    for (dir in listFiles) {
                        val dirListFiles = dir.listFiles()
                        if (dirListFiles != null) {
                            for (demFile in dirListFiles) {
                                // Keeps the file name up to the first ".p", so "a12.png" gives
                                // "a12".
                                val tileName = demFile.path.split("/").last().split(".p").first()

                                // Name of the folder that holds the file, so ".../foo/a12.png"
                                // gives "foo".
                                val parDir = demFile.path.split("/")[demFile.path.split("/").size-2] // second last

                                Log.d("TESTINGPREMIUM","moving $parDir / $tileName to DB")

                                val tile = ArcSecTile(demFile.readBytes(),tileName,parDir,source)

                                // Both paths come from the tile itself, so the file may land in a
                                // different place than where it was read.
                                val dirPath = MMEFileUtilities.getArcSecondsPath(application) + tile.dirPath
                                val tileFilePath = MMEFileUtilities.getArcSecondsPath(application) + tile.pathStr

                                if (!File(dirPath).exists()) {
                                    File(dirPath).mkdirs()
                                }

                                // An existing file at the target path is left untouched, and only
                                // the database entry is added.
                                if (File(tileFilePath).exists() == false) {
                                    File(tileFilePath).writeBytes(tile.imageData.rawData)
                                }

                                application.terrainDB.addArcSec(tile,tileFilePath, true) {}
                            }

                            // Deleting only after the whole folder is processed means an exception
                            // partway through leaves all of that folder's files in place.
                            for (demFile in dirListFiles) {
                                demFile.delete()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each child of the nearby-maps folder is named by a map id. Ids with no record in
     * DEMOverlayDatabase are skipped without touching their files.
     */
    private fun moveUserMapFiles(application: MMEApplication) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val nearbyMapsPath = MMEFileUtilities.getNearByMapsPath(application)
                val nearbyMapsDir = File(nearbyMapsPath)
                val nearbyMapsFilesList = nearbyMapsDir.listFiles()

                if (nearbyMapsFilesList != null) {

                    // Uses its own TerrainDB instance rather than application.terrainDB.
                    val terrainDB = TerrainDB(application)
                    val userMapDB = DEMOverlayDatabase(application)

                    for (totalMapPath in nearbyMapsFilesList) {
                        val id = totalMapPath.path.split("/").last()

                        val userMap = userMapDB.getUserMapFor(id)
                        userMap?.let {

                            Log.d("TESTINGPREMIUM","adding usermap data '${it.name}' to DB")

                            terrainDB.addUserMapData(it, true) {}
                            val source = UserTerrainDataSource(it)

                            // Expected layout is <map>/elev/<type>/<tile files>, and the <type>
                            // folder name becomes the tile's parent-dir value.
                            val elevationPath = totalMapPath.path + "/elev/"
                            val elevationDir = File(elevationPath)
                            val demVersionFiles = elevationDir.listFiles()

                            if (demVersionFiles != null) {
                                for (demImgFiles in demVersionFiles) {

                                    val demType = demImgFiles.path.split("/").last()

                                    val demTypeFiles = demImgFiles.listFiles()

                                    if (demTypeFiles != null) {

                                        for (demImgFile in demTypeFiles) {
                                            val tileName = demImgFile.path.split("/").last().split(".p").first()

                                            val parDir = demType

                                            Log.d("TESTINGPREMIUM","Moving $parDir $tileName to terrain DB")

                                            val tile = ArcSecTile(demImgFile.readBytes(),tileName,parDir,source)

                                            // User-map tiles are also written under the arc-second
                                            // root, not under the map's folder.
                                            val dirPath = MMEFileUtilities.getArcSecondsPath(application) + tile.dirPath
                                            val tileFilePath = MMEFileUtilities.getArcSecondsPath(application) + tile.pathStr

                                            if (!File(dirPath).exists()) {
                                                File(dirPath).mkdirs()
                                            }

                                            if (File(tileFilePath).exists() == false) {
                                                File(tileFilePath).writeBytes(tile.imageData.rawData)
                                            }

                                            terrainDB.addArcSec(tile,tileFilePath, true) {}
                                        }

                                        for (demImgFile in demTypeFiles) {
                                            demImgFile.delete()
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fire-and-forget: the caller gets no signal of completion or failure.
     */
    fun clean(application: MMEApplication) {
        moveTilesToDB(application)
        moveUserMapFiles(application)
    }
}
