/*
 * Computes a clamped proportional-integral-derivative output from the gap between a desired and a
 * current value. Each findOutput call reads the gains, the limits and two pieces of remembered
 * state, prevError and totalError, then updates that state, so one instance serves a single
 * control loop and must be called in time order.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower;

/**
 * PID Controller.
 */
public class PIDController {

    private double Kp;
    private double Kd;
    private double Ki;
    private double prevError;
    private double totalError;
    private double maxOutput;
    private double minOutput;

    public double getKp$dronekitlibrary_release() {
        return this.Kp;
    }

    public void setKp$dronekitlibrary_release(double kp) {
        this.Kp = kp;
    }

    public double getKd$dronekitlibrary_release() {
        return this.Kd;
    }

    public void setKd$dronekitlibrary_release(double kd) {
        this.Kd = kd;
    }

    public double getKi$dronekitlibrary_release() {
        return this.Ki;
    }

    public void setKi$dronekitlibrary_release(double ki) {
        this.Ki = ki;
    }

    public double getPrevError$dronekitlibrary_release() {
        return this.prevError;
    }

    public void setPrevError$dronekitlibrary_release(double prevError) {
        this.prevError = prevError;
    }

    public double getTotalError$dronekitlibrary_release() {
        return this.totalError;
    }

    public void setTotalError$dronekitlibrary_release(double totalError) {
        this.totalError = totalError;
    }

    public double getMaxOutput$dronekitlibrary_release() {
        return this.maxOutput;
    }

    public void setMaxOutput$dronekitlibrary_release(double maxOutput) {
        this.maxOutput = maxOutput;
    }

    public double getMinOutput$dronekitlibrary_release() {
        return this.minOutput;
    }

    public void setMinOutput$dronekitlibrary_release(double minOutput) {
        this.minOutput = minOutput;
    }

    /**
     * Note the order: Kd comes before Ki, and maxOutput before minOutput.
     */
    public PIDController(double Kp, double Kd, double Ki, double maxOutput, double minOutput) {
        this.Kp = Kp;
        this.Kd = Kd;
        this.Ki = Ki;
        this.maxOutput = maxOutput;
        this.minOutput = minOutput;
    }

    public double findOutput(double current, double desired, boolean reset, double timeDiff) {
        // Current error
        double value = desired - current;
        // Example: Kp 1, Kd 0.5, Ki 0.1, prevError 2, totalError 4, current 0, desired 3 and
        // timeDiff 0.5 give value 3 and out = 3 + 0.5*(1/0.5) + 0.1*4 = 4.4; a maxOutput of 4
        // clamps it to 4. timeDiff must be nonzero, or the derivative term divides by zero.
        double out = (this.getKp$dronekitlibrary_release() * value) +
                (this.getKd$dronekitlibrary_release() * ((value -
                        this.getPrevError$dronekitlibrary_release()) / timeDiff)) +
                (this.getKi$dronekitlibrary_release() * this.getTotalError$dronekitlibrary_release());
        // Limiting out
        if (out < this.getMinOutput$dronekitlibrary_release()) {
            out = this.getMinOutput$dronekitlibrary_release();
        } else if (out > this.getMaxOutput$dronekitlibrary_release()) {
            out = this.getMaxOutput$dronekitlibrary_release();
        }
        // Reset?
        if (reset) {
            this.setPrevError$dronekitlibrary_release(0.0);
            this.setTotalError$dronekitlibrary_release(0.0);
        }
        // This value now becomes the previous error
        this.setPrevError$dronekitlibrary_release(value);
        // Accumulate Error
        this.setTotalError$dronekitlibrary_release(this.getTotalError$dronekitlibrary_release() + (value * timeDiff));
        // Return Output
        return out;
    }
}
