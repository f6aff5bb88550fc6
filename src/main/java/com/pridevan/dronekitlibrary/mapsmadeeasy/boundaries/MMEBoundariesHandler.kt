package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MMEBoundariesHandler(applicationInit: MMEApplication) : MMEBoundaryGroupFetchDelegate, MMEBoundaryGroupsFetchDelegate {

    private var boundariesDB: BoundariesDB

    private var deletedBoundaries: List<BoundaryDeletionUUID> = ArrayList()
    private var deletedBoundaryGroups: List<BoundaryGroupDeletionUUIDInfo> = ArrayList()

    var delegate: MMEBoundariesHandlerDelegate? = null
    var application: MMEApplication

    // variables used for the downloading.
    internal var expectedCount: Int = 0
    private var currentCount: Int = 0
    private var errorCount: Int = 0
    private var downloadError : MMEError? = null

    init {
        application = applicationInit
        boundariesDB = BoundariesDB(application.baseContext)
    }

    /** Fetch the array of locally stored deleted boundaries. */
    private fun getDeletedBoundaries(completionHandler:(deletedBoundaries: List<BoundaryDeletionUUID>?) -> Unit) {
        getDeletionBoundaryFilePath { filePath ->
            CoroutineScope(Dispatchers.IO).launch {
                val deletedBoundaries = BoundaryDeletionUUID.readFromFile(filePath)
                // The read runs on the IO dispatcher, while the completion handler always runs on
                // the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(deletedBoundaries)
                }
            }
        }
    }

    /** Fetch the array of locally store deleted boundary groups. */
    private fun getDeletedBoundaryGroups(completionHandler:(deletedBoundaryGroups: List<BoundaryGroupDeletionUUIDInfo>?) -> Unit) {
        getDeletionBoundaryGroupFilePath { filePath ->
            CoroutineScope(Dispatchers.IO).launch {
                val deletedBoundaryGroups = BoundaryGroupDeletionUUIDInfo.readFromFile(filePath)
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(deletedBoundaryGroups)
                }
            }
        }
    }

    /** Generate the file path for the deletion file for boundaries and call the completion handler with that value. Creates the
     * file if it does not exist yet.
     */
    private fun getDeletionBoundaryFilePath(completionHandler:(filePath: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The file is created when absent so that callers always receive a path to an existing
            // file.
            val filePath = MMEFileUtilities.getAppSupportPath(application) + "DeletedBoundaries.json"
            if(!MMEFileManager.fileExists(filePath)) {
                MMEFileManager.createFile(filePath)
            }
            CoroutineScope(Dispatchers.Main).launch {
                return@launch completionHandler(filePath)
            }
        }
    }

    /** Generate the file path for the deletion file for boundary groups and call the completion handler with that value. Creates the
     * file if it does not exist yet.
     */
    private fun getDeletionBoundaryGroupFilePath(completionHandler:(filePath: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val filePath = MMEFileUtilities.getAppSupportPath(application) + "DeletedBoundaryGroups.json"
            if(!MMEFileManager.fileExists(filePath)) {
                MMEFileManager.createFile(filePath)
            }
            CoroutineScope(Dispatchers.Main).launch {
                return@launch completionHandler(filePath)
            }
        }
    }

    /** Test if a given uuid is in the local array of locally deleted uuids. */
    private fun isBoundaryIgnored(uuid: String) : Boolean {
        // A linear scan over the deleted list loaded by preload; before preload the list is empty
        // and nothing is ignored.
        for(deletedUUID in deletedBoundaries) {
            if(deletedUUID.boundary_uuid == uuid) {
                return true
            }
        }
        return false
    }

    /** Test if a given uuid is in the local array of locally deleted uuids. */
    private fun isGroupIgnored(groupUUID: String) : Boolean {
        for(deletedUUID in deletedBoundaryGroups) {
            if(deletedUUID.boundary_group_uuid == groupUUID) {
                return true
            }
        }
        return false
    }

    /** Reset the local store of deleted boundaries and boundary groups by removing their deletion files. */
    private fun resetSync(completionHandler:(error: MMEError?) -> Unit) {
        // The groups file is removed before the boundaries file, and the handler runs only after
        // both. Each removal runs on the main thread because the path callback does.
        getDeletionBoundaryGroupFilePath { filePath ->
            MMEFileManager.removeFile(filePath)
            getDeletionBoundaryFilePath { filePath ->
                MMEFileManager.removeFile(filePath)
                return@getDeletionBoundaryFilePath completionHandler(null)
            }
        }
    }

    /** Fetch the boundary groups from the server side. The delegate is told once the fetched content has been stored locally. */
    fun fetchUserBoundaries() {
        // validate that we are logged on.
        val token = application.accountManager.getStoredToken() ?: run {
            // we are not logged in. report this as an error to the delegate.
            this.delegate?.fetchedMMEBoundaries(
                MMEError(
                MMEErrorCode.NOT_LOGGED_IN, application.resources))
            return
        }
        // check whether the token is already known to be invalid
        if(application.accountManager.isTokenAKnownInvalidToken()) {
            this.delegate?.fetchedMMEBoundaries(
                MMEError(
                    MMEErrorCode.INVALID_TOKEN, application.resources))
            return
        }

        // fetch all of the user boundary groups. Will call the delegate when complete.
        val manager = application.packageManager.getPackageInfo(application.packageName, 0)
        val appVersion = manager.versionName
        val groupsFetch = MMEBoundaryGroupsFetch()
        // The result arrives later in fetchedGroups, not through a return value.
        groupsFetch.fetchGroups(token, this, application.accountManager, appVersion)
    }

    /** Implementation of MMEBoundaryGroupFetchDelegate. Save the retrieved boundaries to the local db store. */
    override fun fetchedBoundaries(boundaries: List<MMEBoundaryInfo>?, error: MMEError?) {
        var resultCount = 0
        var saveCount = 0
        if(error != null) {
            // Only the most recent error is kept; it is reported once all replies are counted,
            // even if other groups succeeded.
            downloadError = error
            errorCount++
        } else if(boundaries != null) {
            resultCount = boundaries.count { boundary -> boundary.uuid?.let { !isBoundaryIgnored(it) } ?: false }
            // add the boundaries to the boundaries db.
            currentCount++
            for(boundary in boundaries) {
                boundary.uuid?.let { uuid ->
                    if(!isBoundaryIgnored(uuid)) {
                        boundariesDB.addBoundary(boundary, true) {
                            saveCount++
                            if(saveCount == resultCount) {
                                // Only the callback for the last save of a list may report, and
                                // only once every expected group has answered with boundaries or
                                // an error.
                                if(currentCount + errorCount == expectedCount) {
                                    this.delegate?.fetchedMMEBoundaries(downloadError)
                                }
                            }
                        }
                    }
                }
            }
        }

        // An error or an empty list schedules no saves, so no save callback will check for
        // completion; the check is done here instead.
        if(resultCount == 0) {
            if(currentCount + errorCount == expectedCount) {
                this.delegate?.fetchedMMEBoundaries(downloadError)
            }
        }

    }

    /** Implementation of MMEBoundaryGroupsFetchDelegate. Save the retrieved boundary group to the local db store. */
    override fun fetchedGroups(groups: List<MMEBoundaryGroupInfo>?, error: MMEError?) {
        if(error != null) {
            // Without a delegate the error is dropped.
            val delegate = this.delegate ?: return
            delegate.fetchedMMEBoundaries(error)
            return
        }

        groups?.let { newGroups ->
            downloadError = null
            // One boundary reply is expected per fetched group that is not locally deleted, e.g. 5
            // fetched groups with 2 deleted give 3. Counters and the stored error are reset here
            // for each new fetch.
            expectedCount = newGroups.count { group -> group.uuid?.let { !isGroupIgnored(it) } ?: false }
            currentCount = 0
            errorCount = 0

            // retrieve the web token. if no token then we are not logged in.
            val token = application.accountManager.getStoredToken() ?: run {
                // we are not logged in. report this as an error to the delegate.
                this.delegate?.fetchedMMEBoundaries(
                    MMEError(
                        MMEErrorCode.NOT_LOGGED_IN, application.resources
                    )
                )
                return
            }

            val manager = application.packageManager.getPackageInfo(application.packageName, 0)
            val appVersion = manager.versionName

            if(expectedCount > 0) {
                for (boundaryGroup in newGroups) {
                    boundaryGroup.uuid?.let { uuid ->
                        if(!isGroupIgnored(uuid)) {
                            boundariesDB.addBoundaryGroup(boundaryGroup, true) {
                                val boundaryFetch = MMEBoundaryGroupFetch()
                                // Each group's boundaries are fetched only after that group is
                                // saved locally; their reply arrives in fetchedBoundaries.
                                boundaryFetch.fetchGroup(uuid, token, this, appVersion, application.accountManager)
                            }
                        }
                    }
                }
            } else {
                val delegate = this.delegate ?: return
                // The error is null on this path, so the delegate is told the fetch succeeded with
                // nothing further to download.
                delegate.fetchedMMEBoundaries(error)
            }
        }

    }

    /** Fetch the requested boundary from the local store. */
    fun getBoundary(uuidInit: String, completionHandler:(boundary: MMEBoundaryInfo?) -> Unit) {
        boundariesDB.getBoundary(uuidInit, true) { boundary ->
            return@getBoundary completionHandler(boundary)
        }
    }

    /** Fetch the requested boundary group from the local store. */
    fun getGroup(uuidInit: String, completionHandler: (boundary: MMEBoundaryGroupInfo?) -> Unit) {
        boundariesDB.getBoundaryGroup(uuidInit, true) { boundaryGroup ->
            return@getBoundaryGroup completionHandler(boundaryGroup)
        }
    }

    /** Fetch the user boundaries of a group from the local store. */
    fun getUserBoundaries(uuidInit: String, completionHandler: (boundaries:List<MMEBoundaryInfo>) -> Unit) {
        boundariesDB.getBoundariesForGroup(uuidInit, true) { boundaries ->
            return@getBoundariesForGroup completionHandler(boundaries)
        }
    }

    /** Fetch the user boundary groups from the local store. */
    fun getUserBoundaryGroups(completionHandler: (boundaryGroups: List<MMEBoundaryGroupInfo>) -> Unit) {
        boundariesDB.getBoundaryGroups(true) { boundaryGroups ->
            return@getBoundaryGroups completionHandler(boundaryGroups)
        }
    }

    /** Logout the user. This clears the locally stored deleted uuids and the user local store for boundaries. */
    fun logout(completionHandler:(error: MMEError?) -> Unit) {
        // delete all existing deleted uuids as it is no longer of use.
        resetSync {
            // delete all local boundaries.
            boundariesDB.deleteAll {
                completionHandler(null)
            }
        }
    }

    /** Load the locally stored deleted boundary and boundary group uuids. */
    fun preload(completionHandler:(error: MMEError?) -> Unit) {
        // A null read keeps the lists already in memory. Boundaries load before groups, and no
        // error is ever reported.
        getDeletedBoundaries { deletedBoundaries ->
            if (deletedBoundaries != null) {
                this.deletedBoundaries = deletedBoundaries
            }
            getDeletedBoundaryGroups { deletedBoundaryGroups ->
                if (deletedBoundaryGroups != null) {
                    this.deletedBoundaryGroups = deletedBoundaryGroups
                }
                return@getDeletedBoundaryGroups completionHandler(null)
            }
        }
    }
}
