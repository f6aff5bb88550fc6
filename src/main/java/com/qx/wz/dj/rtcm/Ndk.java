/*
 * Loads the native libraries and exposes a lazily created singleton whose native methods drive the
 * service: configuration, start, stop, GGA input and queries. The on… methods pass results to the
 * listeners stored by the setters. Each one calls its listener without a null check, so that
 * listener must be set before a matching result can arrive.
 */
package com.qx.wz.dj.rtcm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Ndk {

    private static Ndk sNdk;

    private static String sErrors;

    private QxActiveAccountListener mActiveListener;

    private QxRtcmListener mRtcmListener;

    private QxRtcmPlanQueryListener mPlanQueryListener;

    private static final String TAG = "ndk";

    static {
        // If either library fails to load, the failure text is kept in sErrors for getErrors
        // instead of being thrown. On success sErrors stays null.
        try {
            System.loadLibrary("rtcm");
            System.loadLibrary("artcm_jni");
            sErrors = null;
        } catch (Throwable e) {
            sErrors = e.toString();
            Log.e(TAG, "artcm_jni.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
    }

    private Ndk() {

        objInit();
    }

    public static Ndk getInstance() {

        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two racing threads from both constructing one.
        if (sNdk == null) {
            synchronized (Ndk.class) {
                if (sNdk == null) {
                    sNdk = new Ndk();
                }
            }
        }

        return sNdk;
    }

    public native int authRetryClear();

    public native int authRetrySet(int maxCount, int maxTime);

    public native void cleanup();

    public native QxAccount getAccount();

    public native QxCoordSysRsp getCoordinateSystem();

    public String getErrors() {
        return sErrors;
    }

    public native void init(boolean flag);

    public native void objInit();

    public void onActiveStatusChanged(int code, String message) {
        BLog.d(TAG, "onActiveStatusChanged:" + code + " message:" + message);
        mActiveListener.onActiveAccountChanged(code, message);
    }

    public void onDataChanged(byte[] buf, int index) {
        // A null buffer is dropped here, so no RTCM callback fires for it.
        if (buf == null)
            return;
        BLog.d(TAG, "onDataChanged:" + index);
        RtcmSnippet rtcmSnippet = new RtcmSnippet(buf, 0, index);
        mRtcmListener.onRtcmChanged(rtcmSnippet);
    }

    public void onPlanQueryChanged(int type, long time) {
        BLog.d(TAG, "onPlanQueryChanged:");
        QxRtcmPlan plan = new QxRtcmPlan();
        plan.setTime(time);
        plan.setType(type);
        // The single plan is wrapped in a one-element list, the form the plan-query listener
        // accepts.
        List<QxRtcmPlan> list = new ArrayList<QxRtcmPlan>(1);
        list.add(plan);
        mPlanQueryListener.onRtcmPlanQueryChanged(list);
    }

    public void onPlanQueryChanged(QxRtcmPlan plan) {
        BLog.d(TAG, "onPlanQueryChanged:");
        List<QxRtcmPlan> list = new ArrayList<QxRtcmPlan>(1);
        list.add(plan);
        mPlanQueryListener.onRtcmPlanQueryChanged(list);
    }

    public void onStatusChanged(int code) {
        BLog.d(TAG, "onStatusChanged:" + code);
        // Status from this path carries no message text, so listeners receive null.
        mRtcmListener.onStatusChanged(code, null);
    }

    public native void planQuery();

    public native void resume();

    public native void sendGga(String gga);

    public void setActiveListener(QxActiveAccountListener listener) {
        mActiveListener = listener;
    }

    public native void setCoordinateSystem(int coordinateSystem);

    public void setPlanQueryListener(QxRtcmPlanQueryListener listener) {
        mPlanQueryListener = listener;
    }

    public void setRtcmListener(QxRtcmListener rtcmListener) {

        mRtcmListener = rtcmListener;
    }

    public native void settingConifg(String dss, String dsk, String deviceId, String deviceType);

    public native void start();

    public native void stop();

}
