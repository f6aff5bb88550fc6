/*
 * Caches the connected DJI product and exposes its camera: productInstance asks DJISDKManager for
 * the product and keeps it in mProduct, and getCameraInstance returns the camera when that product
 * is an Aircraft or HandHeld, else null.
 */
package com.pridevan.version4

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import dji.sdk.base.BaseProduct
import dji.sdk.camera.Camera
import dji.sdk.products.Aircraft
import dji.sdk.products.HandHeld
import dji.sdk.sdkmanager.DJISDKManager

class V4DroneApplication(appInit : Application) :  Application(){

    @JvmField
    var instance :  Application  = appInit
    @JvmField
    var mHandler: Handler? = null

    /**
     * Returns the Application passed to the constructor, so callers get the host app's context
     * rather than this object's own base context.
     */
    override fun getApplicationContext(): Context {
        return instance
    }

    override fun onCreate() {
        super.onCreate()
        mHandler = Handler(Looper.getMainLooper())
    }

    companion object {

        @JvmField
        var mProduct: BaseProduct? = null

        const val FLAG_CONNECTION_CHANGE = "fpv_tutorial_connection_change"

        // Lazily fetches the connected product from the DJI SDK and caches it
        @JvmStatic
        val productInstance: BaseProduct?
            @Synchronized get() {
                // Once mProduct is non-null the SDK is not queried again; while the SDK reports no
                // product, each access queries it afresh.
                if (null == mProduct) {
                    mProduct = DJISDKManager.getInstance().product
                }
                return mProduct
            }

        @Synchronized
        fun getCameraInstance(): Camera? {
            return if (productInstance == null) null else when {
                productInstance is Aircraft -> (productInstance as Aircraft?)?.camera
                productInstance is HandHeld -> (productInstance as HandHeld?)?.camera
                else -> null
            }
        }


    }
}
