/*
 * Carries the values read from one image header. When ImageScraper builds it, an angle or altitude
 * holds -9999.9 if its key was missing or unparsable, and exifModelStr holds "model_here" if no
 * model was found.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

data class ScrapedImageInfo (var relativeAltitude: Double,
                         var lat : Double,
                         var lon : Double,
                         var gimbalRoll : Double,
                         var gimbalYaw : Double,
                         var gimbalPitch : Double,
                         var droneRoll: Double,
                         var droneYaw: Double,
                         var dronePitch: Double,
                         var exifModelStr: String)
