/*
 * Logs a fixed debug line under the TESTINGFLAVOR tag.
 */
package com.pridevan.mappilotproandroid

import android.util.Log

class MyUtil {
    fun doSomething() {
        Log.d("TESTINGFLAVOR", "this is from the googlePlayStore java src")
    }
}
