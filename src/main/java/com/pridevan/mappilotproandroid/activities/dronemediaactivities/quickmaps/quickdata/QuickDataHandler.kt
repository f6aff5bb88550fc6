package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.sorted
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.groundintersection.GroundIntersection
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MappingKitBundleFactory

import java.lang.Math.signum
import kotlin.math.abs

class QuickDataHandler {

    //given an extent of coordinates
    //and a layout size
    //warps the bitmaps inside the Quick Data list so that they fit in the map
    fun adjust(quickDatas : List<QuickData>, extents: CoordinateExtents, holderLayoutSize : MMESize) {

        Log.d("today","exception quickDataHandler: adjustQuickDatas")

        for (quickData in quickDatas) {

            // Items without an original bitmap are skipped and left unchanged.
            val bitmap = quickData.originalBitmap ?: continue
            Log.d("today","exception quickDataHandler: got original bitmap for ${quickData.processInfo.name}")

            // Failures are caught per item, so one bad item does not stop the rest from being
            // warped.
            try {
                val adjustedQuad = getDistortedQuad(quickData.corners, extents, holderLayoutSize)
                if (adjustedQuad != null) {
                    Log.d("today","exception quickDataHandler: got distorted quad")

                    // Source corners run top-left, bottom-left, bottom-right, top-right, the same
                    // order as destPoints below.
                    val srcPoints = floatArrayOf(
                        0f,
                        0f,
                        0f,
                        bitmap.height.toFloat(),
                        bitmap.width.toFloat(),
                        bitmap.height.toFloat(),
                        bitmap.width.toFloat(),
                        0f
                    )
                    // Destination corners are shifted by the quad's minX and minY so that the
                    // warped image starts at the bitmap origin.
                    val destPoints = floatArrayOf(
                        adjustedQuad.topLeft.x.toFloat() - adjustedQuad.getMinX().toFloat(),
                        adjustedQuad.topLeft.y.toFloat() - adjustedQuad.getMinY().toFloat(),
                        adjustedQuad.botLeft.x.toFloat() - adjustedQuad.getMinX().toFloat(),
                        adjustedQuad.botLeft.y.toFloat() - adjustedQuad.getMinY().toFloat(),
                        adjustedQuad.botRight.x.toFloat() - adjustedQuad.getMinX().toFloat(),
                        adjustedQuad.botRight.y.toFloat() - adjustedQuad.getMinY().toFloat(),
                        adjustedQuad.topRight.x.toFloat() - adjustedQuad.getMinX().toFloat(),
                        adjustedQuad.topRight.y.toFloat() - adjustedQuad.getMinY().toFloat()
                    )


                    // setPolyToPoly is given four point pairs, so the mapping is a full
                    // perspective warp.
                    val transformed: Bitmap = cornerPin(bitmap, srcPoints, destPoints)

                    Log.d("today","exception quickDataHandler: found transformed")
                    //update quickdata
                    quickData.quad = adjustedQuad
                    quickData.warpedBitmap = transformed
                    Log.d("today","exception quickDataHandler: updated quickdata")
                }
            } catch (ex: Exception) {
                Log.d("today","exception error ${ex.message}")
            }
        }
    }


    private fun getDistortedQuad(corners : List<MMELocation>, extents : CoordinateExtents, rect: MMESize) : MMEQuad? {
        // With fewer than four corners the item gets no quad, and its quad and warpedBitmap stay
        // as they were.
        if(corners.size < 4) return null

        return MMEQuad(
            findAdjustedPoint(corners[0], extents, rect),
            findAdjustedPoint(corners[1], extents, rect),
            findAdjustedPoint(corners[2], extents, rect),
            findAdjustedPoint(corners[3], extents, rect)
        )
    }


    //adjusts an MMELocation's longitude and latitude
    //to fit inside the entire map extents
    //returns the new equivalent mme point
    private fun findAdjustedPoint(corner : MMELocation, extents: CoordinateExtents, rect : MMESize) : MMEPoint {

        val longitude = corner.coordinate.longitude
        val latitude = corner.coordinate.latitude

        // Linear mapping from the extents to the layout. With lon 10..11 and width 1000, lon 10.25
        // gives x = 250. Equal min and max give a zero divisor, which yields Infinity or NaN in
        // Double arithmetic rather than an exception.
        val x = ((longitude - extents.minLon) / (extents.maxLon - extents.minLon)) * rect.width
        val y = ((latitude - extents.minLat ) / (extents.maxLat - extents.minLat)) * rect.height

        // Screen y grows downward, so latitude is flipped so that maxLat lands at y = 0.
        return MMEPoint(x, rect.height - y)
    }

