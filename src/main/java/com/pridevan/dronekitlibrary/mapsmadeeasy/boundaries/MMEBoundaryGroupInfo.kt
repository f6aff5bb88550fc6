/*
 * Holds a named group of boundaries identified by UUID; the constructor only assigns its three
 * nullable, open properties.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

open class MMEBoundaryGroupInfo(boundariesInit: List<MMEBoundaryInfo>?, nameInit: String?, uuidInit: String?)
{
    open var name: String? = null
    open var uuid: String? = null
    open var boundaries: List<MMEBoundaryInfo>? = null

    init {
        name = nameInit
        uuid = uuidInit
        boundaries = boundariesInit
    }
}
