package com.pridevan.dronekitlibrary.mmedrone.buildstates

import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler

/**
 * <h1>Component Build State</h1>
 *
 * This template class is used to find all components in the drone.
 *
 * @see MMEDrone
 *
 * @property drone : MMEDrone : The MMEDrone that owns the components and execute commands.
 * @property handler : MMEDroneHandler : The controller of the build process to check when to go to the next state.
 * **/

abstract class ComponentBuildState(
    droneInit: MMEDrone,
    handlerInit: MMEDroneHandler
) {
    /**
     * States report a missing part through the handler instead of throwing, then advance; each
     * next state starts from inside the previous component's setup callback.
     */
    var drone: MMEDrone = droneInit
    var handler: MMEDroneHandler = handlerInit

    /** Find the component to initialize */
    abstract fun findComponent()

    /** sets the handler's next state, and then starts that state's [findComponent] method. **/
    abstract fun goToNext()
}
