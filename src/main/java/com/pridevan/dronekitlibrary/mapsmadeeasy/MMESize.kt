/*
 * Holds a width and a height as Doubles, in caller's units.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

data class MMESize(var width: Double, var height: Double)
