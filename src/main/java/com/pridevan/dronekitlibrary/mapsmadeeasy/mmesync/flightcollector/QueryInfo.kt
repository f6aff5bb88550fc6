/*
 * Pairs two type strings with a Message, which stays reassignable after construction.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

data class QueryInfo(
                     internal val type: String,
                     internal val mission_type: String,
                     internal var message: Message )
