/*
 * Runs the exit control as a panel with two states: the pull view is shown when the panel is
 * closed, and the info view is shown when it is open. Each change is made through SidePanel's
 * animation plus a visibility swap. During init the panel assigns itself to both child views, and
 * their callbacks need that before they can reach it. It then closes itself after 250 ms. Each
 * open schedules a close 3000 ms later, so the panel drops back to its pull view unless the user
 * exits first.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class ExitPanel(context:Context, attrs:AttributeSet):SidePanel(context, attrs), GestureControlDelegate {

    var infoView : ExitInfoView
    var pullView : ExitPullView

    init {
        inflate(context, R.layout.panel_exit, this)

        infoView = findViewById(R.id.exitInfoView)
        pullView = findViewById(R.id.exitPullView)

        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this,this,this)
        changeDistance = 25f

        MMETimer().startDelay(250, {
            animateClosed()
        })


    }


    override fun animateClosed() {
        super.animateClosed()

        pullView.visibility = View.VISIBLE
        infoView.visibility = View.GONE



    }

    override fun animateOpen() {
        super.animateOpen()

        pullView.visibility = View.GONE
        infoView.visibility = View.VISIBLE

        MMETimer().startDelay(3000, {
            animateClosed()
        })


    }






    /**
     * The info view's visibility stands in for the open state. A tap on a closed panel opens it,
     * and a tap while it is open leaves for the main menu.
     */
    override fun onSingleTap() {
        if (infoView.visibility == View.VISIBLE ){
            activity.goBackToMainMenu()
        }
        else{
            animateOpen()
        }

    }


    override fun swipeLeftToRight() {
        animateClosed()
    }

    override fun swipeRightToLeft() {
        animateOpen()

    }



}
