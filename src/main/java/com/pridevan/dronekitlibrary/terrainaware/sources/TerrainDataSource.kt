package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType

interface TerrainDataSource {

    var sourceID : String
    var name : String
    var requiresMMEURLCreation : Boolean
    val sourceRegion: MMECoordinateRegion?
    var gsd_cm: Double
    var dateCreatedSimpleStr : String
    var featureType : SubscriptionFeatureType
    var agency : String
    // scale between degrees and the integer tile coordinates used in tile names
    var multiplier: Double
    var hasAssociatedDEMOverlay : Boolean


    fun getDEMOverlay(application: MMEApplication): DEMOverlay?

    /**
     * Whether the data this source's stored entry depends on is in the terrain database; a source
     * that rests on no other data has it all.
     */
    fun hasAllDepedentSourceData(): Boolean = true

    /** Stores the data this source depends on when the terrain database lacks it. */
    fun verifyDepedentSourceData() {}

    fun findDirectionCharacter(str : String) : String{
        // This throws on an empty string.
        return str.substring(0, 1)
    }

    fun findNumericalCoordinate(str: String) : Double{
        val numericalString = str.substring(1)
        // This throws NumberFormatException if the text after the direction letter is not a
        // number.
        return numericalString.toDouble()

    }

    fun findLatitudePolarity(latStr : String) : Double{
        // determine polarity of coordinate, ie (positive or negative)
        var positionPolarityMultiplier = 1.0
        var directionCharacter =  findDirectionCharacter(latStr)
        // Any first character other than "N" counts as south, lowercase "n" included.
        if (directionCharacter == "N"){
            positionPolarityMultiplier = 1.0
        }
        else{
            positionPolarityMultiplier = -1.0
        }
        return positionPolarityMultiplier
    }

    fun findLongitudePolarity(lonStr : String) : Double{
        // determine polarity of coordinate, ie (positive or negative)
        var positionPolarityMultiplier = 1.0
        var directionCharacter =  findDirectionCharacter(lonStr)
        // Any first character other than "E" counts as west, lowercase "e" included.
        if (directionCharacter == "E"){
            positionPolarityMultiplier = 1.0
        }
        else{
            positionPolarityMultiplier = -1.0
        }
        return positionPolarityMultiplier
    }

    fun getLatStr(latInt : Int) : String {
        // Zero is written as "S0", and getLoc reads it back as latitude 0.
        val str = if (latInt < 0){
            "S" + ((-1 * latInt).toString())
        }
        else if(latInt == 0){
            "S" + (latInt.toString())
        }
        else{
            "N" + (latInt.toString())
        }
        return str
    }
    fun getLonStr(lonInt : Int) : String {

        // Zero is written as "W0", and getLoc reads it back as longitude 0.
        val str = if (lonInt < 0){
            "W" + ((-1 * lonInt).toString())
        }
        else if(lonInt == 0){
            "W" + (lonInt.toString())
        }
        else{
            "E" + (lonInt.toString())
        }
        return str
    }
    fun getLatStr(loc : MMELocation) : String{
        // tiles are named by their north-west corner, so latitude is rounded up
        val roundedValue: Double = Math.ceil(Math.rint(loc.coordinate.latitude * multiplier * 100000000.0) / 100000000.0)
        val cmBasedPosLatInt = roundedValue.toInt()
        return getLatStr(cmBasedPosLatInt)
    }

    fun getLonStr(loc : MMELocation) : String{
        // tiles are named by their north-west corner, so longitude is rounded down
        val roundedValue: Double = Math.floor(Math.rint(loc.coordinate.longitude * multiplier * 100000000.0) / 100000000.0)
        val cmBasedPosLongInt = roundedValue.toInt()
        return getLonStr(cmBasedPosLongInt)
    }

    fun getLoc(latStr: String, lonStr : String): MMELocation {
        val latFlag = findLatitudePolarity(latStr)
        val lonFlag = findLongitudePolarity(lonStr)
        val latStrNumerical = findNumericalCoordinate(latStr) * latFlag
        // This undoes the tile scale: with multiplier 10, "N445" gives latitude 44.5.
        val posLatDouble = latStrNumerical / multiplier
        val lonStrNumerical = findNumericalCoordinate(lonStr) * lonFlag
        val posLonDouble = lonStrNumerical / multiplier

        val loc = MMELocation(posLatDouble, posLonDouble, 0.0)
        return loc

    }

    fun getURL(loc : MMELocation, application: MMEApplication) : String?

    fun getURL(latStr : String, lonStr : String, application: MMEApplication) : String?

    fun getOriginLocation(locInit : MMELocation) : MMELocation{
        // This returns the tile's north-west corner: with multiplier 1, (44.3, -122.7) gives
        // (45.0, -123.0).
        val posLatFloat1 = Math.ceil(locInit.coordinate.latitude * multiplier)
        val posLatFloat = posLatFloat1 / multiplier
        val posLonFloat1 = Math.floor(locInit.coordinate.longitude * multiplier)
        val posLonFloat = posLonFloat1 / multiplier

        return MMELocation(posLatFloat, posLonFloat, 0.0)
    }
}
