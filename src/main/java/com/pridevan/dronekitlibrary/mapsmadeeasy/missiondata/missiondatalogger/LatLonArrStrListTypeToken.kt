/*
 * Gson type token describing a list of lists of doubles.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.google.gson.reflect.TypeToken

class LatLonArrStrListTypeToken : TypeToken<List<List<Double>>>()
