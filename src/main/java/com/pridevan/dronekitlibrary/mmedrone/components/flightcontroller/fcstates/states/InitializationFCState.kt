package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager

class InitializationFCState(flightControllerInit: MMEFlightController): CommonFCState(flightControllerInit) {
    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState){
        super.fcUpdatedWithState(stateInit)
        // Once the aircraft has a valid location, let the observers know we have a GPS lock.
        val location = stateInit.acLocation
        if(location != null){
            // Any non-negative satellite count passes, so in practice location validity alone
            // decides the lock.
            if(location.isValid && stateInit.numOfSatallites >= 0) {
                flightController.observers.forEach{
                    it.flightControllerGPSLock(location)
                }
                // Get the arc second dictionary now that we have a location

                try{

                    // Failures here are swallowed so that a dictionary error never blocks the move
                    // to NeutralFCState below.
                    flightController.activity.terrainDataSourceManager.dataSource?.let {
                        ArcSecDictionaryManager(null, flightController.activity.accountManager, it).let {
                            it.getArcSecDictionary(location, 9.0)
                        }
                    }

                }catch (e:Exception){
                    // Database errors are ignored.
                }

                // Switches state without calling transitionWithState, so observers get no
                // transition message.
                goToNextState()
            }
        }else{
            // If the acLocation is empty then report that
            Log.d("SATS", "FlightController: aclocation is null")
        }
    }

    override fun goToNextState() {
        flightController.fcState = NeutralFCState(flightController)
    }
}
