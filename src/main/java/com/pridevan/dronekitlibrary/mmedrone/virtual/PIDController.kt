package com.pridevan.dronekitlibrary.mmedrone.virtual

open class PIDController (
    kpInit: Double, // Proportional component gain
    kdInit: Double, // Derivative component gain
    kiInit: Double, // Integral component gain
    maxOutputInit: Double, //Maximum output this PID can generate
    minOutputInit: Double // Minimum output this PID can generate
){
    internal var Kp = 0.0// Proportional component gain
    internal var Kd = 0.0// Derivative component gain
    internal var Ki = 0.0// Integral component gain
    internal var prevError = 0.0 // Value of error in the previous time step
    internal var totalError = 0.0 // Value of the cumulative error in all time step
    internal var maxOutput = 0.0 //Maximum output this PID can generate
    internal var minOutput = 0.0 //Minimum output this PID can generate

    init {
        Kp = kpInit// Proportional component gain
        Kd = kdInit// Derivative component gain
        Ki = kiInit// Integral component gain
        prevError = 0.0 // Value of error in the previous time step
        totalError = 0.0 // Value of the cumulative error in all time step
        maxOutput = maxOutputInit
        minOutput = minOutputInit
    }

    /**
     * Computes the output for one step. The integral uses only the error summed over earlier
     * steps. Example: Kp=1, Ki=0.5, Kd=0, desired 10, measured 8, step 0.1 on fresh state gives
     * 2.0, and totalError then becomes 0.2.
     */
    fun findOutput(measuredValue:Double, desiredValue:Double, shouldReset:Boolean, timeStep:Double):Double{ // measured, desired

        // Error calculation
        val error = desiredValue - measuredValue // Error between the desired values and measured values

        // Proportional component
        val pComponent = Kp * error // Multiply the proportional error by the proportional gain
        // Derivative component
        val dComponent = Kd *((error - prevError)/timeStep) // Multiply the derivative change in error by the derivative gain
        // Integral component
        val iComponent = Ki * totalError // Multiply the integral change in error by the integral gain

        //final output
        var finalOutput = pComponent + dComponent + iComponent // Take the algebraic sum of the proportional component, derivative component and integral component

        // if the final output is bigger than the max or smaller than the min
        // replace with max or min
        if( finalOutput < minOutput) {
            // Min is checked before max. A zero timeStep with an unchanged error gives NaN, which
            // fails both checks and is returned as is.
            finalOutput = minOutput
        }
        else if (finalOutput > maxOutput) {
            finalOutput = maxOutput
        }

        // If the reset flag is set, reset total and previous errors
        if(shouldReset){
            // The reset runs after the output is computed, so this call still uses the old
            // history. The state then restarts from this step's error.
            prevError = 0.0
            totalError = 0.0
        }

        // Update the prevError for the next time step
        prevError = error
        // Update the total error for the next time step
        totalError = totalError + error * timeStep
        return finalOutput
    }
}
