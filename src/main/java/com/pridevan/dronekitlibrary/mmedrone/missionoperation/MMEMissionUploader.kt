/*
 * Holds the observers for mission uploads, managed by add, remove and removeAllObservers.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

interface MMEMissionUploader {
    var observers: MutableList<MMEMissionUploaderObserver>
    fun add(observer: MMEMissionUploaderObserver)
    fun remove(observer: MMEMissionUploaderObserver)
    fun removeAllObservers()
}
