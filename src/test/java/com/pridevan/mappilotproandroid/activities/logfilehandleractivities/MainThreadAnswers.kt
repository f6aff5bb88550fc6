package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

/**
 * On a device Retrofit hands its answers to the main thread; on the JVM it answers on OkHttp's
 * thread, where these screens can't touch their views. Retrofit picks once, by the VM's name, when
 * its Platform class loads, so the login tests run in their own sandbox (retrofit2 instrumented,
 * loaded afresh) and load Platform there under the device's VM name.
 */
internal fun retrofitAnswersOnTheMainThread() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
        Class.forName("retrofit2.Platform")
    } finally {
        System.setProperty("java.vm.name", vm)
    }
}
