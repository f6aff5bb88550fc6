/*
 * Shows a mission's photos as a quick map laid over a container, with a list of the same images
 * beside it. onCreate reads the processing info named by the "MissionUUID" extra. preload then
 * starts a terrain session from the ground photo and asks for an arc-sec dictionary, and
 * madeDictionary, called back as the delegate, passes the tiles to startQuickData. That builds the
 * QuickData set, fills the list, and posts initializeHolderView, which sizes a holder layout to
 * the mission's aspect ratio and places one ImageView per warped bitmap in it. Taps select an
 * image and scroll the list to it, drags move the holder, and the zoom buttons scale it between
 * 0.6 and 5.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEMapRect
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManagerDelegate
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.DeltaMeters
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickDataHandler

import java.util.Calendar

class QuickMapActivity : MMEActivity(), ArcSecDictionaryManagerDelegate {

    /**
     * Empty until startQuickData replaces it, so the borders button and the tap lookup do nothing
     * before then.
     */
    private var myQuickDataSet: List<QuickData> = listOf()
    lateinit var listAdapter: QuickMapImageListAdapter
    lateinit var listView: ListView
    private lateinit var bordersButton: ImageView
    private lateinit var tableToggleButton: ImageView
    private lateinit var loadingSymbol: ProgressBar
    /**
     * Set in the file-read callback in onCreate just before preload runs; madeDictionary and
     * startQuickData read it, so they must not run earlier.
     */
    private lateinit var processingInfo: MissionImagesProcessingInfo
    /**
     * Created by initializeHolderView and null until then, so zoom and recenter clicks made before
     * the map is built change no view.
     */
    private var holderView: ConstraintLayout? = null
    /**
     * The holder frame computed when the map is built, which the recenter button restores.
     */
    private var initialRect: MMEMapRect? = null
    /**
     * At most one image is selected at a time; the previous one is deselected before a new one is
     * selected.
     */
    private var selectedQuickData: QuickData? = null
    /**
     * Row index of the last tapped image, or null after the same image is tapped twice in a row.
     */
    private var selectedIndexPath: Int? = null // in listview
    private var addBorders: Boolean = false
    /**
     * Current holder scale, kept between 0.6 and 5 by the zoom listeners and reset to 1 by
     * recenter.
     */
    private var holderViewScale = 1f
    private lateinit var stitchZoomPlusImageView: ImageView
    private lateinit var stitchZoomMinusImageView: ImageView
    /**
     * Position of the current ACTION_DOWN, used by handleTouch as the origin for move offsets.
     */
    private var x: Float = 0f
    private var y: Float = 0f
    private var dx: Float = 0f
    private var dy: Float = 0f
    /**
     * Time of the last ACTION_DOWN in milliseconds, used to tell a tap from a drag.
     */
    private var startClickTime: Long = 0



    // Initialize
    private fun preload() {
        // Only the ground photo's latitude and longitude are used; altitude is passed as zero.
        val startingLocation = processingInfo.getGroundPhoto()?.scraped_image_info?.let {
            MMELocation(
                it.lat,
                it.lon,
                0.0)
        } ?: run {
            // Without a ground photo there is no start point for the terrain request. The user is
            // alerted, the activity finishes when OK is pressed, and the return skips the session.
            val mmeamp = MMEAlertMessagePackage(this)
            mmeamp.title = resources.getString(R.string.quick_map_error_title)
            mmeamp.message = resources.getString(R.string.quick_map_error_missing_ground_photo)
            mmeamp.addOKButton {
                this.finish()
            }
            messageManager.present(mmeamp, true)
            return
        }
        // The dictionary manager gets this activity as its delegate, so the result comes back
        // through madeDictionary.
        terrainDataSourceManager.startASession(startingLocation) { _ ->
            val dictManager = ArcSecDictionaryManager(
                this,
                this.accountManager,
                terrainDataSourceManager.getStaticSRTMSource())

            dictManager.getArcSecDictionary(startingLocation, 9.0)
        }
    }

    private fun handleTouch(v: View, event: MotionEvent, quickData: QuickData) {
        // Acts only when pointer id 0 is at index 0, so the first finger down is the one being
        // tracked.
        if (event.findPointerIndex(0) == 0) {
            val eventaction = event.action
            if (eventaction == MotionEvent.ACTION_DOWN) {
                startClickTime = Calendar.getInstance().timeInMillis
                x = event.x
                y = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // A tap is a down and an up less than 200 ms apart; e.g. down at 1000 ms and up at
                // 1150 ms selects the image, while an up at 1300 ms does not.
                val clickDuration = Calendar.getInstance().timeInMillis - startClickTime
                // A short press counts as a tap on the image
                if(clickDuration < 200L) {
                    userTouchedAQuickMapImage(quickData)
                }
            }
            // The view passed in is the holder, so dragging any image moves the whole map by the
            // offset from the down point.
            if (event.action == MotionEvent.ACTION_MOVE) {
                dx = event.getX(0) - x
                dy = event.getY(0) - y
                v.x += dx
                v.y += dy
            }
        }
        super.onTouchEvent(event)
    }

    /**
     * Must run after the container is laid out, because the container's width and height set the
     * holder's frame; startQuickData posts it for that reason.
     */
    private fun initializeHolderView(quickDataSet: List<QuickData>) {
        val container = this.findViewById<ConstraintLayout>(R.id.myLayout)
        val extents = QuickDataHandler().findExtents(quickDataSet)
        val deltaMeters = QuickDataHandler().findDeltaMeters(extents)
        val rect = makeContainerRect(deltaMeters, MMESize(container.width.toDouble(), container.height.toDouble()))
        this.initialRect = rect
        val holderLayout = ConstraintLayout(this)
        this.holderView = holderLayout
        // Index 0 puts the holder first among the container's children, so it is drawn beneath the
        // views declared in the layout file.
        container.addView(holderLayout, 0)
        // addView supplies the holder's layout params, which are null before that call, so the
        // size is set only after adding.
        holderLayout.layoutParams?.width = rect.size.width.toInt()
        holderLayout.layoutParams?.height = rect.size.height.toInt()
        holderLayout.x = rect.origin.x.toFloat()
        holderLayout.y = rect.origin.y.toFloat()

        // The quads read below are used as pixel positions inside the holder, so adjust must run
        // on the set before the image views are placed.
        QuickDataHandler().adjust(
            quickDataSet,
            extents,
            MMESize(rect.size.width, rect.size.height))
        for (quickData in quickDataSet) {
            // Entries without a warped bitmap get no image view, so showQuickData and
            // hideQuickData leave them untouched.
            quickData.warpedBitmap?.let {
                val newImageView = ImageView(holderView!!.context)
                newImageView.setImageBitmap(it)
                holderView?.addView(newImageView)
                // A missing quad falls back to a zero-size view at the holder's origin.
                val quad = quickData.quad ?: MMEQuad(
                    MMEPoint(0.0, 0.0),
                    MMEPoint(0.0, 0.0),
                    MMEPoint(0.0, 0.0),
                    MMEPoint(0.0, 0.0))
                newImageView.layoutParams.width = quad.getBiggestWidth().toInt()
                newImageView.layoutParams.height = quad.getBiggestHeight().toInt()
                newImageView.x = quad.getMinX().toFloat()
                newImageView.y = quad.getMinY().toFloat()
                newImageView.scaleType = ImageView.ScaleType.MATRIX
                quickData.imageview = newImageView
                // Returning true consumes the event, so the view keeps receiving the move and up
                // events that follow the down.
                newImageView.setOnTouchListener { _, event ->
                    handleTouch(holderView!!, event, quickData)
                    true }
                newImageView.requestLayout()
                holderView?.requestLayout()
            }
        }

        // Hides the blurred backdrop and spinner that have been shown since onCreate, now that the
        // map is in place.
        this.findViewById<View>(R.id.gaussianBackground).visibility = View.INVISIBLE
        this.loadingSymbol.visibility = View.INVISIBLE
    }

    /**
     * Fits a rectangle with the mission's aspect ratio into the frame. The height starts at 80
     * percent of the frame's shorter side, and the width is that value divided by factor, centred
     * in the frame. For a 1000 by 600 frame and factor 0.5, the height is 480 and the width 960,
     * placed at 20, 60. If a side overflows, both sides are scaled so that side fills the frame,
     * and the origin becomes 0, 0. With factor 0.25 the width would be 1920, so the result is 1000
     * by 250.
     */
    private fun makeContainerRect(deltaMeters: DeltaMeters, defaultFrame: MMESize): MMEMapRect {
        // Double division, so a zero span gives Infinity or NaN here rather than an exception. The
        // factor is the north-south meters over the east-west meters of the mission extents, the
        // height over the width of a map that places images linearly in degrees.
        val factor = deltaMeters.deltaLatMeters / deltaMeters.deltaLonMeters
        Log.d("QUAD", "Factor = " + factor)
        val minLength = findMinSideLength(defaultFrame)
        Log.d("QUAD", "minside length = " + minLength)
        val usableLength = (minLength * 0.8) / factor
        Log.d("QUAD", "usable length = " + usableLength)
        // The factor divides out, so the height is always 0.8 times the shorter side here.
        val usableHeight = (usableLength * factor)
        var out: MMEMapRect
        out = MMEMapRect(MMEPoint((defaultFrame.width / 2) - (usableLength) / 2,(defaultFrame.height / 2) - (usableHeight) / 2), MMESize(usableLength, usableHeight))
        // The sides are checked in order. Scaling down to fit the width also shrinks the height,
        // so the height cannot overflow afterwards.
        if (out.size.width > defaultFrame.width) {
            val switchFactor: Double = defaultFrame.width / out.size.width
            out = MMEMapRect(MMEPoint(0.0, 0.0), MMESize(defaultFrame.width, out.size.height * switchFactor))
        } else if (out.size.height > defaultFrame.height) {
            val switchFactor: Double = defaultFrame.height / out.size.height
            out = MMEMapRect(MMEPoint(0.0, 0.0), MMESize(out.size.width * switchFactor, defaultFrame.height))
        }
        return out
    }

    /**
     * When the sides are equal it returns the height, which is the same value.
     */
    private fun findMinSideLength(rect: MMESize): Double {
        return if (rect.width < rect.height) {
            rect.width
        } else {
            rect.height
        }
    }

    /**
     * Exact equality with 0.6 and 5 works because the zoom listeners assign exactly these values
     * when they clamp; any other scale leaves both buttons enabled.
     */
    private fun checkZoomButtonEnabling() {
        if (holderViewScale == .6f) {
            stitchZoomMinusImageView.isEnabled = false
            stitchZoomMinusImageView.alpha = 0.5f
        } else {
            stitchZoomMinusImageView.isEnabled = true
            stitchZoomMinusImageView.alpha = 1.0f
        }
        if (holderViewScale == 5f) {
            stitchZoomPlusImageView.isEnabled = false
            stitchZoomPlusImageView.alpha = 0.5f
        } else {
            stitchZoomPlusImageView.isEnabled = true
            stitchZoomPlusImageView.alpha = 1.0f
        }
     }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_quick)
        listView = findViewById(R.id.QuickMapImagesListView)
        findViewById<TextView>(R.id.BackTextView).setOnClickListener {
            onBackButton()
        }
        bordersButton = findViewById(R.id.borderToggleImageView)
        bordersButton.setOnClickListener {
            onBordersButton()
        }
        tableToggleButton = findViewById(R.id.tableToggleImageView)
        tableToggleButton.setOnClickListener {
            onTableButton()
        }
        findViewById<ImageView>(R.id.stitchReCenterImageView).setOnClickListener {
            // Restores scale 1 and, once the holder exists, its size and position from
            // initialRect.
            holderViewScale = 1f
            holderView?.scaleX = 1f
            holderView?.scaleY = holderViewScale
            initialRect?.let {
                holderView?.layoutParams?.width = it.size.width.toInt()
                holderView?.layoutParams?.height = it.size.height.toInt()
                holderView?.x = it.origin.x.toFloat()
                holderView?.y = it.origin.y.toFloat()
            }
            checkZoomButtonEnabling()
        }

        loadingSymbol = findViewById(R.id.quickMapLoadingSymbol)
        this.findViewById<View>(R.id.gaussianBackground).visibility = View.VISIBLE
        stitchZoomPlusImageView = findViewById(R.id.stitchZoomPlusImageView)
        stitchZoomMinusImageView = findViewById(R.id.stitchZoomMinusImageView)
        stitchZoomPlusImageView.setOnClickListener {
            // Each press raises the scale by 0.1, clamped at 5.
            holderViewScale += 0.1f
            if(holderViewScale >= 5f) {
                holderViewScale = 5f
            }
            holderView?.scaleX = holderViewScale
            holderView?.scaleY = holderViewScale
            checkZoomButtonEnabling()
        }
        stitchZoomMinusImageView.setOnClickListener {
            // Each press lowers the scale by 0.1, clamped at 0.6.
            holderViewScale -= 0.1f
            if(holderViewScale <= .6f) {
                holderViewScale = 0.6f
            }
            holderView?.scaleX =  holderViewScale
            holderView?.scaleY =  holderViewScale
            checkZoomButtonEnabling()
        }

        // Without extras or a "MissionUUID" string nothing is loaded, and the backdrop and spinner
        // stay visible.
        this.intent.extras?.let {
            it.getString("MissionUUID")?.let { missionUUID ->
                MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(this.accountManager.application, missionUUID)) { readProcessingInfo ->
                    this.processingInfo = readProcessingInfo
                    preload()
                }
            }
        }
        hideSystemBarsa()
        this.messageManager = AndroidAlertMessageManager(this)
    }
    ////Callbacks
    override fun madeDictionary(
        dict: Map<String, MMEArcSecTile>?,
        dataSource: TerrainDataSource,
        error: MMEError?) {
        // A null dictionary ends the screen with an alert. The sample mission is the exception: it
        // continues with an empty tile map.
        if (dict != null) {
            startQuickData(dataSource, dict)
        } else {
            if (this.processingInfo.missionUUID != "SAMPLE_MISSION_UUID") {
                val mmeamp = MMEAlertMessagePackage(this)
                mmeamp.title = resources.getString(R.string.quick_map_error_title)
                mmeamp.message = resources.getString(R.string.quick_map_error_no_terrain_data)
                mmeamp.addOKButton {
                    this.finish()
                }
                messageManager.present(mmeamp, true)
            } else {  // In sample mode...
                startQuickData(dataSource, mutableMapOf())
            }
        }
    }

    /**
     * Builds the image set from the processing info and terrain tiles, then sets up both the map
     * and the list from that one set.
     */
    private fun startQuickData(dataSource: TerrainDataSource, imageDict: Map<String, MMEArcSecTile>) {
        val quickDataHandler = QuickDataHandler()
        val myQuickDataSet = quickDataHandler.initializeQuickData(
            this,
            processingInfo,
            dataSource,
            imageDict)
        this.myQuickDataSet = myQuickDataSet
        // Posted to the container, so it runs once the container is laid out and has its size
        findViewById<View>(R.id.myLayout).post { initializeHolderView(myQuickDataSet) }
        listAdapter = QuickMapImageListAdapter(this, myQuickDataSet)
        listAdapter.activityInit = this
        listView.setAdapter(listAdapter)
    }

    /**
     * Tapping the selected image deselects it, and tapping another image deselects the previous
     * one first. The method then finds the tapped image's row, rebuilds the adapter and scrolls to
     * that row. The row index also toggles: tapping the image in row 3 sets selectedIndexPath to
     * 3, and tapping it again sets it to null.
     */
    fun userTouchedAQuickMapImage(quickData: QuickData) {
        if (quickData.selected){
            quickData.wantsToDeselect()
            selectedQuickData = null
        } else {
            selectedQuickData?.wantsToDeselect()
            quickData.wantsToSelect()
            selectedQuickData = quickData
        }
        var count = 0
        for (image in myQuickDataSet){
            // Rows are matched by processInfo.name; the first match wins, and the loop stops
            // there.
            if(quickData.processInfo.name == image.processInfo.name) {
                listAdapter = QuickMapImageListAdapter(this, myQuickDataSet)
                listAdapter.activityInit = this
                listView.setAdapter(listAdapter)
                listView.setSelection(count)
                selectedIndexPath?.let {
                    selectedIndexPath =  if(it == count) {
                        null
                    } else {
                        count
                    }
                } ?: run {
                    selectedIndexPath = count
                }
                break
            }
            count += 1
        }
    }

    /**
     * Only alpha changes, so the view keeps its size and position in the holder.
     */
    fun showQuickData(quickData: QuickData) {
        quickData.imageview?.alpha = 1f
    }

    fun hideQuickData(quickData: QuickData) {
        quickData.imageview?.alpha = 0f
    }

    fun onBackButton() {
        this.finish()
    }

    private fun onBordersButton(){
        // One flag applies to every image, so all images gain or lose borders together.
        addBorders = !addBorders
        for (quickData in myQuickDataSet) {
            quickData.setBorders(addBorders)
        }
    }
    private fun onTableButton() {
        // GONE removes the list from the layout, rather than only hiding it.
        listView.visibility = if (listView.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
