/*
 * Stands in for com.secneo.sdk.Helper, the DJI Mobile SDK's runtime loader (in the dji-sdk AAR),
 * which on a device unpacks the SDK's classes and native libraries into the app's class loader.
 * Off a device the SDK's classes come from com.dji:dji-sdk-provided on the class path, so there is
 * nothing left to load.
 */
package com.secneo.sdk;

import android.app.Application;

public class Helper {
    public static void install(Application app) {
    }
}
