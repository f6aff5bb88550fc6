/*
 * Splits text on each literal delimiter, keeping empty pieces between adjacent delimiters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

open class StringHandler {
    companion object {
        fun components(str: String, delimeter: String) : List<String> {
            return str.split(delimeter)
        }
    }
}
