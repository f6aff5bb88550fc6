/*
 * Shows the opened content of the exit panel. A tap on the text, a tap on the view itself or a
 * single tap from the gesture delegate all go back to the main menu. Horizontal swipes close or
 * reopen the owning panel. It uses the panel property from InfoView, which ExitPanel sets after
 * inflating this view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView

class ExitInfoView(context: Context, attrs:AttributeSet):InfoView(context, attrs), GestureControlDelegate {
    var textView: TextView

    init {
        inflate(context, R.layout.view_info_exit, this)
        textView = findViewById(R.id.textView)

        // A clickable child view takes its own clicks, so the text view needs the same exit action
        // as the view around it.
        textView.setOnClickListener{
            panel.activity.goBackToMainMenu()
        }

        setOnClickListener{
            panel.activity.goBackToMainMenu()
        }


        GestureControl().initialize(this, this, this)

    }


    override fun onSingleTap() {
        panel.activity.goBackToMainMenu()
    }

    override fun swipeLeftToRight() {
        panel.animateClosed()
    }

    override fun swipeRightToLeft() {
        panel.animateOpen()
    }
}
