package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

/**
 *  MMEBoundaryGroupsInfo
 *  Structure of data received from MMEBoundaryGroup fetch
 */

data class MMEBoundaryGroupsInfo(
    var boundary_groups: List<MMEBoundaryGroupInfo>
)
