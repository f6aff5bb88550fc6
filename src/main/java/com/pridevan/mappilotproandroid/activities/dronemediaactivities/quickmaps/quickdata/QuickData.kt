/*
 * Holds one image's bitmaps, processing info and corner locations, plus an optional ImageView
 * whose foreground drawable shows two flags: selected and showingBorder. The selected drawable
 * takes precedence. Removing the plain border reapplies the selected one, and removing the
 * selected border restores the plain one if showingBorder is set. When imageview is null, the safe
 * calls skip every drawable change and only the flags update.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata

import android.graphics.Bitmap
import android.widget.ImageView

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.mappilotproandroid.R

/**
 * The init block copies the arguments; warpedBitmap and quad start null.
 */
class QuickData(originalBitmapInit: Bitmap?, thumbBitmapInit: Bitmap?, processInfoInit: MissionImageProcessInfo, cornersInit: List<MMELocation>) {
    var selected = false
    var showingBorder = false
    var originalBitmap: Bitmap? = null
    var warpedBitmap: Bitmap? = null
    var thumbBitmap: Bitmap? = null
    var corners: List<MMELocation>
    var imageview: ImageView? = null
    var processInfo: MissionImageProcessInfo
    var quad: MMEQuad? = null

    init {
        originalBitmap = originalBitmapInit
        thumbBitmap = thumbBitmapInit
        processInfo = processInfoInit
        corners = cornersInit
    }

    /**
     * A selected image keeps its selected drawable, but the flag is still set so the plain border
     * returns after deselection.
     */
    fun addBorder() {
        if (selected == false) {
            imageview?.foreground = imageview?.resources?.getDrawable(R.drawable.image_black_background, null)
        }
        showingBorder = true
    }

    /**
     * bringToFront raises the view above its siblings in the same parent before the highlight is
     * applied.
     */
    fun addSelectedBorder() {
        imageview?.bringToFront()
        imageview?.foreground = imageview?.resources?.getDrawable(R.drawable.selected_image_background, null)
    }

    fun removeBorder() {
        imageview?.foreground = imageview?.resources?.getDrawable(R.drawable.deselected_image_background, null)
        showingBorder = false

        if (selected) {
            addSelectedBorder()
        }
    }

    fun removeSelectedBorder() {
        imageview?.foreground = imageview?.resources?.getDrawable(R.drawable.deselected_image_background, null)
        selected = false
        if (showingBorder) {
            print("MPPRO: QuickMapImage: add border after removing selected border")
            addBorder()
        }
    }

    fun setBorders(forBorders: Boolean) {
        if (forBorders) {
            addBorder()
        } else {
            removeBorder()
        }
    }

    fun wantsToDeselect() {
        selected = false
        removeSelectedBorder()
    }

    fun wantsToSelect() {
        selected = true
        addSelectedBorder()
    }
}
