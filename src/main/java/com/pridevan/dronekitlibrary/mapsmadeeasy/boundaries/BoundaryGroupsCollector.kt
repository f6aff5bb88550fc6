/*
 * Returns a callback that wraps each boundary list in a group, adds it to the shared list, and
 * once the count reaches expected, sorts by name and completes, on the main dispatcher when
 * shouldClose is set.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

fun boundaryGroupsCollector(
    name: String, uuid: String, groups: MutableList<MMEBoundaryGroupInfo>,
    expected: Ref.IntRef, shouldClose: Boolean, completionHandler: (List<MMEBoundaryGroupInfo>) -> Unit
): (List<MMEBoundaryInfo>) -> Unit {
    return { boundaries ->
        val info = MMEBoundaryGroupInfo(boundaries, name, uuid)
        groups.add(info)
        // Equality rather than >= means completion runs only on the add that reaches the count:
        // with expected 3 it runs on the third group, and a fourth would not trigger it.
        if (groups.size == expected.element) {
            if (shouldClose) {
                groups.sortBy { it.name }
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(groups)
                }
            } else {
                groups.sortBy { it.name }
                completionHandler(groups)
            }
        }
    }
}
