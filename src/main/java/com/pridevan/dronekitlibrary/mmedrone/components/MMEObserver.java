package com.pridevan.dronekitlibrary.mmedrone.components;

/**
 * Interface common to any of the types of objects that can be an observer of a drone.
 */
public interface MMEObserver {
    /**
     * Lets a drone's observers be flagged as UI observers or not.
     */
    boolean isUIObserver();

    void setUIObserver(boolean isUIObserver);
}
