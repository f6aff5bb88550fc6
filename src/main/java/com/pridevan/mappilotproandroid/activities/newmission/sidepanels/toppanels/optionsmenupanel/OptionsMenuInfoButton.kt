/*
 * Turns an image and its label into a toggle button for the options menu info row. A tap on either
 * view runs onButtonPress. It closes every satellite through the panel's presenter and clears the
 * highlight on every button in the info view. It then either opens this button's satellite view
 * and highlights the button, or, if the button was already highlighted, leaves everything closed.
 * Repeating timers can pulse the icon until highlight or endAnimatedHighlighting stops them.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMETimer

open class OptionsMenuInfoButton(
    optionsMenuInfoViewInit: OptionsMenuInfoView,
    satelliteView: SatelliteView? = null,
    imageViewInit: ImageView,
    textViewInit: TextView
) {

    /**
     * Drawable ids that highlight swaps between; both start at 0 and are open so a subclass can
     * supply its own.
     */
    open var highlightResource = 0
    open var normalResource = 0
    var isHighlighted = false
    var infoView: OptionsMenuInfoView = optionsMenuInfoViewInit
    var imageView: ImageView = imageViewInit
    var textView: TextView = textViewInit
    /**
     * Stays null until the presenter's addSatellites links a view; while it is null, a tap still
     * closes the others and toggles the highlight but opens nothing.
     */
    var satelliteView: SatelliteView?

    init {
        this.satelliteView = satelliteView

        // Add tap listeners to the image and text views
        imageViewInit.setOnClickListener { onButtonPress() }
        textViewInit.setOnClickListener { onButtonPress() }
    }

    open fun onButtonPress() {
        // Read before the loop below, because highlight overwrites isHighlighted.
        val wasHighlighted = isHighlighted

        infoView.panel.satellitePresenter.hideSatellites()

        // Un-highlight all buttons
        for (btn in infoView.allButtons) {
            btn.highlight(false)
        }

        // Show/hide the satellite view
        if (satelliteView != null) {
            if (wasHighlighted) {
                // Hide
                infoView.panel.activity.stopToImageToggleView.visibility = View.GONE
                infoView.panel.activity.activeConnectToggleView.visibility = View.GONE
            } else {
                // Show
                satelliteView!!.visibility = View.VISIBLE
                // hideSatellites may just have shown the direction indicator; it stays hidden
                // while a satellite is open.
                infoView.panel.directionIndicatorSatelliteView.visibility = View.GONE
            }
        }

        // Highlight/un-highlight this button
        highlight(!wasHighlighted)
    }

    open fun enable() {
        imageView.isEnabled = true
        textView.isEnabled = true
        imageView.alpha = 1.0f
        textView.alpha = 1.0f
    }

    /**
     * Half opacity marks the button as unavailable, and disabling both views stops them reacting
     * to taps.
     */
    open fun disable() {
        imageView.isEnabled = false
        textView.isEnabled = false
        imageView.alpha = 0.5f
        textView.alpha = 0.5f
    }

    /**
     * Also ends any pulse, so a tap that selects or clears the button stops the animation.
     */
    open fun highlight(highlighted: Boolean) {
        if (highlighted) {
            imageView.setImageResource(highlightResource)
            textView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            textView.setTextColor(Color.WHITE)
            imageView.setImageResource(normalResource)
        }

        isHighlighted = highlighted

        if (isAnimating) {
            endAnimatedHighlighting()
        }
    }

    //--------------------------------------------------------------------------------
    // Animating
    var isAnimating = false
    private var hideTimer: MMETimer? = null
    private var showTimer: MMETimer? = null
    /**
     * Any running timer pair is stopped first, so repeated calls do not stack pulses.
     */
    fun startAnimatedHighlighted(animationDurationMilliseconds: Int) {
        endAnimatedHighlighting()
        isAnimating = true

        // Make the button hide itself on loop to pulse the icon

        // Hide the button on a repeating timer
        hideTimer = MMETimer()
        // A late tick that arrives after isAnimating turns false restores full opacity instead of
        // fading.
        hideTimer!!.startRepeating(animationDurationMilliseconds) {
            if (isAnimating) {
                imageView.animate().alpha(0.0f)
            } else {
                imageView.alpha = 1.0f
                imageView.animate().cancel()
            }
        }

        // Show the button 1/4 of the way through the cycle
        showTimer = MMETimer()
        // For example, 2000 ms passes 500 and 2000; toInt truncates, so 1001 ms gives 250.
        showTimer!!.startRepeating((0.25 * animationDurationMilliseconds).toInt(), animationDurationMilliseconds) {
            if (isAnimating) {
                imageView.animate().alpha(1.0f)
            } else {
                imageView.alpha = 1.0f
                imageView.animate().cancel()
            }
        }
    }

    fun endAnimatedHighlighting() {
        if (hideTimer != null) { hideTimer!!.stop() }
        hideTimer = null

        if (showTimer != null) { showTimer!!.stop() }
        showTimer = null

        isAnimating = false

        imageView.animate().cancel()
    }
}
