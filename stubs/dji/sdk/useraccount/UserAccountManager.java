// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Logging in authorises the account.
package dji.sdk.useraccount;

import android.content.Context;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;

public class UserAccountManager {
    private static final UserAccountManager instance = new UserAccountManager();
    private UserAccountState userAccountState = UserAccountState.NOT_LOGGED_IN;
    public static UserAccountManager getInstance() { return instance; }
    public UserAccountState getUserAccountState() { return userAccountState; }
    public void logIntoDJIUserAccount(Context context, CommonCallbacks.CompletionCallbackWith<UserAccountState> callback) {
        userAccountState = UserAccountState.AUTHORIZED;
        callback.onSuccess(userAccountState);
    }
}
