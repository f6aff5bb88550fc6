/*
 * Lets the owner learn when the map has finished loading.
 */
package com.pridevan.dronekitlibrary

interface MMEMapViewDelegate {
    fun mapFinishedLoading()

}
