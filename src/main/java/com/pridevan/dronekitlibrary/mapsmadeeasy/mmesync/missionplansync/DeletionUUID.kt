/*
 * Wraps one mission UUID; as a data class it gets value equality and copy.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

data class DeletionUUID(internal var mission_uuid: String)
