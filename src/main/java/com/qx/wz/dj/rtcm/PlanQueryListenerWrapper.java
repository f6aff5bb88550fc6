/*
 * Adapts a plan-query listener to ListenerBase, so a plan list passed to sendData reaches
 * onRtcmPlanQueryChanged on the given looper.
 */
package com.qx.wz.dj.rtcm;

import android.os.Looper;

import java.util.List;

public class PlanQueryListenerWrapper extends ListenerBase<QxRtcmPlanQueryListener, List<QxRtcmPlan>> {


    public PlanQueryListenerWrapper(QxRtcmPlanQueryListener rtcmPlanQueryListener, Looper loop) {
        super(rtcmPlanQueryListener, loop);
    }

    @Override
    public void onDataChanged(List<QxRtcmPlan> data) {
        super.onDataChanged(data);
        mListener.onRtcmPlanQueryChanged(data);
    }
}
