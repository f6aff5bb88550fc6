package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Superclass for the content view inside a side panel
 */

open class InfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * The panel that holds this view; it assigns itself here before any gesture arrives.
     */
    lateinit var panel: SidePanel
}
