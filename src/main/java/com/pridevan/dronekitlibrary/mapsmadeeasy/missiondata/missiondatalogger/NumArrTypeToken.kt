/*
 * Gson type token for a list of lists of doubles.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.google.gson.reflect.TypeToken

class NumArrTypeToken : TypeToken<List<List<Double>>>()
