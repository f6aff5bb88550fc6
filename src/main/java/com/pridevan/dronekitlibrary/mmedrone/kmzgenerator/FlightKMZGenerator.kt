package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FlightKMZGenerator {
    //intended to take WPMLEntry points and create KMZ file for flight and returns its path String through closure


    //zips the contents of inputDirectoryInit into outputDirectory, only copying file data of template and waylines files
    internal fun zip(inputDirectoryInit: String, outputDirectory: String) {
        val inputDirectory = File(inputDirectoryInit)

        // Closing the stream through use writes the zip's central directory, so the archive is
        // only complete once this block ends.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(File(outputDirectory)))).use { output ->
            inputDirectory.walkTopDown().filter { it != inputDirectory }.forEach { file ->
                val zipFileName = file.absolutePath.removePrefix(inputDirectory.absolutePath).removePrefix("/")
                // Entry names are relative to the input folder, so "<folder>/template.kml" becomes
                // "template.kml"; directories get a trailing slash to be stored as folder entries.
                val entry = ZipEntry( "$zipFileName${(if (file.isDirectory) "/" else "")}")

                output.putNextEntry(entry)
                if (file.isFile) {
                    //kmz can consist only of template.kml and waylines.wpml
                    if (file.name.contains("waylines") || file.name.contains("template")) {
                        // Only the file input is closed here; the zip stream stays open for the
                        // next entry.
                        file.inputStream().use { it.copyTo(output) }
                    }
                }
            }
        }
    }

@JvmOverloads
fun createKMZ(locs: List<WPMLEntry>, mission: MMEMission, drone: MMEDrone, isStraight: Boolean, missionNameOverride: String = "tempKMZ", completionHandler: (MMEError?, String)->Unit){
    //this needs to be in the background
        CoroutineScope(Dispatchers.IO).launch {
        Log.d("TESTINGTEMPMISSION", "FlightKMZGenerator, createKMZ locsCount ${locs.count()}")

        //make directory for kmz creation data while this function runs
        val kmzFolder = "${MMEFileUtilities.getAppSupportPath(drone.activity.accountManager.application)}kmlCreation/"
        //we will use the same paths for all kmlCreation, so going to delete here.
        File(kmzFolder).mkdirs()
        val templatePath = "${kmzFolder}template.kml"
        val wplmsPath = "${kmzFolder}waylines.wpml"
        // Every call shares this folder, so files from the previous run are deleted before
        // regenerating.
        if (File(templatePath).exists()) { File(templatePath).delete() }
        if (File(wplmsPath).exists()) { File(wplmsPath).delete() }


        //this is where we will store the output .kmz
        var outputKMZPath = missionNameOverride.replace(".kmz", "", false).replace(".KMZ", "", false)
        // The .kmz or .KMZ is stripped and one lowercase extension added, e.g. "survey.KMZ" gives
        // "survey.kmz".
        outputKMZPath = "${MMEFileUtilities.getAppSupportPath(drone.activity.accountManager.application)}tempkmlCreation/$outputKMZPath.kmz"
        // mkdirs creates the parent folders; the path itself is then deleted so the zip can be
        // written there as a file.
        File(outputKMZPath).mkdirs()
        if (File(outputKMZPath).exists()) { File(outputKMZPath).delete() }

        // The RC2 remote takes the RC2 forms of the two files.
        val isRC2 = drone.remote is DJIRC2
        // Nesting keeps the order template, waylines, then zip; the handler runs on the IO thread,
        // with the first file's error if one fails, else with a null error after zipping.
        drone.camera.getPayloadPosition { camPayloadPosition ->
            (if (isRC2) TemplateRC2KMLGenerator() else TemplateKMLGenerator()).createTemplate(locs, mission, templatePath, drone.exportNumber.toString(), drone.exportSubNumber.toString(), drone.camera.exportPayloadNum.toString(), "0", camPayloadPosition.toString(), isStraight) { templateError ->
                if (templateError != null) { completionHandler(templateError, outputKMZPath); return@createTemplate }
                (if (isRC2) WaylineRC2KMLGenerator() else WaylineKMLGenerator()).createWaylineFile(locs, mission, wplmsPath, drone.exportNumber.toString(), drone.exportSubNumber.toString(), drone.camera.exportPayloadNum.toString(), "0", camPayloadPosition.toString(), isStraight) { waylinesError ->
                    if (waylinesError != null) { completionHandler(waylinesError, outputKMZPath); return@createWaylineFile }
                    Log.d("TESTINGTEMPMISSION", "FlightKMZGenerator, createKMZ zip completed")
                    zip(kmzFolder, outputKMZPath)
                    completionHandler(null, outputKMZPath)
                }
            }
        }
    }
}
}
