/*
 * Lists every object under userUUID/missionUUID/ in the given bucket, following truncated pages.
 * It hands the keys that do not contain .json to the completion handler on the main dispatcher. A
 * null client or an AmazonClientException produces an empty list instead, also on the main
 * dispatcher. Listing runs synchronously on whatever thread invokes the handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Log
import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectListing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GetListOfImagesHandler(
        private val bucketName: String,
        private val userUUID: String,
        private val missionUUID: String,
        private val scope: CoroutineScope,
        private val completionHandler: (List<String>) -> Unit
): (AmazonS3Client?) -> Unit {
    override fun invoke(client: AmazonS3Client?) {
                try {
                    val objectListing = client?.listObjects(bucketName, userUUID + "/" + missionUUID + "/")

                    if(objectListing != null) {
                        val imageList: MutableList<String> = mutableListOf()
                        var page: ObjectListing = objectListing
                        while (true) {
                            page.objectSummaries.forEach {
                                // This is a substring test, so a key such as a/b.json.jpg is also
                                // dropped; every key, kept or not, is logged.
                                if(!it.key.contains(".json")) {
                                    imageList.add(it.key)
                                }
                                Log.d("MainActivity", it.key + " : " + it.bucketName)
                            }
                            // The loop ends at the first page not marked truncated; each further
                            // page continues from the one before.
                            if (!page.isTruncated) break
                            // The non-null assertion holds because a non-null listing can only
                            // come from a non-null client.
                            page = client!!.listNextBatchOfObjects(page)
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            completionHandler.invoke(imageList)
                        }
                        return
                    }

                    GlobalScope.launch(Dispatchers.Main) {
                        completionHandler.invoke(arrayListOf())
                    }
                } catch (e: AmazonClientException) {
                    Log.d("TESTING", e.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        completionHandler.invoke(arrayListOf())
                    }
                }
    }
}
