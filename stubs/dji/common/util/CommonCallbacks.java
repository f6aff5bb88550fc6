// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {
    public static interface CompletionCallback<E extends DJIError> {
        void onResult(DJIError p0);
    }
    public static interface CompletionCallbackWith<T> {
        void onFailure(DJIError p0);
        void onSuccess(T result);
    }
}
