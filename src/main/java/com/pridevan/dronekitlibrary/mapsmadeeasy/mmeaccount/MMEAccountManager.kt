/*
 * Keeps the signed-in account's token, username and user UUID in the application's user defaults,
 * and runs the login kiosk when they are missing or flagged invalid. checkUserLoginStatus either
 * answers at once from the stored values or saves the caller's handler and presents the login
 * package, which calls back into this class as its delegate. A submitted login passes through
 * startLoginAttempt, loginFetchCompleted and completeTheLoginAttempt, and the saved handler gets a
 * status when the user dismisses the final alert. A boolean flag under its own key forces the
 * kiosk even when credentials are stored.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.login.MMEAlertLoginPackage
import com.pridevan.dronekitlibrary.alerts.login.MMELoginKioskDelegate
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MMEAccountManager(applicationInit: MMEApplication) : MMELoginKioskDelegate {

    /**
     * The three keys are open so a subclass can store its credentials under different names; every
     * read, write and clear in this class goes through them.
     */
    internal open var tokenKey = "settingTerrainDataAccessToken"
    internal open var userUUIDKey = "MMEUserUUID"
    internal open var usernameKey = "MMEUsername"

    val application: MMEApplication = applicationInit

    /**
     * Starts as an empty, non-null lambda, so delegate callbacks that arrive before any kiosk has
     * started do nothing. startTheLoginKiosk replaces it with the caller's handler.
     */
    private var currentUserCheckHandler: ((MMELoginStatusCheck) -> Unit)? = { }

    /**
     * Assigned only when the kiosk is presented and not cleared in this class. The error path of
     * completeTheLoginAttempt uses it being null to tell whether a kiosk screen was ever shown.
     */
    private var loginPackage: MMEAlertLoginPackage? = null

    /**
     * Writes all three credentials and then clears the invalid flag, so the next
     * checkUserLoginStatus call returns them without showing the kiosk.
     */
    private fun logIn(tokenInit: String, usernameInit: String, userUUIDInit: String) {
        application.mmeUserDefaults.setStringValue(tokenInit, tokenKey)
        application.mmeUserDefaults.setStringValue(usernameInit, usernameKey)
        application.mmeUserDefaults.setStringValue(userUUIDInit, userUUIDKey)
        resetTokenInvalid()

        Log.d("TESTING", "AccountManager: User is logged in")
    }

    // MMELoginKioskDelegate

    override fun userDoesNotWantToLogin() {
        // Reports logged_out through the saved handler. Nothing stored is changed, so any earlier
        // credentials stay in place.
        currentUserCheckHandler?.invoke(MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk))
    }

    override fun userWantsToLoginWith(passwd: String, userName: String, type: MMELoginType, activityInit: MMEActivity) {
        activityInit.showToast(activityInit.resources.getString(R.string.checking_credentials_toast))
        // The toast is shown first because startLoginAttempt only gives feedback once the network
        // callback returns.
        startLoginAttempt(passwd, userName, type, activityInit)
    }

    /**
     * A non-null non_field_errors list wins even when it is empty. Each entry becomes its own
     * toast, and the token fields are then never read.
     */
    private fun loginFetchCompleted(userName: String, info: MMELoginInfo, loginType: MMELoginType, activityInit: MMEActivity) {

        // MMELoginInfo is either
        // 1) an array of errors, each which should be displayed to the user,
        // 2) a token and user uuid to log in,
        // 3) an empty response condition.

        info.non_field_errors?.let { it ->
            it.forEach { it2 ->
                activityInit.showToast(it2)
            }
        } ?: run {
            // A token and a UUID must both be present. If either one equals the literal checked
            // below, the unverified-email alert is shown and nothing is stored.
            info.token?.let { tokenInternal ->
                info.user_uuid?.let { userUUIDInternal ->
                    if (tokenInternal != "xxx" && userUUIDInternal != "xxx") {
                        // if we pass this appear condition, we call the next function,
                        // otherwise, we end the sequence.
                        completeTheLoginAttempt(tokenInternal, userName, userUUIDInternal, activityInit)
                    } else {
                        activityInit.showToast("UNVERIFIED EMAIL")
                        val mmeamp = MMEAlertMessagePackage(activityInit)
                        mmeamp.title = "Log In Error"
                        mmeamp.message = "Please verify email address before using this account information."
                        mmeamp.addOKButton { }
                        activityInit.messageManager.present(mmeamp, true)
                    }
                } ?: run {
                    activityInit.showToast("JSON PARSER ERROR no useruuid")
                }
            } ?: run {
                activityInit.showToast("JSON PARSER ERROR no token")
            }
        }
    }

    private fun completeTheLoginAttempt(token: String, userName: String, userUUIDInit: String, activity: MMEActivity) {

        // Clears the invalid flag before the subscription check. This happens even if the check
        // later fails and no credentials are written.
        resetTokenInvalid()

        // The buttons stay disabled until getSubscriptionStatus calls back, which stops a second
        // submission while the request is pending.
        activity.messageManager.disableLoginButtons()

        application.subscriptionTierManager.getSubscriptionStatus(token, activity) { error: MMEError?, active: Boolean ->
            activity.messageManager.reEnableLoginButtons()
            error?.let {
                val mmeamp = MMEAlertMessagePackage(activity)
                mmeamp.title = "Subscription Information Error"
                mmeamp.message = it.message
                mmeamp.addOKButton {

                    // This block runs only when no login package has been created, meaning the
                    // login did not come from the kiosk. It then reports whatever token is already
                    // stored, or logged_out if none is.
                    if (loginPackage == null) {
                        // if not yet logged in, dismiss the screen as if it was logged out.

                        this.getStoredToken()?.let { storedToken ->
                            val status = MMELoginStatusCheck(MMELoginStatusCheckType.valid_status, MMELoginStatusVia.via_kiosk)
                            status.validToken = storedToken
                            status.validUserName = userName
                            status.validUserUUID = userUUIDInit
                            // invoke returns Unit, which is never null, so the logged_out fallback
                            // runs only when the handler itself is null.
                            currentUserCheckHandler?.invoke(status) ?: run {
                                val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk)
                                currentUserCheckHandler?.invoke(status)
                            }
                        } ?: run {
                            val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk)
                            currentUserCheckHandler?.invoke(status)
                        }
                    }
                }
                activity.messageManager.present(mmeamp, true)
            } ?: run {
                // When active is true, the kiosk closes and OK reports logged_out without storing
                // anything. Only the false branch below calls logIn.
                if (active) {
                    // exit out of login screen
                    loginPackage?.let { activity.messageManager.completed(it) }

                    val mmeamp = MMEAlertMessagePackage(activity)
                    mmeamp.title = "Subscription Information"
                    // Uses the subscription manager's message when it has one, otherwise a fixed
                    // text.
                    activity.subscriptionTierManager.message?.let {
                        mmeamp.message = it
                    } ?: run {
                        mmeamp.message = "Update from MME"
                    }
                    mmeamp.addCustomButton(activity.resources.getString(R.string.helpButtonTitle)) {
                        // The help button opens a web page with ACTION_VIEW. Any throwable, such
                        // as no app being able to handle the intent, becomes a toast instead of a
                        // crash.
                        try {
                            val helpIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/hc/en-us/articles/31533519175828-Log-In-Issues"))
                            ContextCompat.startActivity(activity, helpIntent, null)
                        } catch (e: Throwable) {
                            activity.showToast(activity.resources.getString(R.string.noappfoundtolink))
                        }
                    }
                    mmeamp.addOKButton {
                        val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk)
                        currentUserCheckHandler?.invoke(status)
                    }
                    activity.messageManager.present(mmeamp, true)
                } else {
                    loginPackage?.let {
                        activity.messageManager.completed(it)
                    }

                    // The credentials are stored before the alert appears, so getStoredToken in
                    // the OK handler finds the token that was just written.
                    logIn(token, userName, userUUIDInit)

                    val mmeamp = MMEAlertMessagePackage(activity)
                    mmeamp.title = "Subscription Information"
                    activity.subscriptionTierManager.message?.let {
                        mmeamp.message = it
                    } ?: run {
                        mmeamp.message = "Update from MME"
                    }

                    mmeamp.addOKButton {
                        this.getStoredToken()?.let { storedToken ->
                            val status = MMELoginStatusCheck(MMELoginStatusCheckType.valid_status, MMELoginStatusVia.via_kiosk)
                            status.validToken = storedToken
                            status.validUserName = userName
                            status.validUserUUID = userUUIDInit
                            // As in the error path, this fallback runs only if the handler is
                            // null, since invoke yields Unit.
                            currentUserCheckHandler?.invoke(status) ?: run {
                                val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk)
                                currentUserCheckHandler?.invoke(status)
                            }
                        } ?: run {
                            val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_kiosk)
                            currentUserCheckHandler?.invoke(status)
                        }
                    }
                    activity.messageManager.present(mmeamp, true)
                }
            }
        }
    }

    private fun startLoginAttempt(passwd: String, username: String, loginType: MMELoginType, activityInit: MMEActivity) {
        // The app's version name from the package manager is sent with the login request.
        val versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        activityInit.messageManager.disableLoginButtons()
        LoginFetch().fetchLoginAttempt(passwd, username, loginType, versionName, this) { info, error ->
            activityInit.messageManager.reEnableLoginButtons()
            // A transport error takes precedence over info. A callback with neither an error nor
            // info shows a generic toast.
            error?.let { activityInit.showToast("Error: ${it.message}") } ?: run {
                info?.let { this.loginFetchCompleted(username, it, loginType, activityInit) } ?: run {
                    activityInit.showToast("Fetch info error")
                }
            }
        }
    }

    private fun startTheLoginKiosk(loginType: MMELoginType, activityInit: MMEActivity, completionHandler: (MMELoginStatusCheck) -> Unit) {
        // The handler is saved before the coroutine starts, so it is in place before the kiosk can
        // call userWantsToLoginWith or userDoesNotWantToLogin.
        currentUserCheckHandler = completionHandler
        // The package is created and presented on the Main dispatcher, so this method can be
        // called from any thread.
        CoroutineScope(Dispatchers.Main).launch {
            loginPackage = MMEAlertLoginPackage(activityInit, loginType, this@MMEAccountManager)
            loginPackage?.let {
                activityInit.messageManager.present(it, true)
            }
        }
    }

    // PUBLIC API

    open fun checkUserLoginStatus(type: MMELoginType, activity: MMEActivity?, completionHandler: (MMELoginStatusCheck) -> Unit) {

        val currentToken = application.mmeUserDefaults.getStringValue(tokenKey)
        val currentUsername = application.mmeUserDefaults.getStringValue(usernameKey)
        val currentUserUUID = application.mmeUserDefaults.getStringValue(userUUIDKey)

        // A set invalid flag overrides stored credentials. With no activity to show the kiosk, the
        // caller gets logged_out via_already.
        if (isTokenAKnownInvalidToken()) {

            activity?.let {
                startTheLoginKiosk(type, it, completionHandler)
            } ?: run {
                val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_already)
                completionHandler(status)
            }

        } else {

            // All three stored values must be present. For example, a stored token and username
            // with a missing UUID still sends the user to the kiosk.
            if (currentToken != null && currentUsername != null && currentUserUUID != null) {
                val status = MMELoginStatusCheck(MMELoginStatusCheckType.valid_status, MMELoginStatusVia.via_already)
                status.validToken = currentToken
                status.validUserName = currentUsername
                // The UUID is read again through getStoredUserUUID, which uses the same key as
                // currentUserUUID.
                this.getStoredUserUUID()?.let {
                    status.validUserUUID = it
                }
                completionHandler(status)
            } else {
                activity?.let {
                    startTheLoginKiosk(type, it, completionHandler)
                } ?: run {
                    val status = MMELoginStatusCheck(MMELoginStatusCheckType.logged_out, MMELoginStatusVia.via_already)
                    completionHandler(status)
                }
            }

        }
    }

    /**
     * The flag key is fixed here rather than overridable like the credential keys, so the same
     * flag is shared whatever key names a subclass uses.
     */
    private fun resetTokenInvalid() {
        application.mmeUserDefaults.setBoolValue(false,"tokenIsInvalidKey")
    }

    /**
     * Only sets the flag and leaves the stored credentials alone. The next checkUserLoginStatus
     * call will then open the kiosk if given an activity.
     */
    fun tokenIsInvalid() {
        application.mmeUserDefaults.setBoolValue(true,"tokenIsInvalidKey")
    }

    fun getStoredToken(): String? {
        return application.mmeUserDefaults.getStringValue(tokenKey)
    }

    fun getStoredUserName(): String? {
        return application.mmeUserDefaults.getStringValue(usernameKey)
    }

    fun getStoredUserUUID(): String? {
        return application.mmeUserDefaults.getStringValue(userUUIDKey)
    }

    fun isTokenAKnownInvalidToken(): Boolean {
        // Returns false when the flag has never been written, so a fresh install counts as not
        // invalid.
        return if (application.mmeUserDefaults.objectExists("tokenIsInvalidKey")) {
            application.mmeUserDefaults.getBoolValue("tokenIsInvalidKey")
        } else {
            false
        }
    }

    /**
     * Clears the three credentials but not the invalid flag. If the flag was set, it stays set
     * until a successful logIn clears it.
     */
    fun logOut() {
        application.mmeUserDefaults.setStringValue(null, tokenKey)
        application.mmeUserDefaults.setStringValue(null, usernameKey)
        application.mmeUserDefaults.setStringValue(null, userUUIDKey)
    }

    /**
     * The getter reads MMEApplication.instance.accountManager on every access rather than caching
     * it here.
     */
    companion object {
        /** The application's MMEAccountManager. */
        val instance: MMEAccountManager get() = MMEApplication.instance.accountManager
    }
}
