// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml geometries KmlGeometry, KmlPoint,
// KmlLineString, KmlPolygon and KmlMultiGeometry (osmbonuspack is not served by Maven Central):
// their coordinates (a polygon's outer boundary) and a multi-geometry's items, filled by the
// KmlDocument stand-in.
package org.osmdroid.bonuspack.kml

import org.osmdroid.util.GeoPoint

abstract class KmlGeometry(@JvmField val mCoordinates: ArrayList<GeoPoint>)

class KmlPoint(coordinates: ArrayList<GeoPoint>) : KmlGeometry(coordinates)

class KmlLineString(coordinates: ArrayList<GeoPoint>) : KmlGeometry(coordinates)

class KmlPolygon(coordinates: ArrayList<GeoPoint>) : KmlGeometry(coordinates)

class KmlMultiGeometry : KmlGeometry(ArrayList()) {
    @JvmField val mItems = ArrayList<KmlGeometry>()
}
