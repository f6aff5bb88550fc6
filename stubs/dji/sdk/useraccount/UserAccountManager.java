// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.useraccount;

import android.content.Context;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;

public class UserAccountManager {
    public static UserAccountManager getInstance() { return null; }
    public UserAccountState userAccountState;
    public UserAccountState getUserAccountState() { return userAccountState; }
    public void logIntoDJIUserAccount(Context p0, CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
}
