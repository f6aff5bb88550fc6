/*
 * Records how a mission ended: the exit type, the exit location, the survey corner target index
 * and whether surveying was under way. Constructor arguments are stored in mutable properties.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

public class MMEMissionExitEvent(typeInit: MMEMissionExitType, loc: MMELocation, index:Int, wasSurveying: Boolean){

    var type : MMEMissionExitType = typeInit
    var exitLocation: MMELocation = loc
    var surveyCornerTargetIndex: Int = index
    var surveying: Boolean = wasSurveying
}
