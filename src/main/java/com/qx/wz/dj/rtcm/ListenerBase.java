/*
 * Hands status codes and data from any thread to a listener on a chosen looper. sendCode and
 * sendData queue a message on a handler bound to that looper, and handleMessage then dispatches it
 * to the onStatusChanged or onDataChanged hooks that subclasses override.
 */
package com.qx.wz.dj.rtcm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ListenerBase<Listener, Data> implements Handler.Callback {

    Listener mListener;

    Handler handler;

    final int STATUS = 1;

    final int DATA = 2;

    public ListenerBase(Listener listener, Looper looper) {
        handler = new Handler(looper, this);
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

        case STATUS:

            String message = Utils.getString(msg.obj);
            onStatusChanged(msg.arg1, message);
            break;
        case DATA:
            onDataChanged((Data) msg.obj);
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    public void onDataChanged(Data data) {
    }

    public void onStatusChanged(int status, String msg) {
    }

    public void sendCode(int code, String message) {
        Message.obtain(handler, STATUS, code, 0, message).sendToTarget();
    }

    public void sendData(Data data) {
        Message.obtain(handler, DATA, data).sendToTarget();
    }

}
