/*
 * Implements MMEMissionUploader by holding a mutable list of uploader observers that starts out
 * empty.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

class MMEDefaultMissionUploader : MMEMissionUploader {
    override var observers: MutableList<MMEMissionUploaderObserver> = mutableListOf()

    override fun add(observer: MMEMissionUploaderObserver) {

    }

    override fun remove(observer: MMEMissionUploaderObserver) {

    }

    override fun removeAllObservers() {

    }

}
