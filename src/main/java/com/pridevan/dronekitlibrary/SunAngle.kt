/*
 * Computes solar position and solar-noon timing for one location at the moment the object is
 * built. The initializer captures latitude, longitude, the device's current UTC offset in hours
 * and the local date and time, then calls deriveValues once. deriveValues fills the public result
 * fields: solar noon as a day fraction and as hour, minute and second, sunrise and sunset as day
 * fractions, azimuth, and refraction-corrected elevation. getSolarNoonString and isSolarNoonWithin
 * only read those stored results, so they reflect the construction instant rather than the current
 * clock.
 */
package com.pridevan.dronekitlibrary

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class SunAngle (locInit: MMELocation) {

    /**
     * Set by deriveValues to the fraction of the local day elapsed; for example 18:00:00 gives
     * 0.75.
     */
    var time = 0.0


    var loc: MMELocation = locInit
    var latitude = 0.0
    var longitude = 0.0
    /**
     * UTC offset in hours, taken from getOffset at construction so any daylight saving in effect
     * is included; for example 3,600,000 ms becomes 1.0.
     */
    var timeZone = 0.0

    var year = 0.0
    var month = 0.0
    var day = 0.0
    var hour = 0.0
    var minute = 0.0
    var second = 0.0

    var solarNoon = 0.0
    var solarNoonHour = 0.0
    var solarNoonMinute = 0.0
    var solarNoonSecond = 0.0

    var sunriseTime = 0.0
    var sunsetTime = 0.0
    var solarAzimuthAngle = 0.0
    var solarElevationAngleCorrected = 0.0


    init {
        this.loc = locInit
        this.latitude = locInit.coordinate.latitude
        this.longitude = this.loc.coordinate.longitude

        this.timeZone = TimeZone.getDefault().rawOffset.toDouble()

        val calendar = GregorianCalendar()
        val timeZone: TimeZone = calendar.timeZone
        val mGMTOffset = timeZone.getOffset(System.currentTimeMillis())

        Log.d("TESTING", "GMT OFFSET IS " + TimeUnit.HOURS.convert(mGMTOffset.toLong(), TimeUnit.MILLISECONDS))

        this.timeZone = timeZone.getOffset(System.currentTimeMillis())/60.0/60.0/1000.0

        this.year = Calendar.getInstance().get(Calendar.YEAR).toDouble()
        this.month = Calendar.getInstance().get(Calendar.MONTH).toDouble() + 1 // January calendar month = 0
        this.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toDouble()
        this.hour = calendar.get(Calendar.HOUR_OF_DAY).toDouble()
        this.minute = Calendar.getInstance().get(Calendar.MINUTE).toDouble()
        this.second = Calendar.getInstance().get(Calendar.SECOND).toDouble()

        deriveValues()
    }



    /**
     * Fills the result fields from the captured date, time, offset and coordinates, each step
     * feeding the next: Julian century, then the sun's longitude, anomaly and obliquity, then
     * declination and equation of time, then noon, sunrise, sunset, elevation and azimuth.
     */
    private fun deriveValues() {

        // Any exception is swallowed, so fields assigned before the failure keep their new values
        // and the rest stay at 0.0.
        try {

            // January and February count as months 13 and 14 of the previous year so the day-count
            // formula works. This rewrites the fields themselves, so after construction January
            // 2024 reads as month 13 of 2023.
            if (month < 3) {
                month = month + 12
                year = year - 1
            }

            // Century correction with integer division; for year 2024, A is 20 and B is 2 - 20 + 5
            // = -13.
            val A = (year / 100.0).toInt()
            val B = 2 - A + A / 4

            // Fraction of the day elapsed
            this.time = (hour + minute / 60.0 + second / 3600) / 24.0

            // Julian century
            val julianCentury = ((365.25 * (year + 4716)).toInt() + (30.6001 * (month + 1)).toInt() + day + B - 1524.5 +
                    time - timeZone / 24.0 - 2451545.0) / 36525.0

            // Geometric mean longitude of the sun, truncated to whole degrees
            val geomMeanLongSun = ((0.0003032 * julianCentury + 36000.76983) * julianCentury + 280.46646).toLong().mod(360)
            val geomMeanAnomSun = (35999.05029 - 0.0001537 * julianCentury) * julianCentury + 357.52911
            val eccentEarthOrbit = 0.016708634 - (1.267e-07 * julianCentury + 4.2037e-05) * julianCentury

            val anomRad = geomMeanAnomSun * Math.PI / 180.0
            val centerFirstTerm = Math.sin(anomRad) * (1.914602 - (1.4e-05 * julianCentury + 0.004817) * julianCentury)
            val doubleAnomRad = 2 * geomMeanAnomSun * Math.PI / 180.0

            // True longitude including aberration
            val sunTrueLong = geomMeanLongSun + (centerFirstTerm + Math.sin(doubleAnomRad) * (0.019993 - 0.000101 * julianCentury) +
                    Math.sin(3 * geomMeanAnomSun * Math.PI / 180.0) * 0.000289) - 0.00569

            val omegaRad = (125.04 - 1934.136 * julianCentury) * Math.PI / 180.0
            val sunAppLong = sunTrueLong - Math.sin(omegaRad) * 0.00478

            val obliqCorr = 23 + (26 + (21.448 - julianCentury * ((0.00059 - 0.001813 * julianCentury) * julianCentury + 46.815)) / 60) / 60 +
                    Math.cos(omegaRad) * 0.00256

            // Solar declination in degrees, from the corrected obliquity and the apparent
            // longitude.
            val declination = Math.asin(Math.sin(obliqCorr * Math.PI / 180.0) * Math.sin(sunAppLong * Math.PI / 180.0)) * 180.0 / Math.PI

            val halfObliqRad = obliqCorr / 2 * Math.PI / 180.0
            val y = Math.tan(halfObliqRad) * Math.tan(halfObliqRad)
            val doubleMeanLongRad = geomMeanLongSun * 2 * Math.PI / 180.0

            // Equation of time in minutes
            val Etime = (Math.sin(doubleMeanLongRad) * y - 2 * eccentEarthOrbit * Math.sin(anomRad) +
                    4 * eccentEarthOrbit * y * Math.sin(anomRad) * Math.cos(doubleMeanLongRad) -
                    0.5 * y * y * Math.sin(geomMeanLongSun * 4 * Math.PI / 180.0) -
                    1.25 * eccentEarthOrbit * eccentEarthOrbit * Math.sin(doubleAnomRad)) * 4 * 180.0 / Math.PI

            val latRad = latitude * Math.PI / 180.0
            val declRad = declination * Math.PI / 180.0

            // Hour angle of sunrise; 1.5853349194640092 rad is the 90.833 degree sunrise zenith
            val S = Math.acos(Math.cos(1.5853349194640092) / (Math.cos(latRad) * Math.cos(declRad)) - Math.tan(latRad) * Math.tan(declRad)) * 57.29577951308232

            // Solar noon as a local day fraction: 720 minutes, minus 4 minutes per degree of
            // longitude, minus the equation of time, plus the zone offset in minutes, over 1440.
            // With longitude 0, Etime 0 and offset 0 this gives 0.5, which is 12:00.
            val SNwA = (720 - 4 * longitude - Etime + timeZone * 60) / 1440

            this.solarNoon = SNwA
            // Hour, minute and second are truncated in turn; 0.5104 of a day is 12.25 hours,
            // giving hour 12 and minute 15.
            solarNoonHour = (SNwA * 24).toInt().toDouble()
            solarNoonMinute = ((SNwA * 24) - this.solarNoonHour).times(60).toInt().toDouble()
            solarNoonSecond = (((SNwA * 24 - this.solarNoonHour) * 60 - this.solarNoonMinute) * 60).toInt().toDouble()
            // Converts the sunrise hour angle from degrees to a day fraction at 4 minutes per
            // degree. When S is NaN because acos got an argument outside [-1, 1], sunrise and
            // sunset are NaN too.
            val SRT = (S * 4) / 1440
            sunriseTime = SNwA - SRT
            sunsetTime = SNwA + SRT

            // Solar Elevation Angle, Solar Azimuth Angle, and Refraction Angle
            val UTCdiff = ((time * 1440) + Etime + (4 * longitude) - (60 * timeZone)).toLong().mod(1440)
            // Hour angle in degrees, from true solar minutes truncated and reduced mod 1440:
            // minute 720 gives 0, minute 0 gives -180.
            val gamma: Double
            if (UTCdiff / 4 < 0) {
                gamma = (UTCdiff / 4.0) + 180
            } else {
                gamma = (UTCdiff / 4.0) - 180
            }

            // Zenith angle in degrees from latitude, declination and hour angle; elevation is its
            // complement.
            val solarZenithAngle = Math.acos(Math.sin(latRad) * Math.sin(declRad) + Math.cos(latRad) * Math.cos(declRad) * Math.cos(gamma * Math.PI / 180.0)) * 57.29577951308232
            val solarElevationAngle = 90 - solarZenithAngle

            var refractionAngle = 0.0

            // Refraction is computed in arcseconds by a separate formula for each elevation band
            // and is zero above 85 degrees.
            if (solarElevationAngle > 85) {
                refractionAngle = 0.0
            } else if (solarElevationAngle > 5) {
                val elevationRad = solarElevationAngle * Math.PI / 180.0
                refractionAngle = (58.1 / Math.tan(elevationRad)) - (0.07 / Math.pow(Math.tan(elevationRad), 3.0)) +
                        (0.000086 / Math.pow(Math.tan(elevationRad), 5.0))
            }
            else if (solarElevationAngle > -0.575) {
                refractionAngle = 1735 + (((-12.79+(solarElevationAngle*0.711))*solarElevationAngle+103.4)*solarElevationAngle-518.2) * solarElevationAngle
            } else {
                refractionAngle = (-20.772/(Math.tan(solarElevationAngle * Math.PI / 180.0)))
            }

            // Dividing by 3600 converts the arcsecond refraction into degrees before adding it.
            this.solarElevationAngleCorrected = solarElevationAngle + (refractionAngle/3600)

            val zenithRad = solarZenithAngle * Math.PI / 180.0
            // A positive hour angle means afternoon. Both branches fold the acos result into 0 to
            // 360 and truncate it to whole degrees.
            if (gamma > 0) {
                val azimuthAngle = Math.acos((((Math.sin(latRad) * Math.cos(zenithRad)) - Math.sin(declRad)) / (Math.cos(latRad) * Math.sin(zenithRad)))) * 57.29577951308232
                this.solarAzimuthAngle = (azimuthAngle + 180).toLong().mod(360).toDouble()
            } else {
                val azimuthAngle = Math.acos((((Math.sin(latRad) * Math.cos(zenithRad)) - Math.sin(declRad)) / (Math.cos(latRad) * Math.sin(zenithRad)))) * 57.29577951308232
                this.solarAzimuthAngle = (540 - azimuthAngle).toLong().mod(360).toDouble()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Formats solar noon on a 12-hour clock with a zero-padded minute; hour 13, minute 5 gives
     * "1:05 pm", and hour 12, minute 30 gives "12:30 pm".
     */
    fun getSolarNoonString(): String {

        var stringResponse = ""

        var hours =
            if (this.solarNoonHour.toInt() > 12) {
                (this.solarNoonHour.toInt() - 12)
            } else {
                this.solarNoonHour.toInt()
            }

        var meridiem =
            if (this.solarNoonHour >= 12) {
                "pm"
            } else {
                "am"
            }

        var minutes = String.format("%.0f", this.solarNoonMinute)

        if (solarNoonMinute < 10) {
            minutes = String.format("0%.0f", this.solarNoonMinute)
        }

        stringResponse = String.format("%d:" + minutes + " $meridiem", hours)

        return stringResponse

    }

    /**
     * Compares seconds since midnight of the captured time and of solar noon, without wrapping
     * across midnight. An hourRange of 1.5 allows a gap of under 5400 seconds.
     */
    fun isSolarNoonWithin(hourRange: Double) : Boolean {

        val solarNoonTime = (solarNoonHour * 60.0 * 60.0) + (solarNoonMinute * 60.0) + solarNoonSecond

        val curTime = (hour * 60.0 * 60.0) + (minute * 60.0) + second

        val diff = abs(curTime - solarNoonTime)

        return diff < hourRange * 60.0 * 60.0
    }

}
