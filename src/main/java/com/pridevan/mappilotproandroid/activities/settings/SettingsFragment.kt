/*
 * Runs the app's settings screen. It inflates the preference tree from XML, then on every resume
 * works out which rows are shown and what their summaries say. That state comes from the hosting
 * SettingsActivity: the MME account, the subscription tier, DroneLogBook and AirData logins, and
 * stored defaults. Change listeners copy edited values into mmeUserDefaults, and click listeners
 * open login screens or confirmation alerts. On resume the account rows are set first, then
 * loadVisibles, then setUpListeners. loadVisibles recomputes the camera, capture-format and
 * advanced-mode rules and hides the loading overlay, so listeners that feed those rules store
 * their value before calling it.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground
import com.pridevan.mappilotproandroid.activities.logfilehandleractivities.AirDataLoginActivity
import com.pridevan.mappilotproandroid.activities.logfilehandleractivities.DroneLogBookLoginActivity
import com.pridevan.mappilotproandroid.activities.missionplans.PackForOffline
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * Keeps no state of its own between calls. Everything it shows is read from the hosting
 * SettingsActivity through this.activity each time a method runs.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Inflates root_preferences into this fragment's screen. When rootKey is non-null, the library
     * roots the screen at the preference with that key. Visibility and summaries are left to
     * onResume.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    /**
     * Runs on first display and again whenever the screen returns, for example after the AirData
     * or DroneLogBook login activities started below finish. Every row is therefore recomputed
     * from current state instead of kept from last time.
     */
    override fun onResume() {

        super.onResume()

        // If the host is not a SettingsActivity, or the fragment is detached, nothing is refreshed
        // and no listeners are attached; the rows keep their XML defaults.
        val parentActivity = this.activity as? SettingsActivity ?: return

        // A stored user name is the only sign of an MME login checked here; null selects the
        // logged-out layout.
        if (parentActivity.accountManager.getStoredUserName() == null) {
            loadAccountLoggedOutPreferences()
        } else {
            // Reached only when the previous call returned non-null, which the !! relies on.
            val userName = parentActivity.accountManager.getStoredUserName()!!
            Log.d("TESTING", userName)
            loadAccountLoggedInPreferences()
        }

        // Must come after the account branch. It hides the loading overlay and applies the camera,
        // log-service and advanced-mode visibility, which the account methods never touch.
        loadVisibles()
        // Listeners are reassigned on each resume. Assigning replaces the previous listener, so
        // repeated resumes do not stack handlers.
        setUpListeners()

    }

    /**
     * Fills the account section for a logged-in MME user. It is also called from the login and
     * sync callbacks, so it must tolerate running repeatedly; it only sets visibility, summaries
     * and click listeners.
     */
    fun loadAccountLoggedInPreferences() {

        val parentActivity = this.activity as? SettingsActivity ?: return

        // populate these with values from MME
        findPreference<Preference>("mmeCategory")?.summary = parentActivity.accountManager.getStoredUserName()
        // Keeps the login and logout buttons mutually exclusive: login is hidden here and logout
        // is shown further down. loadAccountLoggedOutPreferences does the reverse.
        findPreference<Preference>("loginButton")?.isVisible = false
        findPreference<Preference>("service_level")?.isVisible = true
        // Summaries are read from subscriptionTierManager as it stands at this moment. They change
        // only when one of the account methods runs again.
        findPreference<Preference>("service_level")?.summary = parentActivity.subscriptionTierManager.friendlyTierStr
        findPreference<Preference>("expires")?.isVisible = true
        findPreference<Preference>("expires")?.summary = parentActivity.subscriptionTierManager.expirationDateStr
        findPreference<Preference>("devices_remaining")?.isVisible = true
        // devicesLeft is shown through toString, so 3 appears as "3".
        findPreference<Preference>("devices_remaining")?.summary = parentActivity.subscriptionTierManager.devicesLeft.toString()
        // The three sync switches are offered only to logged-in users. Their values are mirrored
        // into mmeUserDefaults by the listeners in setUpListeners.
        findPreference<Preference>("flightsync")?.isVisible = true
        findPreference<Preference>("missionplansync")?.isVisible = true
        findPreference<Preference>("boundarysync")?.isVisible = true

        // then the account buttons
        val accountSyncButton = findPreference<Preference>("accountSyncButton")
        // Null when the XML has no such key, in which case the button is simply skipped.
        if (accountSyncButton != null) {
            accountSyncButton.isVisible = true
            // Returning true marks the click as handled, so the library does nothing further with
            // it.
            accountSyncButton.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onMMESubscriptionSyncButton()
                true
            }
        }

        val logoutButton = findPreference<Preference>("logoutButton")
        if (logoutButton != null) {
            logoutButton.isVisible = true
            logoutButton.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onMMELogoutButton()
                true
            }
        }

    }

    /**
     * Resets the account section for a logged-out user. Unlike the other entry points it does not
     * touch the activity, so it runs even without a SettingsActivity host.
     */
    fun loadAccountLoggedOutPreferences() {

        // Clears the user name left behind by an earlier logged-in layout.
        findPreference<Preference>("mmeCategory")?.summary = ""
        // populate MME account category with logged out text
        val loginButton = findPreference<Preference>("loginButton")
        if (loginButton != null) {
            loginButton.isVisible = true
            loginButton.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onMMELogInButton()
                true
            }
        }

        // service_level and devices_remaining only get placeholder summaries here. Their
        // visibility is left as it was, so they stay shown if the logged-in layout made them
        // visible earlier.
        findPreference<Preference>("service_level")?.summary = "Free"
        // Hides the rows that only apply with an account, including both logged-in action buttons.
        findPreference<Preference>("expires")?.isVisible = false
        findPreference<Preference>("devices_remaining")?.summary = "0"
        findPreference<Preference>("flightsync")?.isVisible = false
        findPreference<Preference>("missionplansync")?.isVisible = false
        findPreference<Preference>("boundarysync")?.isVisible = false
        findPreference<Preference>("logoutButton")?.isVisible = false
        findPreference<Preference>("accountSyncButton")?.isVisible = false

    }

    /**
     * Starts the MME login check from the login button; the result arrives later in the callback.
     */
    private fun onMMELogInButton() {

        // Adds a breadcrumb to the Crashlytics log, which is attached to later crash reports.
        Firebase.crashlytics.log("on mme login button")

        val parentActivity = this.activity as? SettingsActivity ?: return

        // The callback only acts on valid_status. Any other status leaves the logged-out layout
        // unchanged.
        parentActivity.accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, parentActivity) {
                loginStatusCheck ->
            if(loginStatusCheck.type == MMELoginStatusCheckType.valid_status) {
                // A valid login fills the logged-in rows; loadVisibles then hides the overlay and
                // redoes the other visibility rules.
                loadAccountLoggedInPreferences()
                loadVisibles()
            }
        }
    }

    /**
     * Logs out only after confirmation. Nothing changes until the user picks Log Out.
     */
    private fun onMMELogoutButton() {

        val parentActivity = this.activity as? SettingsActivity ?: return

        Firebase.crashlytics.log("on mme logout button")

        val mamp = MMEAlertMessagePackage(parentActivity)
        mamp.title = resources.getString(R.string.log_out_warning_alert_title)
        mamp.message = resources.getString(R.string.log_out_warning_alert_message)
        // Cancel does nothing, so the account state is untouched.
        mamp.addCancelButton { }
        // LogOutAction receives both the activity and this fragment, so whatever runs after the
        // logout can call back into the fragment's methods.
        mamp.addCustomButton("Log Out", LogOutAction(parentActivity, this))
        parentActivity.messageManager.present(mamp, true)
    }

    /**
     * Re-checks the login and syncs subscription data, with the loading overlay covering the
     * screen while it waits.
     */
    private fun onMMESubscriptionSyncButton() {

        val parentActivity = this.activity as? SettingsActivity ?: return

        Firebase.crashlytics.log("on account sync")

        // The overlay shown here stays up until the status callback arrives. A valid login fetches
        // the subscription status, whose alert's OK (SubscriptionSyncOkAction) hides the overlay
        // and rebuilds the rows; any other status ends in loadVisibles, which hides it.
        parentActivity.findViewById<GaussianBackground>(R.id.gaussianBackground).visibility = View.VISIBLE
        // The label is made visible and given the syncing text; loadVisibles later restores it to
        // export_title and GONE.
        parentActivity.findViewById<View>(R.id.settingsLoadingTextView).visibility = View.VISIBLE
        parentActivity.findViewById<TextView>(R.id.settingsLoadingTextView).text    = parentActivity.resources.getString(R.string.syncing_subscription_label)
        parentActivity.findViewById<View>(R.id.settingsLoadingSymbol).visibility = View.VISIBLE
        // The result is handled inside runOnUiThread, so preference and view changes happen on the
        // main thread whatever thread delivers the callback.
        parentActivity.accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, parentActivity) { loginStatusCheck ->
            parentActivity.runOnUiThread {
                if (loginStatusCheck.type == MMELoginStatusCheckType.valid_status) {
                    // SubscriptionSyncStatusAction is built with the activity and this fragment
                    // and invoked at once with the same status check.
                    SubscriptionSyncStatusAction(parentActivity, this)(loginStatusCheck)
                } else {
                    // Any status other than valid switches to the logged-out rows, and
                    // loadVisibles then removes the overlay shown above.
                    loadAccountLoggedOutPreferences()
                    loadVisibles()
                }
            }
        }

    }

    /**
     * Recomputes every state-dependent row visibility and summary, and tears down the loading
     * overlay. It reads stored state (mmeUserDefaults, droneLogBook, airData and the camera
     * controller), not the preferences' own values. A listener must therefore store its new value
     * before calling this, or the old value decides visibility.
     */
    fun loadVisibles() {

        val parentActivity = this.activity as? SettingsActivity ?: return

        // The blur view is made INVISIBLE, which keeps its layout space, while the label and
        // spinner are made GONE. The label text is reset to export_title.
        parentActivity.findViewById<GaussianBackground>(R.id.gaussianBackground).visibility = View.INVISIBLE
        parentActivity.findViewById<View>(R.id.settingsLoadingTextView).visibility = View.GONE
        parentActivity.findViewById<TextView>(R.id.settingsLoadingTextView).text = parentActivity.resources.getString(R.string.export_title)
        parentActivity.findViewById<View>(R.id.settingsLoadingSymbol).visibility = View.GONE

        val packageName = parentActivity.application.applicationContext.packageName
        // isApk is a plain substring test, so the base-map choice appears for any package name
        // that contains "apk" anywhere.
        val isApk = packageName.contains("apk")

        findPreference<Preference>("baseMapTypeSelection")?.isVisible = isApk
        // The !! on mmeUserDefaults, droneLogBook and airData throughout this method means a null
        // value on the activity throws here instead of skipping the row.
        findPreference<Preference>("radiusGuideValue")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("settingEnableRadius")

        // The DroneLogBook rows depend on dlbEmail. A non-null email shows the user name, the
        // custom URL (only when one is also set) and logout; a null email shows only the login
        // button.
        findPreference<Preference>("dlbUsername")?.isVisible = parentActivity.droneLogBook!!.dlbEmail != null
        val username = parentActivity.droneLogBook!!.dlbEmail
        if (username != null) {
            findPreference<Preference>("dlbUsername")?.summary = username
        }

        // For example, an email set with dlbCustomURL null gives false here, so only the user name
        // and logout rows show.
        findPreference<Preference>("dlbCustomURL")?.isVisible = parentActivity.droneLogBook!!.dlbEmail != null &&
                parentActivity.droneLogBook!!.dlbCustomURL != null
        val customUrl = parentActivity.droneLogBook!!.dlbCustomURL
        if (customUrl != null) {
            findPreference<Preference>("dlbCustomURL")?.summary = customUrl
        }

        findPreference<Preference>("dlbLogoutButton")?.isVisible = parentActivity.droneLogBook!!.dlbEmail != null

        // The login button is exactly the inverse of the logout test above, so exactly one of the
        // two is visible.
        findPreference<Preference>("dlbloginbutton")?.isVisible = parentActivity.droneLogBook!!.dlbEmail == null

        // The AirData rows follow the same split on getToken(). A null token shows login only; a
        // non-null token is shown as a summary together with logout.
        findPreference<Preference>("adLoginButton")?.isVisible = parentActivity.airData!!.getToken() == null
        findPreference<Preference>("adToken")?.isVisible = parentActivity.airData!!.getToken() != null
        val token = parentActivity.airData!!.getToken()
        if (token != null) {
            findPreference<Preference>("adToken")?.summary = token
        }

        findPreference<Preference>("adLogoutButton")?.isVisible = parentActivity.airData!!.getToken() != null

        // cameraType is the stored camera number. Each test below compares it with a controller
        // constant, so supporting a new camera means extending these lists.
        val cameraType = CameraSettingsNumberController.currentSettingsInteger(parentActivity)
        // A custom camera shows the five manual sensor fields and hides the capture-format,
        // inheritance and preset frame-rate rows.
        val isCustom = cameraType == CameraSettingsNumberController.customCamera()

        findPreference<Preference>("xResTextFieldPref")?.isVisible = isCustom
        findPreference<Preference>("yResTextFieldPref")?.isVisible = isCustom
        findPreference<Preference>("pixelPitchTextFieldPref")?.isVisible = isCustom
        findPreference<Preference>("focalLengthTextFieldPref")?.isVisible = isCustom
        findPreference<Preference>("maxFrameRateTextField")?.isVisible = isCustom

        findPreference<Preference>("data_capture_format")?.isVisible = !isCustom
        // Inside apply, isVisible is the preference's own property. The second assignment reads
        // the result of the first and ANDs in the capture-format test.
        findPreference<Preference>("imaging_frame_rate")?.apply {
            // The generic frame rate is hidden for the custom camera and for each camera listed
            // here. The P1 and the three Mavic 3 variants get p1_imaging_frame_rate instead.
            isVisible = cameraType != CameraSettingsNumberController.customCamera()
                    && cameraType != CameraSettingsNumberController.sonyA7RCamera()
                    && cameraType != CameraSettingsNumberController.sonyA7RIICamera()
                    && cameraType != CameraSettingsNumberController.sonyA7RIVCamera()
                    && cameraType != CameraSettingsNumberController.sonyUMCCamera()
                    && cameraType != CameraSettingsNumberController.p1Camera()
                    && cameraType != CameraSettingsNumberController.mavic3EnterpriseCamera()
                    && cameraType != CameraSettingsNumberController.mavic3MultiSpectral()
                    && cameraType != CameraSettingsNumberController.mavic3MultiSpectralVisual()

            // For example, with cameraType equal to p1Camera() the first rule is false, so this
            // row stays hidden whatever the format. Any unlisted camera shows it when
            // dataCaptureFormat is "images" and hides it when the format is "raw".
            isVisible = parentActivity.mmeUserDefaults!!.getStringValue("dataCaptureFormat") == "images" && isVisible
        }

        findPreference<Preference>("inheritCameraSettings")?.isVisible = !isCustom
        // The X5 and X5S share one focal-length picker.
        findPreference<Preference>("settingProFocalLengthSetting")?.isVisible = cameraType == CameraSettingsNumberController.X5Camera()
                || cameraType == CameraSettingsNumberController.X5SCamera()

        findPreference<Preference>("settingP1FocalLengthSetting")?.isVisible = cameraType == CameraSettingsNumberController.p1Camera()

        // Shown only for the P1 and the three Mavic 3 cameras, and, like the generic rate, only
        // when dataCaptureFormat is "images".
        findPreference<Preference>("p1_imaging_frame_rate")?.apply {
            isVisible = cameraType == CameraSettingsNumberController.p1Camera()
                    || cameraType == CameraSettingsNumberController.mavic3EnterpriseCamera()
                    || cameraType == CameraSettingsNumberController.mavic3MultiSpectral()
                    || cameraType == CameraSettingsNumberController.mavic3MultiSpectralVisual()

            isVisible = parentActivity.mmeUserDefaults!!.getStringValue("dataCaptureFormat") == "images" && isVisible
        }

        // The raw rate depends only on dataCaptureFormat being "raw", and is then forced off for
        // the custom camera. For a non-custom camera in "raw" format, both image-rate rows are
        // hidden and this one shows.
        findPreference<Preference>("raw_imaging_frame_rate")?.apply {
            isVisible = parentActivity.mmeUserDefaults!!.getStringValue("dataCaptureFormat") == "raw"

            if(cameraType == CameraSettingsNumberController.customCamera()) {
                isVisible = false
            }
        }

        // Each focal-length or resolution picker below appears only for its matching camera
        // constants; every other camera hides it.
        findPreference<Preference>("settingX7FocalLengthSetting")?.isVisible = cameraType == CameraSettingsNumberController.X7Camera()
        findPreference<Preference>("settingMavic2ZoomFocalLengthSetting")?.isVisible = cameraType == CameraSettingsNumberController.mavic2ZoomCamera()

        // The A6000 and the three A7R models share the A7 picker; sonyUMCCamera is not in this
        // list.
        findPreference<Preference>("settingA7FocalLengthSetting")?.isVisible =
            cameraType == CameraSettingsNumberController.sonyA6000Camera() ||
                    cameraType == CameraSettingsNumberController.sonyA7RCamera() ||
                    cameraType == CameraSettingsNumberController.sonyA7RIICamera() ||
                    cameraType == CameraSettingsNumberController.sonyA7RIVCamera()

        // The XT2 thermal and visual cameras share both a focal-length picker and a resolution
        // picker.
        findPreference<Preference>("settingXT2FocalLengthSetting")?.isVisible =
            cameraType == CameraSettingsNumberController.XT2ThermalCamera() ||
                    cameraType == CameraSettingsNumberController.XT2VisualCamera()

        findPreference<Preference>("settingXT2ResolutionSetting")?.isVisible =
            cameraType == CameraSettingsNumberController.XT2ThermalCamera() ||
                    cameraType == CameraSettingsNumberController.XT2VisualCamera()

        findPreference<Preference>("settingH20ZoomFocalLengthSetting")?.isVisible =
            cameraType == CameraSettingsNumberController.H20VisualCamera()

        findPreference<Preference>("settingM30ZoomFocalLengthSetting")?.isVisible =
            cameraType == CameraSettingsNumberController.matrice30Visual()

        // advancedSettingShow gates this block, and it is read again from mmeUserDefaults on every
        // pass.
        findPreference<Preference>("turnModeSetting")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")
        findPreference<Preference>("exportSimpleKMZ")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")

        findPreference<Preference>("forcedVirtualControlSetting")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")

        findPreference<Preference>("clearOfflineTerrainButtonKey")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")
        findPreference<Preference>("clearOfflineBasemapButtonKey")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")
        // Hiding the category also hides every row inside it, whatever those rows' own visibility
        // says.
        findPreference<PreferenceCategory>("offlineStorageSectionKey")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")

        findPreference<Preference>("csvLogFilePrefixUseToggle")?.isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")
        // The prefix field needs both advanced mode and the prefix toggle to be on; turning off
        // either one hides it.
        findPreference<Preference>("csvLogFilePrefixKey")?.apply {
            isVisible = parentActivity.mmeUserDefaults!!.getBoolValue("csvLogFilePrefixUseToggle") &&
                    parentActivity.mmeUserDefaults!!.getBoolValue("advancedSettingShow")
        }
    }

    /**
     * Attaches a listener to each editable row. Change listeners mirror the new value into
     * mmeUserDefaults under a key that often differs from the preference key, e.g. flightsync
     * becomes settingFlightSync. Returning true lets the library also save the value to its own
     * storage. Returning false rejects the change and keeps the old value shown.
     */
    private fun setUpListeners() {

        val parentActivity = this.activity as? SettingsActivity ?: return

        findPreference<Preference>("flightsync")?.apply {
            // as? Boolean gives null for any non-Boolean value. In that case nothing is mirrored,
            // but the listener still returns true.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val switchPreferenceCompat = newValue as? Boolean
                if (switchPreferenceCompat != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(switchPreferenceCompat, "settingFlightSync")
                }
                true
            }
        }

        findPreference<Preference>("missionplansync")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val switchPreferenceCompat = newValue as? Boolean
                if (switchPreferenceCompat != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(switchPreferenceCompat, "MissionPlanSyncSetting")
                }
                true
            }
        }

        findPreference<Preference>("boundarysync")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val switchPreferenceCompat = newValue as? Boolean
                if (switchPreferenceCompat != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(switchPreferenceCompat, "MMEBoundarySyncSetting")
                }
                true
            }
        }


        // The list entry value is parsed as the camera number and checked by
        // SettingCameraSelectionHelper before anything is stored.
        findPreference<Preference>("settingCameraStr")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val cameraType = Integer.parseInt(newValue.toString())

                Log.d("TESTISNGSettings", "settingCameraStr: $cameraType")
                // On success the number is stored first, so loadVisibles sees the new camera. On
                // failure nothing is stored and false keeps the previous choice; loadVisibles
                // still runs and redraws from the stored camera.
                val succeeded = SettingCameraSelectionHelper().handleSelection(cameraType, parentActivity)
                if (succeeded) {
                    parentActivity.mmeUserDefaults!!.setIntegerValue(cameraType, "settingCamera")
                    loadVisibles()
                    true
                } else {
                    loadVisibles()
                    false
                }
            }
        }

        // These pickers' entry values go through Integer.parseInt, so each listed value has to be
        // a whole-number string such as "35".
        findPreference<Preference>("settingProFocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val focalLength = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(focalLength, "settingProFocalLength")
                true
            }
        }

        findPreference<Preference>("settingP1FocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val focalLength = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(focalLength, "settingP1FocalLength")
                true
            }
        }

        findPreference<Preference>("p1_imaging_frame_rate")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val frameRate = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(frameRate, "settingSdCardP1Speed")
                true
            }
        }

        // L1_imaging_frame_rate has no visibility rule in loadVisibles; it only gets this
        // listener.
        findPreference<Preference>("L1_imaging_frame_rate")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val frameRate = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(frameRate, "settingL1LidarSdCardSpeed")
                true
            }
        }


        findPreference<Preference>("settingX7FocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val focalLength = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(focalLength, "settingX7FocalLength")
                true
            }

        }


        findPreference<Preference>("settingMavic2ZoomFocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val focalLength = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(focalLength, "settingMavic2ZoomFocalLength")
                true
            }

        }

        findPreference<Preference>("settingA7FocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val sonyImagingSetting = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(sonyImagingSetting, "settingA7FocalLength")
                true
            }

        }

        findPreference<Preference>("settingXT2FocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val XT2Focal = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(XT2Focal, "settingXT2FocalLength")
                true
            }

        }

        findPreference<Preference>("settingXT2ResolutionSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val XT2Resolution = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(XT2Resolution, "settingXT2Resolution")
                true
            }

        }

        findPreference<Preference>("settingH20ZoomFocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val h20Focal = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(h20Focal, "settingH20ZoomFocalLength")
                true
            }

        }

        findPreference<Preference>("settingM30ZoomFocalLengthSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val m30Focal = Integer.parseInt(newValue.toString())

                parentActivity.mmeUserDefaults!!.setIntegerValue(m30Focal, "settingM30ZoomFocalLength")
                true
            }

        }

        // The format is stored before loadVisibles runs, because the frame-rate rows read
        // dataCaptureFormat from mmeUserDefaults rather than from this preference.
        findPreference<Preference>("data_capture_format")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val dataCaptureFormat = newValue as? String
                if (dataCaptureFormat != null) {
                    parentActivity.mmeUserDefaults!!.setStringValue(dataCaptureFormat, "dataCaptureFormat")
                    loadVisibles()
                }
                true
            }
        }

        // The generic and raw frame rates arrive as strings and are stored as integers under
        // separate keys, settingSdCardSpeed and settingSdCardSpeedRaw.
        findPreference<Preference>("imaging_frame_rate")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val frameRate = newValue as? String
                if (frameRate != null) {
                    val frameRateInt = Integer.parseInt(frameRate)
                    parentActivity.mmeUserDefaults!!.setIntegerValue(frameRateInt, "settingSdCardSpeed")
                }
                true
            }
        }

        findPreference<Preference>("raw_imaging_frame_rate")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val frameRate = newValue as? String
                if (frameRate != null) {
                    val frameRateInt = Integer.parseInt(frameRate)
                    parentActivity.mmeUserDefaults!!.setIntegerValue(frameRateInt, "settingSdCardSpeedRaw")
                }
                true
            }
        }

        findPreference<Preference>("inheritCameraSettings")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val use = newValue as? Boolean
                if (use != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(use, "inheritCameraSettingsSetting")
                }
                true
            }
        }

        // The switches from here on share one pattern: mirror the Boolean under its own key and
        // always accept. The keys are renamed, e.g. slowAircraft becomes settingLightSpeedSetting
        // and showNearbyMissionPlans becomes settingShowNearbyCachedMissions.
        findPreference<Preference>("metric")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val isMetric = newValue as? Boolean
                if (isMetric != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(isMetric, "isMetric")
                }
                true
            }
        }

        findPreference<Preference>("slowAircraft")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val lightspeed = newValue as? Boolean

                if (lightspeed != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(lightspeed, "settingLightSpeedSetting")
                }
                true
            }
        }

        // groundSmearLimit and rthoffset hold integer strings, stored as integers under
        // gsdFactorSetting and rthOffsetSetting respectively.
        findPreference<Preference>("groundSmearLimit")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val smear = newValue as? String

                if (smear != null) {
                    val value = Integer.parseInt(smear)
                    parentActivity.mmeUserDefaults!!.setIntegerValue(value, "gsdFactorSetting")
                }

                true
            }
        }

        findPreference<Preference>("movableHomePoint")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val smear = newValue as? Boolean

                if (smear != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(smear, "settingMovableHomePoint")
                }

                true
            }
        }

        findPreference<Preference>("rthoffset")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val offset = newValue as? String

                if (offset != null) {
                    val value = Integer.parseInt(offset)
                    parentActivity.mmeUserDefaults!!.setIntegerValue(value, "rthOffsetSetting")
                }

                true
            }
        }

        findPreference<Preference>("closeConnectedDroneAppsSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val closeApps = newValue as? Boolean

                if (closeApps != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(closeApps, "closeConnectedDroneApps")
                }

                true
            }
        }

        findPreference<Preference>("baseMapTypeSelection")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as? String

                if (value != null) {
                    parentActivity.mmeUserDefaults!!.setStringValue(value, "baseMapTypeSelection")

                    // The value "0" also shows a compatibility alert after storing. The choice is
                    // still accepted, because true is returned below.
                    if(value == "0") {
                        val googleCompatWarningMessage = MMEAlertMessagePackage(parentActivity)
                        googleCompatWarningMessage.title = "Google Maps"
                        googleCompatWarningMessage.message = "Selecting Google Maps on a device without Google Play Store may be incompatible."
                        googleCompatWarningMessage.addOKButton { }
                        parentActivity.messageManager.present(googleCompatWarningMessage, true)
                    }
                }

                true
            }
        }

        findPreference<Preference>("showNearbyMissionPlans")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val showNearbyCached = newValue as? Boolean

                if (showNearbyCached != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(showNearbyCached, "settingShowNearbyCachedMissions")
                }

                true
            }
        }

        findPreference<Preference>("autoClearImages")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val autoClear = newValue as? Boolean

                if (autoClear != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(autoClear, "settingAutoClearImagePoints")
                }

                true
            }
        }

        // Sets the radius row's visibility directly instead of calling loadVisibles. This matches
        // the rule loadVisibles derives from settingEnableRadius, which is stored just before.
        findPreference<Preference>("enableRadiusGuide")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val showRadius = newValue as? Boolean

                if (showRadius != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(showRadius, "settingEnableRadius")
                    val radiusGuidePreference = findPreference<Preference>("radiusGuideValue")
                    if (radiusGuidePreference != null) {
                        radiusGuidePreference.isVisible = showRadius
                    }
                }

                true
            }
        }

        findPreference<EditTextPreference>("radiusGuideValue")?.apply {
            // The number input type only shapes the keyboard; the change listener below still
            // validates the text.
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
            })
            // keep starts as false, so any text that fails a check is rejected and the previous
            // radius stays shown.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                var keep = false
                val textValue = newValue as? String
                if (textValue != null) {
                    val numericFilter: String = textValue.filter { it.isDigit() }

                    // Accepts only a non-empty, all-digit string. "150" filters to "150", the
                    // lengths match, and 150 is stored. "15a" filters to "15", lengths 3 and 2
                    // differ, so it is rejected. "" fails the emptiness test.
                    if (numericFilter.length == textValue.length && numericFilter != "") {
                        // An all-digit string can still exceed the Int range, e.g. "99999999999".
                        // parseInt then throws, the catch discards the exception, and keep stays
                        // false.
                        try {
                            val newRadius = Integer.parseInt(numericFilter)

                            parentActivity.mmeUserDefaults!!.setIntegerValue(newRadius, "settingRadius")
                            keep = true
                        } catch (_:Exception) {}

                    }
                }
                keep
            }
        }

        findPreference<Preference>("autoDeleteSyncedFlightLogs")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val autoDelete = newValue as? Boolean

                if (autoDelete != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(autoDelete, "deleteSyncedFlightLogs")
                }

                true
            }
        }

        findPreference<Preference>("sunAngleWarningSettingSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val sunAlert = newValue as? Boolean

                if (sunAlert != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(sunAlert, "sunAngleWarningSetting")
                }

                true
            }
        }

        findPreference<Preference>("forcedVirtualControlSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val forceVirtualControl = newValue as? Boolean

                if (forceVirtualControl != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(forceVirtualControl, "forcedVirtualControlSetting")
                }

                true
            }
        }

        // Opens the AirData login screen. When the user comes back, onResume reruns and
        // loadVisibles picks the AirData rows from the token.
        findPreference<Preference>("adLoginButton")?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                this@SettingsFragment.startActivity(Intent(requireActivity(), AirDataLoginActivity::class.java))

                true
            }
        }

        // Logout goes through a confirmation alert, and only OK runs RemoveTokenAndResume.
        // this@SettingsFragment is needed because a bare this inside apply is the preference.
        findPreference<Preference>("adLogoutButton")?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                val adAlertMessagePackage = MMEAlertMessagePackage(parentActivity)
                adAlertMessagePackage.title = resources.getString(R.string.airdata_log_out_alert_title)
                adAlertMessagePackage.message = resources.getString(R.string.airdata_log_out_alert_message)
                adAlertMessagePackage.addCancelButton { }
                adAlertMessagePackage.addOKButton(RemoveTokenAndResume(parentActivity, this@SettingsFragment))
                parentActivity.messageManager.present(adAlertMessagePackage, true)


                true
            }
        }


        // Opens the DroneLogBook login; the screen is refreshed by onResume when the user returns.
        findPreference<Preference>("dlbloginbutton")?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                Firebase.crashlytics.log("selecting to DLB login")

                this@SettingsFragment.startActivity(Intent(requireActivity(), DroneLogBookLoginActivity::class.java))
                true
            }
        }

        findPreference<Preference>("dlbLogoutButton")?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {

                Firebase.crashlytics.log("selecting to DLB log out")

                val dlbAlertMessagePackage = MMEAlertMessagePackage(parentActivity)
                dlbAlertMessagePackage.title = resources.getString(R.string.dronelogbook_log_out_alert_title)
                dlbAlertMessagePackage.message = resources.getString(R.string.dronelogbook_log_out_alert_message)
                dlbAlertMessagePackage.addCancelButton { }
                // OK runs RemoveDefaultsAndResume with the activity and this fragment; cancel
                // leaves the DroneLogBook state untouched.
                dlbAlertMessagePackage.addOKButton(RemoveDefaultsAndResume(parentActivity, this@SettingsFragment))
                parentActivity.messageManager.present(dlbAlertMessagePackage, true)

                true
            }
        }

        findPreference<EditTextPreference>("xResTextFieldPref")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val xRes = newValue as? String
                val convertedVal = xRes?.toDoubleOrNull()
                if (convertedVal != null) {
                    parentActivity.mmeUserDefaults!!.setDoubleValue(convertedVal, "xResTextField")
                }

                true
            }
        }

        findPreference<EditTextPreference>("yResTextFieldPref")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val yRes = (newValue as? String)?.toDoubleOrNull()
                if (yRes != null) {
                    parentActivity.mmeUserDefaults!!.setDoubleValue(yRes, "yResTextField")
                }

                true
            }
        }

        findPreference<EditTextPreference>("pixelPitchTextFieldPref")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    // The two input-type constants are separate bits, so adding them is the same
                    // as OR-ing them: a number keyboard that allows a decimal point. The x and y
                    // resolution fields allow whole numbers only.
                    editText.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val pixelPitch = (newValue as? String)?.toDoubleOrNull()
                if (pixelPitch != null) {
                    parentActivity.mmeUserDefaults!!.setDoubleValue(pixelPitch, "pixelPitchTextField")
                }

                true
            }
        }

        findPreference<EditTextPreference>("focalLengthTextFieldPref")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val focalLength = (newValue as? String)?.toDoubleOrNull()
                if (focalLength != null) {
                    parentActivity.mmeUserDefaults!!.setDoubleValue(focalLength, "focalLengthTextField")
                }

                true
            }
        }

        findPreference<EditTextPreference>("maxFrameRateTextField")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val maxFrameRateTextField = (newValue as? String)?.toDoubleOrNull()
                if (maxFrameRateTextField != null) {
                    parentActivity.mmeUserDefaults!!.setDoubleValue(maxFrameRateTextField, "maxFrameRateTextField")
                }

                true
            }
        }

        // loadVisibles runs even when the value is not a Boolean. Storing first matters, because
        // loadVisibles reads advancedSettingShow from mmeUserDefaults.
        findPreference<Preference>("advancedSettingShow")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val advancedSetting = newValue as? Boolean

                if (advancedSetting != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(advancedSetting, "advancedSettingShow")
                }
                loadVisibles()
                true
            }
        }

        findPreference<Preference>("turnModeSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val turnModeSetting = newValue as? String

                // The turn mode string is stored under TurnMode; loadVisibles runs afterwards
                // either way.
                if (turnModeSetting != null) {
                    Log.d("TESTINGDAMPING", "turn mode is set to $turnModeSetting")
                    parentActivity.mmeUserDefaults!!.setStringValue(turnModeSetting, "TurnMode")
                }
                loadVisibles()
                true
            }
        }

        findPreference<Preference>("exportSimpleKMZ")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val exportSimpleKMZSetting = newValue as? Boolean

                if (exportSimpleKMZSetting != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(exportSimpleKMZSetting, "exportSimpleKMZ")
                }
                true
            }
        }

        findPreference<Preference>("clearOfflineTerrainButtonKey")?.apply {
            // The title embeds the terrain cache size as measured when listeners are set, which
            // happens on every resume.
            title = "Clear Offline Terrain Tiles" + " (" + parentActivity.terrainDataSourceManager.getSavedCacheDiskSpaceStr(parentActivity) + ")"
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                Firebase.crashlytics.log("selecting to clear cache")

                val terrainMessage = MMEAlertMessagePackage(parentActivity)
                terrainMessage.title = "Clear offline terrain tiles?"
                terrainMessage.message = "Are you sure you want to clear offline terrain tiles?"
                terrainMessage.addCustomButton("NO") { }
                // Inside apply, this is the preference, so ClearTerrainCache receives the activity
                // and this row rather than the fragment.
                terrainMessage.addCustomButton("YES", ClearTerrainCache(parentActivity, this))
                parentActivity.messageManager.present(terrainMessage, true)

                true
            }
        }

        findPreference<Preference>("clearOfflineBasemapButtonKey")?.apply {
            // A new PackForOffline is created just to read the basemap cache size for the title.
            title = "Clear Offline Basemap Storage" + " (" + PackForOffline(parentActivity).savedCacheDiskSpaceStr + ")"
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                Firebase.crashlytics.log("selecting to clear cache")

                val basemapMessage = MMEAlertMessagePackage(parentActivity)
                basemapMessage.title = "Clear offline basemap storage?"
                basemapMessage.message = "Are you sure you want to clear offline basemap storage?"
                basemapMessage.addCustomButton("NO") { }
                // YES clears the basemap cache through another new PackForOffline, then rewrites
                // this row's title with the size read afterwards. NO does nothing.
                basemapMessage.addCustomButton("YES") {
                    val packForOffline = PackForOffline(parentActivity)
                    packForOffline.clearSavedCache()
                    title = "Clear Offline Basemap Storage" + " (" + packForOffline.savedCacheDiskSpaceStr + ")"
                }
                parentActivity.messageManager.present(basemapMessage, true)

                true
            }
        }

        // The toggle is stored before loadVisibles, so the prefix field's visibility rule sees the
        // new value.
        findPreference<Preference>("csvLogFilePrefixUseToggle")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val csvLogFilePrefixToggle = newValue as? Boolean

                if (csvLogFilePrefixToggle != null) {
                    parentActivity.mmeUserDefaults!!.setBoolValue(csvLogFilePrefixToggle, "csvLogFilePrefixUseToggle")
                }
                loadVisibles()
                true
            }
        }

        // Plain text input: any string, including an empty one, is stored as the prefix.
        findPreference<EditTextPreference>("csvLogFilePrefixKey")?.apply {
            setOnBindEditTextListener(object : EditTextPreference.OnBindEditTextListener {
                override fun onBindEditText(editText: EditText) {
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                }
            })
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                val prefixSetting = newValue as? String
                if (prefixSetting != null) {
                    parentActivity.mmeUserDefaults!!.setStringValue(prefixSetting, "csvLogFilePrefixSetting")
                }

                true
            }
        }

        // The victory lap switch is gated by the subscription tier. An allowed tier stores the
        // value and accepts it; any other tier gets an alert and the change is refused.
        findPreference<Preference>("victoryLapSetting")?.apply {
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->

                val tierManager = parentActivity.subscriptionTierManager
                if(tierManager.doesTierAllow(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE)) {
                    val airData = newValue as? Boolean

                    if (airData != null) {
                        parentActivity.mmeUserDefaults!!.setBoolValue(airData, "victoryLapSetting")
                    }


                } else {
                    val airDataAlertMessagePackage = MMEAlertMessagePackage(parentActivity)
                    airDataAlertMessagePackage.title = parentActivity.resources.getString(R.string.victory_lap_setting_title)
                    airDataAlertMessagePackage.message = parentActivity.resources.getString(R.string.victory_lap_setting_feature_not_allowed)
                    airDataAlertMessagePackage.addOKButton { }
                    parentActivity.messageManager.present(airDataAlertMessagePackage, true)

                    // When a Boolean arrives, the stored setting is forced to false, so a tier
                    // without the feature never leaves victoryLapSetting true in mmeUserDefaults.
                    val boolVal = newValue as? Boolean
                    if(boolVal != null) {
                        parentActivity.mmeUserDefaults.setBoolValue(false, "victoryLapSetting")
                    }

                    // false rejects the change, so the switch keeps its previous displayed state.
                    return@OnPreferenceChangeListener false

                }


                // The labeled return exits only this lambda, not setUpListeners; true accepts the
                // new value.
                return@OnPreferenceChangeListener true
            }
        }
    }
}
