package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

/**
 * Retrofit answers on the main thread on a device but on OkHttp's thread on the JVM, picked by the
 * VM's name when its Platform class loads: the login tests run in their own sandbox (retrofit2
 * instrumented) and load Platform there first, under the device's name.
 */
internal fun retrofitAnswersOnTheMainThread() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
}
