/*
 * Abstract base for a drone connection handler. Subclasses supply connecting, teardown,
 * connection-status handling and camera creation, while the base keeps the observer list and
 * collects missing-component reports. A build starts in startBuildState, which resets the report
 * lists and hands control to a FlightControllerBuildState through findComponent. During the build,
 * foundMissingComponent appends reports. finishedBuild then tells every observer either that
 * myDrone is ready or that construction was denied, and the two missingComponents strings format
 * the collected reports.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState
import com.pridevan.dronekitlibrary.mmedrone.buildstates.states.FlightControllerBuildState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera

abstract class MMEDroneHandler {

    lateinit var activity: MMEActivity

    var componentBuildState: ComponentBuildState? = null

    var connectionTimer: MMETimer? = null

    var  ipAddress : String? = null

    var myDrone: MMEDrone? = null

    var registered = false

    var observers:MutableList<MMEDroneHandlerObserver> =  mutableListOf()

    var componentTitles : MutableList<String> = mutableListOf()
    var componentErrorMessages: MutableList<String> = mutableListOf()

    /**
     * Removing first means an observer added twice is kept only once, and it moves to the end, so
     * it is notified last.
     */
    fun add (observer: MMEDroneHandlerObserver) {
        this.remove(observer)
        observers.add(observer)
    }

    abstract fun connectToDrone(address:String?, appVersion: String)

    /**
     * Chooses by myDrone alone: when myDrone is null every observer gets
     * droneHandlerDeniedForConstruction with a fixed message, otherwise every observer gets
     * droneHandlerConnected. Observers stay registered either way.
     */
    fun finishedBuild(){

        myDrone?.let { drone ->
            for (observer in observers)
                observer.droneHandlerConnected(drone, this)

        } ?: run {
            for (observer in observers)
                observer.droneHandlerDeniedForConstruction("Uninitialized Drone", this)
        }

    }

    abstract fun destroy()

    abstract fun disassembleDelegates(andDisconnect: Boolean)

    /**
     * componentTitles and componentErrorMessages are parallel lists, so index i in both refers to
     * the same component; missingComponentsStrForAlert relies on this pairing.
     */
    fun foundMissingComponent(componentName:String, errorMessage:String) {
        componentErrorMessages.add(errorMessage)
        componentTitles.add(componentName)
    }

    abstract fun getCompanyName() : String

    abstract fun getConnectedDrone(): MMEDrone?

    val missingComponentsStrForAlert : String? get() {

        // Returns null when the lists are empty or their lengths differ. Otherwise each pair
        // becomes one line, so titles ["Camera"] and errors ["not found"] give "Camera : not
        // found\n".
        if (!(componentTitles.size != componentErrorMessages.size || componentTitles.size <= 0)) {
            var str =""
            for(i in 0..(componentErrorMessages.size -1)){

                str = str + componentTitles[i] + " : " + componentErrorMessages[i]
                str += "\n"
            }
            return str
        } else {
            return null
        }
    }

    val missingComponentsStrForLog: String? get(){

        if (componentTitles.size > 0) {
            var str  = "Missing: "
            for (i in 0 until componentTitles.size) {
                str = if(i == componentTitles.size - 1) {

                    str + componentTitles.get(i)
                } else {

                    str + componentTitles.get(i) + " - "
                }
            }

           // Every comma is dropped from the joined text, including commas inside titles. For
           // example, titles ["A,1","B"] give "Missing: A1 - B".
           return str.filterTo(StringBuilder(), {it != ','}).toString()
        } else {
            return null
        }
    }

    abstract fun makeCameraFromDetectedCamera(activityInit: MMEActivity,   completionHandler: ((MMECamera?) -> Unit))

    fun makeCameraFromSettings(activityInit: MMEActivity): MMECamera {

        // On the first call the default 6 is stored, so every later call reads a persisted value.
        // makeCameraFromSettingsNumber then turns the number into a camera.
        if (!activityInit.mmeUserDefaults.objectExists("settingCamera")) {
            activityInit.mmeUserDefaults.setIntegerValue(6, "settingCamera")
        }

        val camera = makeCameraFromSettingsNumber(activityInit.mmeUserDefaults.getIntegerValue("settingCamera"), activityInit)
        return camera
    }

    abstract fun makeCameraFromSettingsNumber(number: Int, activityInit: MMEActivity): MMECamera

    fun remove(observer: MMEDroneHandlerObserver){
        this.observers.remove(observer)
    }

    fun removeAllObservers(){
        observers.removeAll(observers)
    }

    abstract fun setConnectionWhenEnteringBackground(shouldClose: Boolean)

    fun startBuildState(drone: MMEDrone){

        // Fresh lists keep reports from an earlier build out of this one.
        componentTitles = mutableListOf()
        componentErrorMessages = mutableListOf()

        componentBuildState = FlightControllerBuildState(drone, this)
        componentBuildState?.findComponent()
    }

    abstract fun stopListeningToConnectionStatus()
}
