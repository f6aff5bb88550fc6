/*
 * Open, overridable holder for a heading in degrees and its base point type, defaulting to 0 and
 * USING_RC.
 */
package com.pridevan.dronekitlibrary.mmedrone

public open class MMEHeadingToDrone{

    open var headingInDegrees: Int= 0

    open var basePointType: MMEHeadingToDroneBasePointType = MMEHeadingToDroneBasePointType.USING_RC
}