    //signed angular difference from first to second, in [-180, 180)
    private fun getDiff(first : Double, second : Double) : Double {

        // Kotlin's % keeps the sign of the dividend, so a negative remainder is shifted up by 360.
        // With first = 350 and second = 10, the remainder is -340, which becomes 20.
        var diff = (second - first) % 360f
        if (diff != 0.0 && signum(diff) != signum(360.0)) {
            diff += 360f
        }
        // The next two steps fold the value into [-180, 180). With first = 10 and second = 350,
        // the remainder of 340 becomes -20.
        if (diff < -180.0) {
            diff += 360.0
        }
        if (diff >= 180.0) {
            diff -= 360.0
        }
        return diff
    }

    //transforms a bitmap so that the current corners
    //will fit into the target corners passed into the method
    private fun cornerPin(src: Bitmap, srcPoints : FloatArray, destPoints : FloatArray): Bitmap {
        // create a new ARGB_8888 bitmap with the size of the original. This new bitmap will be
        // our output bitmap
        val mutableBitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)

        // initialize a new Paint instance to keep track of our drawing configuration options
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // create a new instance of canvas to draw supplied output bitmap
        val canvas = Canvas(mutableBitmap)

        // initialize our Matrix instance
        val m = Matrix()

        // map the four source corners onto the four destination corners
        m.setPolyToPoly(srcPoints, 0, destPoints, 0, srcPoints.size shr 1)

        // with our Matrix configured we can paint our new bitmap
        // our input image, mapped to the pixels as we configured above
        canvas.drawBitmap(src, m, paint)

