/*
 * Keeps an ordered list of imported overlay file names, held in memory in currentActiveFiles and
 * stored as a JSON string array at activeFilePath. preload sets that path, reads the list on the
 * IO dispatcher, drops names whose file no longer exists and keeps the result, so it has to run
 * before the other calls. Each add or remove method changes the in-memory list first, rewrites the
 * whole file on the IO dispatcher, then calls its handler on the main dispatcher with null.
 * loadFiles hands each KML or GeoJSON name to the map view and reports once all of those loads
 * have called back.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportedFileController(mapViewInit: MMEMapView?, applicationInit: MMEApplication) {
    /**
     * Empty until preload sets it; both write and getActiveFiles open this path.
     */
    var activeFilePath = ""
    var mmeMapView: MMEMapView? = mapViewInit
    var application:MMEApplication = applicationInit
    /**
     * Replaced with a new list by preload and removeAllActiveFiles, so a reference taken earlier
     * no longer sees later changes.
     */
    var currentActiveFiles : MutableList<String> = mutableListOf()

    /**
     * Any read or parse failure gives the handler an empty list instead of an error, and the
     * handler runs on the IO dispatcher rather than the main one.
     */
    private fun getActiveFiles(completionHandler: (MutableList<String>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(activeFilePath)
            try {
                val s = file.readText()
                val type = object : TypeToken<List<String>>() {}.type
                var activeFilesArr = Gson().fromJson<List<String>>(s, type)
                var nonexistantFiles = mutableListOf<String>()
                // Each name is appended directly to the docs path to test whether its file still
                // exists.
                activeFilesArr.forEach {
                    if (!MMEFileManager.fileExists(MMEFileUtilities.getDocsPath(application) + it)) nonexistantFiles.add(it)
                }
                // The file is rewritten only when something was dropped, so an unchanged list
                // causes no write.
                if (nonexistantFiles.isNotEmpty()) {
                    nonexistantFiles.forEach { _ ->
                        activeFilesArr = activeFilesArr.minus(nonexistantFiles)
                    }
                    write(activeFilesArr)
                }
                completionHandler(activeFilesArr.toMutableList())
            } catch (e:Exception) {
                completionHandler(mutableListOf<String>())
            }
        }
    }

    /**
     * Creates the file if it is missing and replaces its whole content with the JSON array.
     * Exceptions from either step are swallowed, so callers still report null.
     */
    private fun write(activeFilesArr:List<String>){
        val file = File(activeFilePath)
        try {
            if (!file.exists()) file.createNewFile()
        } catch (e:Exception) {}

        try {
            val type = object : TypeToken<List<String>>() {}.type
            val s = Gson().toJson(activeFilesArr, type)
            file.writeText(s)
        } catch (e:Exception) {}
    }


    //Only saves activefiles to the list.
    fun addActiveFiles(names:List<String>, completionHandler: (MMEError?) -> Unit) {
        // Removing first keeps each name once and moves a re-added name to the end: [a, b] plus
        // [a] becomes [b, a]. The file is written once by the removal and again here.
        removeActiveFiles(names) {
            currentActiveFiles.addAll(names)
            CoroutineScope(Dispatchers.IO).launch {
                write(currentActiveFiles)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            }
        }
    }

    //Only saves activefiles to the list.
    fun addActiveFile(name: String, completionHandler: (MMEError?) -> Unit) {
        // Works like addActiveFiles for one name. Because removeActiveFile drops only the first
        // match, a name already listed twice ends up with two copies.
        removeActiveFile(name) {
            currentActiveFiles.add(name)
            CoroutineScope(Dispatchers.IO).launch {
                write(currentActiveFiles)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            }
        }
    }


    /**
     * completionHandler fires once, after as many map callbacks as there are loadable files. Failed
     * KML entries report the error message, failed GeoJSON entries the file name.
     */
    fun loadFiles(willZoomToRegion: Boolean, completionHandler: (failedLayerNames : List<String>?) -> Unit) {
        var callBackCount = 0
        // Counts only names containing .kml or .geojson in any letter case, so [a.kml, b.GeoJSON,
        // c.txt] gives 2. With no map view the count is 0, and completion fires at once below.
        val desiredCount = if (mmeMapView == null) 0 else currentActiveFiles.count { it.lowercase().contains(".kml") || it.lowercase().contains(".geojson") }
        var errorFiles = mutableListOf<String>()
        currentActiveFiles.forEach {
            val loweredName = it.lowercase()
            // A name containing both extensions takes the KML path and is counted once.
            if (loweredName.contains(".kml")) {
                // Files are loaded from the app support directory, the same base preload uses for
                // the list file.
                mmeMapView?.loadKMLAtPath(MMEFileUtilities.getAppSupportPath(application) + it, it) { errorMessage ->
                    callBackCount++
                    if (errorMessage != null) errorFiles.add(errorMessage)

                    if (callBackCount == desiredCount) {//done
                        completionHandler(errorFiles)
                    }
                }
            } else {
                val loweredName = it.lowercase()
                if (loweredName.contains(".geojson")) {
                    mmeMapView?.loadGeoJSONAtPath(MMEFileUtilities.getAppSupportPath(application) + it) { success ->
                        callBackCount++
                        if (!success) errorFiles.add(it)
                        if (callBackCount == desiredCount) {//done
                            completionHandler(errorFiles)
                        }
                    }
                }
            }
        }
        // With nothing to load there are no callbacks to count, so completion is sent here.
        if (desiredCount == 0) {
            completionHandler(mutableListOf<String>())
        }
    }

    fun preload(completionHandler: (MMEError?) -> Unit) {
        activeFilePath = MMEFileUtilities.getAppSupportPath(application) + "activeImportedFileList.json"
        getActiveFiles { fileList ->
            currentActiveFiles = fileList
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    



    fun removeActiveFile(name: String, completionHandler: (MMEError?) -> Unit) {
        // remove drops only the first occurrence. A name that is not listed leaves the list
        // unchanged, but the file is still rewritten.
        currentActiveFiles.remove(name)
        CoroutineScope(Dispatchers.IO).launch {
            write(currentActiveFiles)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }


    fun removeActiveFiles(names:List<String>, completionHandler: (MMEError?) -> Unit) {

        // removeAll drops every occurrence of each given name.
        currentActiveFiles.removeAll(names)
        CoroutineScope(Dispatchers.IO).launch {
            write(currentActiveFiles)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }
    fun removeAllActiveFiles(completionHandler: (MMEError?) -> Unit) {

        currentActiveFiles = mutableListOf()
        CoroutineScope(Dispatchers.IO).launch {
            // Writes an empty JSON array, so a later preload yields an empty list.
            write(currentActiveFiles)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

}
