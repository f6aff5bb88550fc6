/*
 * Uploads a mission's photos to a storage bucket one at a time, then uploads the mission's
 * processing-info JSON. uploadImagesToMME resets state and calls onToNext, which moves an index
 * over the photo keys and, for each photo, counts it as done, uploads it through the activity's
 * awsManager, or skips it. Each upload's callback rewrites the info file and then calls onToNext
 * again, so only one transfer runs at a time. When successes plus failures reach expectedCount,
 * the run ends with an error if any upload failed, or else with the info-file upload.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class MissionImageUploader(
    activityInit: MMEActivity,
    userUUIDInit: String,
    missionUUIDInit: String
) {

    /**
     * Set only by uploadImagesToMME, so calling onToNext first throws on these unset lateinit
     * properties.
     */
    private lateinit var completionHandler: ((MMEError?) -> Unit)
    private lateinit var updateHandler: ((index: Int, total: Int) -> Unit)

    var activity: MMEActivity
    var userUUID: String
    var missionUUID: String

    private lateinit var missionImagesProcessingInfo: MissionImagesProcessingInfo

    private var imageKeys = mutableListOf<String>()
    private var uploadedKeys = mutableListOf<String>() //will store completed ones
    private var uploadedErrorKeys = mutableListOf<String>() //will store error keys

    /**
     * Starts at -1 so the first increment in onToNext lands on index 0.
     */
    private var uploadIndex = -1

    var expectedCount = 0

    /**
     * Read only at the top of onToNext, so an upload already in progress still finishes and writes
     * the info file. A stopped run never calls completionHandler.
     */
    var stopUploading = false

    init {
        activity = activityInit
        userUUID = userUUIDInit
        missionUUID = missionUUIDInit
    }

    fun cancelUploading() {
        stopUploading = true
    }

    private fun finishWithInfoFile() {

        val path = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(activity. accountManager.application,missionUUID)
        // Uses the same userUUID/missionUUID prefix as the photos, with the fixed name
        // EditInfo.json.
        val awsPath = "${userUUID}/$missionUUID/EditInfo.json"

        Log.d("TESTINGDATATRANSFER", "uploading ${path}, to ${awsPath}")
        activity.awsManager.uploadImage(path, awsPath) { error ->

            if (error != null) {
                Log.d("TESTINGDATATRANSFER", "uploading JSON Failed: ${error.message}")
                completionHandler(error)
            } else {
                completionHandler(null)
            }

        }

    }

    internal fun onToNext() {

        if (stopUploading) {

            return
        }

        uploadIndex++

        Log.d("TESTINGDATATRANSFER",
            "OntoNext: uploadIndex: = $uploadIndex, " +
                    "expectedCount = ${this.expectedCount} " +
                    "uploadedErrorCount = ${uploadedErrorKeys.size}, uploadedKeys = ${uploadedKeys.size}"
        )

        // Example: keys a, b and c with expectedCount 2, where a and c are selected. a is uploaded
        // (1 done), b is skipped, c is uploaded (2 done), and the call at index 3 sees 2 == 2 and
        // finishes. This check runs before the key lookup.
        if (uploadedErrorKeys.size + uploadedKeys.size == expectedCount) {

            if (uploadedErrorKeys.isNotEmpty()) {
                completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, activity.getResources()))
            } else {
                finishWithInfoFile()
            }

        } else {

            // The first number is the 1-based position among all keys, unselected ones included.
            updateHandler(uploadIndex + 1, missionImagesProcessingInfo.getUploadingImagesCount())

            val key = imageKeys[uploadIndex]
            val image = missionImagesProcessingInfo.photos[key]

            if (image != null) {

                val path =  "${MMEFileUtilities.getDataTransferFolderPathMissionFullRes(activity. accountManager.application,missionUUID)}$key"
                val awsPath = "${userUUID}/${missionUUID}/${key}"

                Log.d("TESTINGDATATRANSFER", "uploading ${path}, to ${awsPath}")

                // A photo already flagged as on the bucket counts as uploaded without a transfer.
                // Unselected photos are never counted.
                if (image.is_processed_on_mme && image.selected_to_process) {
                    //if it's already on the bucket and it's selected
                    //its already been uploaded
                    Log.d("TESTINGDATATRANSFER", "Already in bucket! moving on")
                    uploadedKeys.add(key)
                    // This call recurses on the same stack, while the upload branch continues from
                    // its callback.
                    onToNext()

                } else if (image.selected_to_process)  {
                //if it is selected, need to upload
                    activity.awsManager.uploadImage(path, awsPath) { error ->

                        if (error != null) {
                            Log.d("TESTINGDATATRANSFER", "FAILURE to upload: ${error.message}")
                            uploadedErrorKeys.add(key)
                        } else {
                            uploadedKeys.add(key)
                            // Saving this flag means a later run treats the photo as already in
                            // the bucket.
                            missionImagesProcessingInfo.photos[key]?.is_processed_on_mme = true
                        }

                        //write missionImagesProcessingInfo to file
                        missionImagesProcessingInfo.writeToFile(
                            MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(
                                activity.accountManager.application,
                                missionUUID)
                        ){
                        onToNext()
                        }

                    }
                } else {
                    onToNext()
                }

            }

        }

    }

    fun uploadImagesToMME(
        missionImagesProcessingInfoInit: MissionImagesProcessingInfo,
        updateHandlerInit: ((index: Int, total: Int) -> Unit),
        completionHandlerInit: ((MMEError?) -> Unit)) {

        missionImagesProcessingInfo = missionImagesProcessingInfoInit

        completionHandler = completionHandlerInit
        updateHandler = updateHandlerInit

        uploadIndex = -1
        uploadedKeys.clear()
        uploadedErrorKeys.clear()
        stopUploading = false

        // A new list, so the indexes stay fixed for this run.
        imageKeys = missionImagesProcessingInfoInit.photos.keys.toMutableList()

        expectedCount = missionImagesProcessingInfo.getUploadingImagesCount()

        onToNext()

    }

}
