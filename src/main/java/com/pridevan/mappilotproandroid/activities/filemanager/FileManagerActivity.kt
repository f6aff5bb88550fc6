/*
 * Lists and imports the user's map files: boundary groups fetched through the boundaries handler,
 * tracked overlay files, and a Mission Logs entry, shown as one sectioned list. `updateFileArrays`
 * rebuilds that list through a chain of callbacks: boundary groups, then mission log sync, then
 * the overlay status check, then a new adapter on the main thread. Importing goes from the import
 * button through a storage permission check (on older Android) to the system file picker. The
 * picked KML or GeoJSON file is then copied into app storage. Sync checks the login status, may
 * ask to turn on boundary sync, and fetches boundaries; `fetchedMMEBoundaries` then ends the sync
 * and refreshes the list.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundariesHandlerDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity.MMEBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity.KMLBoundaryGroupActivity
import com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity.MissionLogsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as delegate of the boundaries handler only while a sync is running, and detaches from it in
 * `onDestroy`.
 */
class FileManagerActivity: MMEActivity(), MMEBoundariesHandlerDelegate {

    /**
     * Holds the progress alert only between `startSync` and the end of the sync, so `syncStopped`
     * or the invalid-token branch can dismiss it.
     */
    private var syncAlert: MMEAlertMessagePackage? = null
    var listAdapter: FileManagerListAdapter? = null
    /**
     * Replaced with the handler's result on every refresh and read later inside the nested
     * callback that builds the list.
     */
    internal var mmeBoundaryGroups: MutableList<MMEBoundaryGroupInfo> = java.util.ArrayList()
    /**
     * Cleared and refilled on each refresh with names of tracked overlay files that are not
     * boundaries.
     */
    internal var importedFilesArray: MutableList<String> = java.util.ArrayList()
    lateinit var listView: ListView
    /**
     * Rebuilt on each refresh from tracked overlay files marked as boundaries, each built from the
     * docs path plus the file name.
     */
    internal var kmlBoundaryGroups: MutableList<KMLBoundaryGroup> = java.util.ArrayList()
    /**
     * Created in `onCreate`, so `updateFileArrays` must not run before then.
     */
    lateinit var overlayFileTracker: OverlayFileTracker
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_manager)
        listView = findViewById(R.id.fileManagerListView)
        findViewById<TextView>(R.id.importTextView).setOnClickListener { onImportButton() }
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { onBackButton() }
        findViewById<TextView>(R.id.SyncTextView).setOnClickListener {onSyncButton() }
        overlayFileTracker = OverlayFileTracker(this)

        hideSystemBarsa()

        val extras = intent.extras
        if (extras != null) {
            Log.d("TESTING", extras.toString())
        }

        messageManager = AndroidAlertMessageManager(this)

        // The launcher is registered here because AndroidX requires registration before the
        // activity is started. Its callback routes every picker result, including cancellations,
        // to `documentPickerDidPickDocument`.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result: ActivityResult ->
                    documentPickerDidPickDocument(result)
                })

        // Runs after `messageManager` and `overlayFileTracker` are set, since the refresh chain
        // relies on the tracker.
        updateFileArrays()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity so handler callbacks cannot reach it after it is destroyed.
        mmeBoundariesHandler.delegate = null
        flightSync.delegate = null
    }

    fun onBackButton() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {

        // Code 1 is the request code used by `onImportButton`. On a grant, calling
        // `onImportButton` again finds the permission present and opens the picker.
        if (requestCode == 1) {

            // Checking whether user granted the permission or not.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(
                    this, resources.getString(R.string.toast_permission_granted), Toast.LENGTH_SHORT
                ).show()
                onImportButton()

            } else {
                Toast.makeText(
                    this, resources.getString(R.string.toast_permission_denied), Toast.LENGTH_SHORT
                ).show()

            }
        } else {
            Toast.makeText(this, "something else", Toast.LENGTH_SHORT).show();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    private fun onImportButton() {

        Firebase.crashlytics.log("file manager import activity intent")
        // Below API 33 (Tiramisu), reading picked files here first needs READ_EXTERNAL_STORAGE. On
        // 33 and later the picker opens straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )

            } else {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                // The wildcard type lets the user pick any file. The extension check after picking
                // decides whether it is accepted.
                intent.type = "*/*"
                resultLauncher?.launch(intent)
            }
        } else {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                resultLauncher?.launch(intent)
        }
    }

    private fun onSyncButton() {
        Firebase.crashlytics.log("on file manager sync button")


        // Sync starts only for a valid login status. Other statuses do nothing further here.
        accountManager.checkUserLoginStatus(MMELoginType.FILE_SYNC_OPERATION, this) { status ->
            if (status.type == MMELoginStatusCheckType.valid_status) {
                startSync()
            }
        }
    }

    /**
     * Returns the provider's display name from the first row. Any exception gives null: a null
     * cursor hits `!!`, a missing column gives index -1, and an empty result fails in `getString`.
     * The caller then shows the unable-to-find-name alert.
     */
    private fun queryName(resolver: android.content.ContentResolver, uri: Uri): String? {
        return try {
            val cursor = resolver.query(uri, null, null, null, null)!!
            val columnIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            val name = cursor.getString(columnIndex)
            cursor.close()
            name
        } catch (e: Exception) {
            null
        }
    }

    private fun documentPickerDidPickDocument(result: ActivityResult) {


        // A cancelled pick only shows a toast and returns before the list refresh at the end.
        if (result.resultCode != Activity.RESULT_OK) {
            val text = resources.getString(R.string.toast_import_cancelled)
            showToast(text)
            return
        }

        val returnIntent = result.data

        // A result without a data Uri cannot be read, so an alert is shown and the method returns.
        val uri: Uri = returnIntent?.data ?: run {
            val alert = MMEAlertMessagePackage(this)
            alert.title = resources.getString(R.string.file_import_error_alert_title)
            alert.message = resources.getString(R.string.file_import_error_alert_message_unable_to_read_data)
            alert.addOKButton{}
            messageManager?.present(alert, true)
            return
        }

        Log.d("TESTING", "Result action: " + uri.path + " + " + uri.encodedPath)

        val fileName = queryName(contentResolver, uri) ?: run {
            val alert = MMEAlertMessagePackage(this)
            alert.title = resources.getString(R.string.file_import_error_alert_title)
            alert.message = resources.getString(R.string.file_import_error_alert_message_unable_to_find_name)
            alert.addOKButton{}
            messageManager?.present(alert, true)
            return
        }

        // `File(fileName).name` keeps only the last path segment of the display name, so
        // "dir/area.kml" is stored as "area.kml" under the app support path.
        var file = File(MMEFileUtilities.getAppSupportPath(accountManager.application) + File(fileName).name)


        // Check if the file name contains either '.kml or .geojson'
        if (file.name.lowercase(Locale.ROOT).contains(".kml") || file.name.lowercase(Locale.ROOT).contains(".geojson")) {
            try {
                // Overwrites any existing file with the same name by copying the content stream
                // into it.
                FileOutputStream(file).use { fileOutputStream ->
                    contentResolver.openInputStream(uri)?.copyTo(fileOutputStream)
                }
                // Show a toast message to indicate successful import
                val text = resources.getString(R.string.toast_file_imported_successful, file.name)
                showToast(text)
            } catch (e: Exception) {
                val alert = MMEAlertMessagePackage(this)
                alert.title = resources.getString(R.string.file_import_error_alert_title)
                alert.message = resources.getString(R.string.file_import_error_alert_message)
                // When the exception text contains "is virtual", the generic message is replaced
                // with one naming the file as virtual.
                e.message?.let {
                    if (it.contains("is virtual")) {
                        alert.message = resources.getString(R.string.file_import_error_alert_message_file_is_virtual, file.name)
                    }
                }
                alert.addOKButton { }
                messageManager?.present(alert, true)
            }
        } else {
            val alert = MMEAlertMessagePackage(this)
            alert.title = resources.getString(R.string.file_import_error_alert_title)
            alert.message = resources.getString(R.string.file_import_error_alert_message_file_is_not_supported, file.name)
            alert.addOKButton{}
            messageManager?.present(alert, true)
        }

        // Runs after a successful copy, a failed copy and an unsupported type alike, so the list
        // always reflects what is on disk.
        updateFileArrays()
    }

    private fun startSync() {
        // The setting key is shared with the OK action below, which writes true and then re-enters
        // this method, so the second pass takes the enabled branch.
        val syncEnabled = mmeUserDefaults.getBoolValue("MMEBoundarySyncSetting")

        if (syncEnabled) {

            syncAlert = MMEAlertMessagePackage(this).apply {
                title = resources.getString(R.string.currently_syncing_alert_title)
                message = resources.getString(R.string.initiating_sync_alert_message)
                addCancelButton { }
            }

            // `syncAlert` was just assigned, so the `!!` holds. The title is then replaced with
            // the currently-syncing text.
            messageManager.present(syncAlert!!, true)
            messageManager.updateCurrentAlertTitle(resources.getString(R.string.boundary_sync_currently_syncing_alert_message))

            // The delegate must be set before the fetch so `fetchedMMEBoundaries` is delivered
            // here.
            mmeBoundariesHandler.delegate = this
            mmeBoundariesHandler.fetchUserBoundaries()
        } else {
            val prompt = MMEAlertMessagePackage(this).apply {
                title = resources.getString(R.string.mme_boundary_sync_off_alert_title)
                message = resources.getString(R.string.mme_boundary_sync_off_alert_message)
                addCancelButton {}
                addOKButton {
                    mmeUserDefaults.setBoolValue(true, "MMEBoundarySyncSetting")
                    startSync()
                }
            }
            messageManager.present(prompt, true)
        }
    }

    /**
     * Dismisses the progress alert and refreshes the list. The review manager is told only when
     * the sync ended without error.
     */
    private fun syncStopped(withError: Boolean) {
        syncAlert?.let { messageManager.completed(it) }
        syncAlert = null
        updateFileArrays()

        if (!withError){
            appStoreReviewManager.syncedFileManager(this, FlavorUtil().getAppVersion(accountManager.application))
        }
    }

    override fun fetchedMMEBoundaries(error: MMEError?) {

        // The UI is only touched inside `runOnUiThread`, since the delegate callback is handled
        // there whatever thread it arrives on.
        runOnUiThread {
            if (error != null) {
                // An invalid token dismisses the progress alert and restarts through
                // `onSyncButton`, which re-checks login and restarts sync only on a valid status.
                // This branch skips `syncStopped`, so there is no refresh or review call.
                if (error.code == MMEErrorCode.INVALID_TOKEN) {
                    com.google.firebase.ktx.Firebase.crashlytics.log("MMEBoundariesHandler returned invalid token")
                    syncAlert?.let { messageManager.completed(it) }
                    syncAlert = null
                    onSyncButton()
                } else {
                    val alert = MMEAlertMessagePackage(this).apply {
                        title = resources.getString(R.string.boundary_sync_error_alert_title)
                        message = resources.getString(R.string.please_check_network_connection_and_try_again)
                        addOKButton{}
                    }
                    messageManager.present(alert,true)
                    // Any other error shows a network alert, then stops the sync marked as failed.
                    syncStopped(true)
                }

            } else {
                syncStopped(false)
            }

        }

    }

    /**
     * Each stage starts inside the previous stage's callback: the boundary groups, then
     * `missionDataLogger.sync`, then `overlayFileTracker.checkStatus`. The list is built from the
     * results of all three.
     */
    fun updateFileArrays() {

        mmeBoundariesHandler.getUserBoundaryGroups { groups ->

            this.mmeBoundaryGroups = groups as MutableList<MMEBoundaryGroupInfo>

            Log.d("TESTINGCLEANMISSIONDAT","FileManagerActivity loadtable")


            missionDataLogger.sync(true) { _ ->

                overlayFileTracker.checkStatus(this) {
                    val currentFirstVisibleItem =
                        listView.firstVisiblePosition // get position of first visible item to restore it after the list is rebuilt
                    Log.d("TESITNGFILEMANAGER", "prevSelectedPos = $currentFirstVisibleItem")
                    // Passing each list to its own `removeAll` empties it before it is refilled,
                    // so repeated refreshes do not duplicate entries.
                    importedFilesArray.removeAll(importedFilesArray)
                    kmlBoundaryGroups.removeAll(kmlBoundaryGroups)

                    // Inserting at index 0 reverses the tracker's order. Entries [a.kml, b.kml]
                    // that are not boundaries become [b.kml, a.kml].
                    overlayFileTracker.overlayFileTrackInfos.forEach {
                        if (it.isBoundary) {
                            kmlBoundaryGroups.add(
                                0,
                                KMLBoundaryGroup(MMEFileUtilities.getDocsPath(accountManager.application) + it.fileName)
                            )
                        } else {
                            importedFilesArray.add(0, it.fileName)
                        }
                    }

                    // The order is Mission Logs, boundary groups, KML boundary groups, then
                    // imported files. Each section's header string comes just before its items,
                    // and a section with no items gets no header.
                    val combinedList: MutableList<Any> = ArrayList()

                    // Add "Mission Logs" section header
                    combinedList.add("Mission Logs")

                    // Add boundary groups to the combined list with section headers
                    if (mmeBoundaryGroups.isNotEmpty()) {
                        combinedList.add(resources.getString(R.string.boundary_groups_section_header))
                        combinedList.addAll(mmeBoundaryGroups)
                    }

                    // Add KML boundary groups to the combined list with section headers
                    if (kmlBoundaryGroups.isNotEmpty()) {
                        combinedList.add(resources.getString(R.string.kml_boundary_groups_section_header))
                        combinedList.addAll(kmlBoundaryGroups)
                    }

                    // Add imported files to the combined list with section headers
                    if (importedFilesArray.isNotEmpty()) {
                        combinedList.add(resources.getString(R.string.imported_kml_file_section_header))
                        combinedList.addAll(importedFilesArray)
                    }

                    // The adapter is installed on the main thread whatever thread `checkStatus`
                    // calls back on.
                    CoroutineScope(Dispatchers.Main).launch {
                        listAdapter = FileManagerListAdapter(this@FileManagerActivity, combinedList)
                        listAdapter!!.mmeBoundaryGroupIntent =
                            Intent(this@FileManagerActivity, MMEBoundaryGroupActivity::class.java)
                        listAdapter!!.kmlBoundaryGroupIntent =
                            Intent(this@FileManagerActivity, KMLBoundaryGroupActivity::class.java)
                        listAdapter!!.missionLogIntent =
                            Intent(this@FileManagerActivity, MissionLogsActivity::class.java)
                        listAdapter!!.activityInit = this@FileManagerActivity
                        // Passes the files the imported-file controller currently marks as active,
                        // so the adapter can show which KMLs are selected.
                        listAdapter!!.selectedKMLs =
                            accountManager.application.importedFileController.currentActiveFiles

                        listView.adapter = listAdapter
                        // Scrolls back to the first visible row saved before the rebuild, so the
                        // refresh keeps the scroll position.
                        listView.setSelection(currentFirstVisibleItem)
                    }
                }
            }


        }

    }

}
