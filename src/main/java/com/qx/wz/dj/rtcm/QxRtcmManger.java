package com.qx.wz.dj.rtcm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Singleton facade. Every command is posted to the single "qx-rtcm" HandlerThread, so service work
 * runs serialised there. Only the getters read state on the caller's thread.
 */
public final class QxRtcmManger {

    private static QxRtcmManger sManager;

    /**
     * Guards mServiceManager, which the worker thread writes and the getters read from other
     * threads.
     */
    private Object mLock = new Object();

    RtcmServiceManager mServiceManager;

    private final String TAG = "QxRtcmManger";

    private Handler mHandler;

    private Looper mLooper;

    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // An init creates the service manager on the worker looper only if none exists, so a
            // repeated init reuses it. The init message is still forwarded.
            if (msg.what == 1) {
                synchronized (mLock) {
                    if (mServiceManager == null) {
                        mServiceManager = new RtcmServiceManager(mLooper);
                    }
                }
            }
            sendMessageToService(msg.what, msg.obj);
            // Close forwards code 4 first and then drops the manager. It also clears every queued
            // message, all posted after close, unless one is an init. A later init creates a
            // fresh manager; the thread itself keeps running.
            if (msg.what == 4) {
                synchronized (mLock) {
                    mServiceManager = null;
                }
                if (!mHandler.hasMessages(1)) mHandler.removeCallbacksAndMessages(null);
            }

