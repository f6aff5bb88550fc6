/*
 * Adapts an RTCM listener to ListenerBase, delivering snippets from sendData and codes from
 * sendCode to the listener on the given looper.
 */
package com.qx.wz.dj.rtcm;

import android.os.Looper;

public class RtcmListenerWrapper extends ListenerBase<QxRtcmListener, RtcmSnippet> {


    public RtcmListenerWrapper(QxRtcmListener rtcmListener, Looper loop) {
        super(rtcmListener, loop);
    }

    @Override
    public void onDataChanged(RtcmSnippet data) {
        super.onDataChanged(data);
        mListener.onRtcmChanged(data);
    }

    @Override
    public void onStatusChanged(int code, String msg) {
        mListener.onStatusChanged(code, msg);
    }

}
