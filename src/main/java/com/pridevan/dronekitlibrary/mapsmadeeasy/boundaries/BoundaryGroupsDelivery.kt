package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

/** Hands the collected groups to the completion handler. */
fun deliverBoundaryGroups(
    completionHandler: (List<MMEBoundaryGroupInfo>) -> Unit,
    groups: List<MMEBoundaryGroupInfo>
) {
    // No thread switch: the handler runs on the caller's thread.
    completionHandler(groups)
}