        // once complete pass reference to our newly drawn bitmap
        return mutableBitmap
    }
    //returns the amount of degrees, latitude, and longitude that
    //the current map extent is
    fun findDeltaMeters(extents: CoordinateExtents) : DeltaMeters {

        val deltaMeters = DeltaMeters()

        deltaMeters.deltaLat = extents.maxLat - extents.minLat
        deltaMeters.deltaLon =  extents.maxLon - extents.minLon

        val topLeft = MMELocation(extents.maxLat, extents.minLon, 0.0)
        val topRight = MMELocation(extents.maxLat, extents.maxLon, 0.0)
        val botLeft = MMELocation(extents.minLat, extents.minLon, 0.0)

        // deltaLatMeters is the distance along the left edge, from maxLat to minLat at minLon.
        deltaMeters.deltaLatMeters = topLeft.distance(botLeft)
        // deltaLonMeters is the distance along the top edge, from minLon to maxLon at maxLat.
        deltaMeters.deltaLonMeters = topLeft.distance(topRight)

        return deltaMeters
    }

    //returns maximums and minimums for latitude and longitude
    //that completely encapsulate the entire longitude and latitude range
    //that will be mapped onto the map renderer
    fun findExtents(quickDatas : List<QuickData>) : CoordinateExtents {
        // The result starts from CoordinateExtents defaults, and an empty list returns them
        // untouched.
        val extents = CoordinateExtents()

        for (quickData in quickDatas) {
            for (corner in quickData.corners) {
                if (corner.coordinate.latitude < extents.minLat) {
                    extents.minLat = corner.coordinate.latitude
                }
                if (corner.coordinate.longitude < extents.minLon) {
                    extents.minLon = corner.coordinate.longitude
                }
                if (corner.coordinate.latitude > extents.maxLat) {
                    extents.maxLat = corner.coordinate.latitude
                }
                if (corner.coordinate.longitude > extents.maxLon) {
                    extents.maxLon = corner.coordinate.longitude
                }
            }
        }


        return extents
    }


    //returns a list of quickdata objects
    //based on the current image information
    //by running processing per photo
    fun initializeQuickData(activity: MMEActivity, info: MissionImagesProcessingInfo, terrainSource: TerrainDataSource, imageDict: Map<String, MMEArcSecTile>): MutableList<QuickData> {
        val quickDatas = mutableListOf<QuickData>()

        // first() throws when no drone handler is available.
        val handler = MappingKitBundleFactory.getAvailableDroneHandlers(activity).first()
        val camera = handler.makeCameraFromSettingsNumber(info.cameraType, activity)

        Log.d("TESTINGMEDIA", " sensorXDimension = ${camera.sensorXDimension}, focalLength = ${camera.focalLength}, sensorYPixels = ${camera.sensorYPixels}, pixelpitch = ${camera.pixelPitch}, xfov = ${camera.xFOV} yfov = ${camera.yFOV}")
        // An empty list is returned when there is no ground photo or it has no scraped info.
        val groundPhoto = info.getGroundPhoto() ?: return mutableListOf()
        if (groundPhoto.scraped_image_info != null) {

            val mainPhotoLatitude = groundPhoto.scraped_image_info!!.lat
            val mainPhotoLongitude = groundPhoto.scraped_image_info!!.lon

            // The ground photo's position is the reference location for every intersection below.
            val groundIntersection = GroundIntersection(
                25.0,
                0.5,
                MMELocation(mainPhotoLatitude,mainPhotoLongitude , 0.0),
                imageDict,
                terrainSource,
                activity.accountManager.application
            )

            var prevYaw = 0.0
            var reverse = true
            for (photo in info.photos.values) {

                // Photos without scraped info are skipped entirely.
                val photoScrapedInfo = photo.scraped_image_info ?: continue
                // 360 is added first, so a yaw of -90 is passed as 270.
                val droneYaw = GeoUtilities.fixDegree(photoScrapedInfo.droneYaw + 360)
                val gimbalYaw = GeoUtilities.fixDegree(photoScrapedInfo.gimbalYaw + 360)

                // A heading change of more than 25 degrees from the previous kept photo flips
                // reverse, so the yaw offset switches sign on each new pass. The first photo never
                // flips it, and photos skipped above leave prevYaw unchanged.
                if (quickDatas.isNotEmpty() && (abs(getDiff(droneYaw, prevYaw)) > 25)) {
                    reverse = !reverse
                }
                //adjust based on drone yaw offset
                val adjustedDroneYaw = if (reverse) {
                    photo.droneYawOffset + droneYaw + info.defaultYawOffset
                } else {
                    droneYaw - (photo.droneYawOffset + info.defaultYawOffset)
                }

                //adjust based on trigger offset
                val adjustedTriggerOffset = (photo.triggerOffset + info.defaultTriggerOffset)
                // The trigger offset shifts the position along the unadjusted droneYaw, not
                // adjustedDroneYaw.
                val remoteLoc = GeoUtilities.remoteLoc(MMELocation(photoScrapedInfo.lat, photoScrapedInfo.lon, 0.0), adjustedTriggerOffset, droneYaw)


                Log.d("TESTINGQUAD", "${photo.name} gimbalRoll = ${photoScrapedInfo.gimbalRoll}, gimbalPitch = ${photoScrapedInfo.gimbalPitch}, droneBearing = ${adjustedDroneYaw}, gimbalYaw = ${gimbalYaw}, relative altitude = ${photoScrapedInfo.relativeAltitude}")

                val corners = groundIntersection.findCorners(
                    GeoUtilities.radianFrom(photoScrapedInfo.gimbalRoll),
                    GeoUtilities.radianFrom(photoScrapedInfo.gimbalPitch),
                    GeoUtilities.radianFrom(adjustedDroneYaw),
                    camera.xFOV,
                    camera.yFOV,
                    photoScrapedInfo.relativeAltitude,
                    remoteLoc
                )

                // decodeFile returns null when the file is missing or cannot be decoded, so either
                // bitmap in QuickData may be null.
                val lowResImage = BitmapFactory.decodeFile(
                    MMEFileUtilities.getDataTransferFolderPathMissionLowRes(activity.accountManager.application, info.missionUUID) + photo.name
                )
                val thumbsNailBitmap = BitmapFactory.decodeFile(
                    MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(activity.accountManager.application, info.missionUUID) + photo.name

                )
                quickDatas.add(QuickData(lowResImage, thumbsNailBitmap, photo,corners))

                prevYaw = droneYaw
            }

            // The output is ordered by photo name, not by the iteration order of info.photos.
            val finalList = quickDatas.sorted{ i, j -> i.processInfo.name < j.processInfo.name}
            return finalList.toMutableList()
        } else {
            return mutableListOf()
        }
    }
}
