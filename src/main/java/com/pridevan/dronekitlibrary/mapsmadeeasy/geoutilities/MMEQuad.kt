/*
 * Holds the four corner points of a quadrilateral and derives its axis-aligned bounding extents
 * from them.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint

class MMEQuad {

    var topLeft: MMEPoint
    var topRight: MMEPoint
    var botRight: MMEPoint
    var botLeft: MMEPoint

    constructor(topLeft: MMEPoint, topRight: MMEPoint, botRight: MMEPoint, botLeft: MMEPoint) {
        this.topLeft = topLeft
        this.topRight = topRight
        this.botRight = botRight
        this.botLeft = botLeft
    }

    /**
     * Each min/max getter starts from a ±999999999.0 sentinel and lets any corner beyond it
     * replace it, so the corner labels play no role in the result.
     */
    fun getMinX(): Double{
        var min: Double = 999999999.0
        if(topLeft.x < min){min = topLeft.x}
        if(topRight.x < min){min = topRight.x}
        if(botRight.x < min){min = botRight.x}
        if(botLeft.x < min){min = botLeft.x}
        return min
    }

    fun getMinY(): Double{
        var min: Double = 999999999.0
        if(topLeft.y < min){min = topLeft.y}
        if(topRight.y < min){min = topRight.y}
        if(botRight.y < min){min = botRight.y}
        if(botLeft.y < min){min = botLeft.y}
        return min
    }

    fun getMaxX(): Double{
        var max: Double = -999999999.0
        if(topLeft.x > max){max = topLeft.x}
        if(topRight.x > max){max = topRight.x}
        if(botRight.x > max){max = botRight.x}
        if(botLeft.x > max){max = botLeft.x}
        return max
    }

    fun getMaxY(): Double{
        var max: Double = -999999999.0
        if(topLeft.y > max){max = topLeft.y}
        if(topRight.y > max){max = topRight.y}
        if(botRight.y > max){max = botRight.y}
        if(botLeft.y > max){max = botLeft.y}
        return max
    }

    /**
     * Width and height are the spans of the bounding box, not the length of any one side: corner x
     * values 2, 5, 3 and 4 give 5 − 2 = 3.
     */
    fun getBiggestWidth(): Double{
        val mMaxX = getMaxX()
        val mMinX = getMinX()
        return mMaxX - mMinX
    }

    fun getBiggestHeight(): Double{
        val mMaxY = getMaxY()
        val mMinY = getMinY()
        return mMaxY - mMinY
    }
}