            return false;
        }
    };

    private QxRtcmManger() {
        HandlerThread mThread = new HandlerThread("qx-rtcm");
        mThread.start();
        mLooper = mThread.getLooper();
        mHandler = new Handler(mLooper, mCallback);
        BLog.d(TAG, "structure");

    }

    public static QxRtcmManger getIntance() {

        if (sManager == null) {
            synchronized (QxRtcmManger.class) {
                if (sManager == null) {
                    // The constructor starts the worker thread, so the first getIntance call
                    // spawns it.
                    sManager = new QxRtcmManger();
                }
            }
        }
        return sManager;
    }

    private RtcmServiceManager getServiceManager() {
        synchronized (mLock) {
            return mServiceManager;
        }
    }

    private void sendMessage(int what, Object msgObject) {
        // Only the latest pending message of each code is kept, except for requestUpdates and
        // queryPlan, whose listeners are all delivered. For example, two sendGga calls
        // made before the thread runs deliver only the second sentence. Different codes do not
        // cancel each other, so removeUpdates does not drop a pending requestUpdates.
        if (what != 2 && what != 13) {
            mHandler.removeMessages(what);
        }
        Message.obtain(mHandler, what, msgObject).sendToTarget();
    }

    private void sendMessageToService(int what, Object msgObject) {
        RtcmServiceManager mRtcmServiceManager = getServiceManager();
        // Commands that arrive before init has been handled, or after close, are only logged and
        // then dropped; the caller gets no exception.
        if (mRtcmServiceManager == null) {
            new RuntimeException("must call init function first").printStackTrace();
        } else {
            mRtcmServiceManager.recieveMessage(what, msgObject);
        }
    }

    /**
     * clear auth retry policy
     *
     */
    public void clearAuthRetryPolicy() {
        BLog.d(TAG, "clearAuthRetryPolicy");
        sendMessage(17, null);
    }

    /**
     * close Rtcmmanager to release resources, must call this function
     * when not using Rtcmmanager
     *
     */
    public void close() {
        BLog.d(TAG, "close");
        sendMessage(4, null);
    }

    /**
     * get available coordinate system.
     *
     * @return null if init has not been handled yet
     */
    public QxCoordSysRsp getCoordinateSystem() {
        // Runs on the caller's thread and returns null until the worker has handled init, and
        // again after close.
        RtcmServiceManager mRtcmServiceManager = getServiceManager();
        QxCoordSysRsp coord = null;
        if (mRtcmServiceManager != null) {
            coord = mRtcmServiceManager.getCoordList();
        }
        BLog.d(TAG, "getCoordinateSystem");
        return coord;
    }

    /**
     * get current account.
     *
     * @return null if init has not been handled yet
     */
    public QxAccount getQxAccount() {
        RtcmServiceManager mRtcmServiceManager = getServiceManager();
        QxAccount account = null;
        if (mRtcmServiceManager != null) {
            account = mRtcmServiceManager.getAccount();
        }
        BLog.d(TAG, "getQxAccount:" + (account == null ? "" : account.toString()));
        return account;
    }

    /**
     * Init Rtcmmanager, pass options to Rtcmmanager
     *
     * @param option Options
     */
    public void init(Options option) {
        if (option == null) {
            // A null option is logged and ignored; no exception reaches the caller.
            new NullPointerException("option is null").printStackTrace();
            return;
        }
        BLog.d(TAG, "init option:" + option.toString());
        sendMessage(1, option);
    }

    /**
     * query product plan
     *
     * @param listener QxRtcmPlanQueryListener
     */
    public void queryPlan(QxRtcmPlanQueryListener listener) {
        queryPlan(listener, null);
    }

    /**
     * query product plan
     *
     * @param listener QxRtcmPlanQueryListener
     * @param loop     onRtcmPlanQueryChanged callbacked on this looper
     */
    public void queryPlan(QxRtcmPlanQueryListener listener, Looper loop) {
        if (listener == null) {
            new NullPointerException("listener is null").printStackTrace();
            return;
        }
        PlanQueryListenerWrapper wrap = new PlanQueryListenerWrapper(listener, Utils.getCurLooperOrMain(loop));
        BLog.d(TAG, "queryPlan:" + wrap.toString());
        sendMessage(13, wrap);
    }

    /**
     * remove onRtcmChanged and onStatusChanged listener
     *
     * @param listener QxRtcmListener
     */
    public void removeUpdates(QxRtcmListener listener) {
        BLog.d(TAG, "removeUpdates");
        // The raw listener is sent, not a wrapper.
        sendMessage(3, listener);
    }

    /**
     * register onRtcmChanged and onStatusChanged, called
     * on the current looper or the main looper
     *
     * @param listener QxRtcmListener
     */
    public void requestUpdates(QxRtcmListener listener) {
        requestUpdates(listener, null);
    }

    /**
     * register onRtcmChanged and onStatusChanged
     *
     * @param listener QxRtcmListener
     * @param loop     Looper onRtcmChanged and onStatusChanged callbacked at this looper
     */
    public void requestUpdates(QxRtcmListener listener, Looper loop) {
        BLog.d(TAG, "requestUpdates");
        RtcmListenerWrapper mRtcmListenerWrapper = null;
        // A null listener is forwarded as a null wrapper rather than being rejected.
        if (listener != null) {
            mRtcmListenerWrapper = new RtcmListenerWrapper(listener, Utils.getCurLooperOrMain(loop));
        }
        sendMessage(2, mRtcmListenerWrapper);
    }

    /**
     * Reset DSS and DSK string when Rtcmmanager running
     *
     * @param option Options
     */
    public void resetDsk(Options option) {
        if (option == null) {
            new NullPointerException("option is null").printStackTrace();
            return;
        }
        BLog.d(TAG, "resetDsk option:" + option.toString());
        sendMessage(12, option);
    }

    /**
     * resume rtcm
     *
     */
    public void rtcmResume() {
        BLog.d(TAG, "rtcmResume");
        sendMessage(14, null);
    }

    /**
     * send gga sentence.
     *
     * @param gga
     */
    public void sendGga(String gga) {
        if (gga == null) {
            new NullPointerException("gga is null").printStackTrace();
            return;
        }
        sendMessage(5, gga);
    }

    /**
     * set auth retry policy
     *
     * @param count    retry count
     * @param interval retry interval
     */
    public void setAuthRetryPolicy(int count, int interval) {
        BLog.d(TAG, "setAuthRetryPolicy, count:" + count + ", interval:" + interval);
        QxRtcmAuthRetryPolicy policy = new QxRtcmAuthRetryPolicy();
        policy.count = count;
        policy.interval = interval;
        sendMessage(16, policy);
    }

    /**
     * set coordinate system
     *
     * @param coordinSystem coordinate system from getCoordinateSystem
     */
    public void setCoordinateSystem(int coordinSystem) {
        BLog.d(TAG, "setCoordinateSystem:" + coordinSystem);
        // The int is autoboxed to an Integer, because message objects must be references.
        sendMessage(10, coordinSystem);
    }

}
