/*
 * Callbacks for marker interaction: boundary events carry every boundary location, while
 * home-point events carry only the dragged marker's location.
 */
package com.pridevan.dronekitlibrary.mmeannotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMEAnnotationPresenterDelegate {
    fun draggingEndedSurveyAreaBoundaryAnnotation(locations: List<MMELocation>)
    fun draggingSurveyAreaBoundaryAnnotation(locations: List<MMELocation>)
    fun tappedSurveyAreaBoundaryAnnotation(locations: List<MMELocation>)
    fun draggingEndedHomePointAnnotation(location: MMELocation)
    fun draggingHomePointAnnotation(location: MMELocation)
}
