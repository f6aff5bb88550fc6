/*
 * Pairs an active-account listener with a device id and type, and relays each status that
 * ListenerBase delivers on its looper to the listener's onActiveAccountChanged.
 */
package com.qx.wz.dj.rtcm;

import android.os.Looper;

public class ActiveListenerWrapper extends ListenerBase<QxActiveAccountListener, Object> {

    private String mDeviceId;

    private String mDeviceType;

    public ActiveListenerWrapper(QxActiveAccountListener listener, String deviceId, String deviceType, Looper looper) {
        super(listener, looper);

        mDeviceId = deviceId;
        mDeviceType = deviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    public void onStatusChanged(int code, String message) {
        super.onStatusChanged(code, message);
        // This runs on the looper given to the constructor, because sendCode queues the status
        // through the handler.
        mListener.onActiveAccountChanged(code, message);
    }
}
