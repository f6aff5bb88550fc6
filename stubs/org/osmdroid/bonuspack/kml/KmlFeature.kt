// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml KmlFeature, KmlFolder and KmlPlacemark
// (osmbonuspack is not served by Maven Central): the members the project reads, filled by the
// KmlDocument stand-in.
package org.osmdroid.bonuspack.kml

abstract class KmlFeature {
    @JvmField var mName: String? = null
}

class KmlFolder : KmlFeature() {
    @JvmField val mItems = ArrayList<KmlFeature>()
}

class KmlPlacemark(@JvmField val mGeometry: KmlGeometry?) : KmlFeature()
