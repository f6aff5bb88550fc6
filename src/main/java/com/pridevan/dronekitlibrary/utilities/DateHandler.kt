/*
 * Formats and parses dates for a fixed set of string patterns, each method building a new
 * SimpleDateFormat per call so no formatter state is shared. Formatting methods default to the US
 * locale unless the caller passes another one. The two convert methods chain a parse in one locale
 * with a format in another. The parse methods differ on failure: two return the current time, and
 * dateFromMMEStr lets the error reach the caller.
 */
package com.pridevan.dronekitlibrary.utilities

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHandler {


    companion object {

        /**
         * Parses through dateFromShortStr with the US locale, then formats through
         * shortStringFromDate in the device locale. Unparseable input comes back as the current
         * time, formatted, because dateFromShortStr falls back to Date().
         */
        fun convertShortDateStrToDefaultLocale(str: String) : String {
            val myDate = dateFromShortStr(str, Locale.US)
            return shortStringFromDate(myDate, Locale.getDefault())
        }

        /**
         * Goes the other way, from the device locale to the US locale, using the same pattern on
         * both sides. Unlike the method above, a parse failure or null result returns the input
         * string unchanged.
         */
        fun convertLocalDateStrToUSLocale(str: String): String {

            val simpleDateFormat = SimpleDateFormat("M/dd/yy, hh:mm aa", Locale.getDefault())
            try {
                val myDate = simpleDateFormat.parse(str)
                if (myDate != null) {
                    val format = SimpleDateFormat("M/dd/yy, hh:mm aa", Locale.US)
                    return format.format(myDate)
                }
            } catch (e: Exception) {
            }

            return str
        }

        fun logTimeStringFromDate(date: Date, locale: Locale = Locale.US) : String {
            // 24-hour clock with milliseconds, for example "14:05:09.123".
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss.SSS", locale)
            return simpleDateFormat.format(date)
        }

        fun logStringFromDate(date: Date, locale: Locale = Locale.US) : String {

            // Separates fields with hyphens and an underscore, so the result holds no slashes,
            // colons or spaces.
            val simpleDateFormat = SimpleDateFormat("MM-dd-yyyy_HH-mm-ss", locale)
            return simpleDateFormat.format(date)
        }

        fun longStringFromDate(date: Date, locale: Locale = Locale.US): String {
            // "E" gives the abbreviated weekday name and "aa" gives the AM/PM marker, both in the
            // given locale.
            val simpleDateFormat = SimpleDateFormat("E, dd MMM yyyy hh:mm aa", locale)
            return simpleDateFormat.format(date)
        }

        fun shortStringNoTime(date: Date, locale: Locale = Locale.US): String {
            val simpleDateFormat = SimpleDateFormat("MMMM dd, yyyy", locale)
            return simpleDateFormat.format(date)
        }

        fun technicalStringFromDate(date: Date, locale: Locale = Locale.US): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", locale)
            return simpleDateFormat.format(date)
        }

        fun shortStringFromDate(date: Date, locale: Locale = Locale.US): String {
            val simpleDateFormat = SimpleDateFormat("M/dd/yy, hh:mm aa", locale)
            return simpleDateFormat.format(date)
        }

        fun dashSplotStringFromDate(date: Date, locale: Locale = Locale.US): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
            return simpleDateFormat.format(date)
        }

        fun shortStrTimeOnly(date: Date, locale: Locale = Locale.US): String {
            val simpleDateFormat = SimpleDateFormat("hh:mm aa", locale)
            return simpleDateFormat.format(date)
        }

        fun flightIntervalStrFromDate(date: Date, locale: Locale = Locale.US
        ): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
            return simpleDateFormat.format(date)
        }

        /**
         * Epoch milliseconds widened to Double.
         */
        fun millsecondsSince1970(date: Date) : Double {
            return date.time.toDouble()
        }

        fun secondsSince1970(date: Date): Double {
            // Double division keeps the fraction, so 1500 ms gives 1.5 rather than 1.
            return date.time.toDouble() / 1000

        }


        // Parse errors are not caught here and reach the caller.
        @SuppressLint("SimpleDateFormat")
        fun dateFromMMEStr(str: String): Date {

            // 'T' and 'Z' are quoted literals, so the trailing Z is matched as text and is not
            // read as a zone offset.
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            // The time zone must be set explicitly, because without this line the string would be
            // read in the device's default zone.
            parser.timeZone =  TimeZone.getTimeZone("UTC")
            val myDate = parser.parse(str)
            if (myDate != null) {
                return myDate
            }
            // Reached only if parse returns null without throwing; the current time is then
            // returned.
            return Date()
        }

        fun dateFromShortStr(str: String, locale: Locale): Date {
            // Four-digit year, whereas shortStringFromDate writes a two-digit one.
            val simpleDateFormat = SimpleDateFormat("M/dd/yyyy, hh:mm aa", locale)
            try {
                val myDate = simpleDateFormat.parse(str)
                if (myDate != null) return myDate
            } catch (e: Exception) {

            }
            // Any parse failure or null result yields the current time instead of an error.
            return Date()
        }

        fun dateFromStr(str: String): Date {
            // Date only, in the default locale and zone, so the result is midnight local time. A
            // failure yields the current time.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                val myDate = simpleDateFormat.parse(str)
                if (myDate != null) return myDate }
            catch (e: Exception) { }
            return Date()
        }
    }
}
