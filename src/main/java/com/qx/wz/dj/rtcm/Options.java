/*
 * Holds the settings for the RTCM service: the dss and dsk strings, device id and type, an
 * application context and an optional listener wrapper. Values are collected on Builder. Its
 * setters reject null or blank input at once, and build checks that every value except the
 * listener is set before copying them into Options. newBuilder copies an existing Options back
 * into a Builder so that a changed copy can be built.
 */
package com.qx.wz.dj.rtcm;

import android.content.Context;
import android.os.Looper;

public final class Options {
    private String mDss;
    private String mDsk;
    private String mDeviceType;
    private String mDeviceId;
    private Context mContext;
    private RtcmListenerWrapper mRtcmListenerWrapper;

    /**
     * Copies each field from the builder, so later builder changes do not affect this instance.
     */
    private Options(Builder builder) {
        this.mContext = builder.mContext;
        this.mDss = builder.mDss;
        this.mDsk = builder.mDsk;
        this.mDeviceType = builder.mDeviceType;
        this.mDeviceId = builder.mDeviceId;
        this.mRtcmListenerWrapper = builder.mRtcmListenerWrapper;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getDsk() {
        return mDsk;
    }

    public String getDss() {
        return mDss;
    }

    public RtcmListenerWrapper getRtcmListenerWrapper() {
        return mRtcmListenerWrapper;
    }

    /**
     * Returns a builder seeded with this instance's values, including the same listener wrapper
     * object.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so logged output shows only the class name and hash code,
        // not the credentials.
        return super.toString();
    }

    /**
     * Builder class for Options
     */
    public static class Builder {
        private String mDss;
        private String mDsk;
        private String mDeviceType;
        private String mDeviceId;
        private Context mContext;
        private RtcmListenerWrapper mRtcmListenerWrapper;

        public Builder() {
        }

        public Builder(Options options) {
            this.mContext = options.mContext;
            this.mDss = options.mDss;
            this.mDsk = options.mDsk;
            this.mDeviceType = options.mDeviceType;
            this.mDeviceId = options.mDeviceId;
            this.mRtcmListenerWrapper = options.mRtcmListenerWrapper;
        }

        /**
         * Create Options, build succeeds only when
         * context,dss,dsk,deviceId,deviceType are all set
         *
         * @return Options object
         */
        public Options build() {
            // These checks are repeated here because calling the setters is optional. A builder
            // made with the no-argument constructor and no setter calls fails here on the context
            // first.
            ObjectUtil.requireNonNull(mContext, "context == null");
            ObjectUtil.requireNonNull(mDss, "mDss == null");
            ObjectUtil.requireNonNull(mDsk, "mDsk == null");
            ObjectUtil.requireNonNull(mDeviceType, "mDeviceType == null");
            ObjectUtil.requireNonNull(mDeviceId, "mDeviceId == null");
            return new Options(this);
        }

        public Builder context(Context context) {
            ObjectUtil.requireNonNull(context, "context == null");
            // Stores the application context rather than the one passed in; for example, an
            // Activity is replaced by its Application.
            mContext = context.getApplicationContext();
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        /**
         * set device type
         */
        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder dsk(String dsk) {
            mDsk = StringUtil.requireNotBlank(dsk, "dsk is blank");
            return this;
        }

        public Builder dss(String dss) {
            mDss = StringUtil.requireNotBlank(dss, "dss is blank");
            return this;
        }

        /**
         * set rtcmListener that includes onStatusChanged
         * and onRtcmChanged callback, called on the current
         * looper or the main looper
         *
         * @return builder itself
         */
        public Builder rtcmListener(QxRtcmListener rtcmListener) {
            rtcmListener(rtcmListener, null);
            return this;
        }

        /**
         * set rtcmListener that includes onStatusChanged
         * and onRtcmChanged callback, the callback will be
         * called on the given looper; if null is passed,
         * the current looper or the main looper is used
         *
         * @return builder itself
         */
        public Builder rtcmListener(QxRtcmListener rtcmListener, Looper loop) {
            // A null listener leaves any wrapper set earlier in place instead of clearing it.
            if (ObjectUtil.nonNull(rtcmListener)) {
                // The looper is resolved now, on the calling thread, not when the options are
                // used.
                mRtcmListenerWrapper = new RtcmListenerWrapper(rtcmListener, Utils.getCurLooperOrMain(loop));
            }
            return this;
        }
    }
}
