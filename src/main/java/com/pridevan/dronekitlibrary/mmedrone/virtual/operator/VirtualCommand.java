/*
 * Mutable holder for one control output: v-prefixed pitch, yaw, roll and altitude values,
 * a-prefixed pitch, roll and yaw values, and one flag each for pitch, roll and yaw, which
 * delegates receive through newOutput or newVirtualPIDOutput. No value is checked or clamped here.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator;

public final class VirtualCommand {

    private double vpitch;

    public final double getVpitch() {
        return vpitch;
    }

    public final void setVpitch(double vpitch) {
        this.vpitch = vpitch;
    }

    private double vyaw;

    public final double getVyaw() {
        return vyaw;
    }

    public final void setVyaw(double vyaw) {
        this.vyaw = vyaw;
    }

    private double vroll;

    public final double getVroll() {
        return vroll;
    }

    public final void setVroll(double vroll) {
        this.vroll = vroll;
    }

    /**
     * Altitude has only a v-value, with no a-value and no matching flag.
     */
    private double valtitude;

    public final double getValtitude() {
        return valtitude;
    }

    public final void setValtitude(double valtitude) {
        this.valtitude = valtitude;
    }

    private double apitch;

    public final double getApitch() {
        return apitch;
    }

    public final void setApitch(double apitch) {
        this.apitch = apitch;
    }

    private double ayaw;

    public final double getAyaw() {
        return ayaw;
    }

    public final void setAyaw(double ayaw) {
        this.ayaw = ayaw;
    }

    private double aroll;

    public final double getAroll() {
        return aroll;
    }

    public final void setAroll(double aroll) {
        this.aroll = aroll;
    }

    /**
     * Defaults to false: the constructor never sets this flag or the other two, so callers must
     * set them after construction.
     */
    private boolean pitchIsVelocity;

    public final boolean getPitchIsVelocity() {
        return pitchIsVelocity;
    }

    public final void setPitchIsVelocity(boolean pitchIsVelocity) {
        this.pitchIsVelocity = pitchIsVelocity;
    }

    private boolean rollIsVelocity;

    public final boolean getRollIsVelocity() {
        return rollIsVelocity;
    }

    public final void setRollIsVelocity(boolean rollIsVelocity) {
        this.rollIsVelocity = rollIsVelocity;
    }

    private boolean yawIsVelocity;

    public final boolean getYawIsVelocity() {
        return yawIsVelocity;
    }

    public final void setYawIsVelocity(boolean yawIsVelocity) {
        this.yawIsVelocity = yawIsVelocity;
    }

    /**
     * The a-values take their arguments in a different order from the v-values: apitch, aroll,
     * ayaw against vpitch, vyaw, vroll, so swapping positional arguments silently swaps yaw and
     * roll.
     */
    public VirtualCommand(double vpitch, double vyaw, double vroll, double valtitude, double apitch, double aroll, double ayaw) {
        this.vpitch = vpitch;
        this.vyaw = vyaw;
        this.vroll = vroll;
        this.valtitude = valtitude;
        this.apitch = apitch;
        this.aroll = aroll;
        this.ayaw = ayaw;
    }

}
