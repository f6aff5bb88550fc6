/*
 * Lists the objects under the "userUUID/missionUUID/" prefix of an S3 bucket, page by page, and
 * keeps the keys containing ".json". As a function of an optional client, it can be handed to code
 * that supplies one. The gathered keys go to completionHandler on the main dispatcher, or an empty
 * list if the client is null or throws an AmazonClientException.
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

/**
 * Filter the generic listing returned from the AWS S3 api to only include the .json files
 */
internal class JsonListingCallback(private val bucketName: String,
                                   private val userUUID: String,
                                   private val missionUUID: String,
                                   private val scope: CoroutineScope,
                                   private val completionHandler: (List<String>) -> Unit) : (AmazonS3Client?) -> Unit {

    override fun invoke(client: AmazonS3Client?) {
        try {
            // A null client skips the request and gives a null listing, which leads to the
            // empty-list branch.
            val listing = client?.listObjects(bucketName, "${userUUID}/${missionUUID}/")
            if (listing != null) {
                val missionFiles = mutableListOf<String>()
                var page: ObjectListing = listing
                while (true) {
                    page.objectSummaries.forEach {
                        // Matches anywhere in the key, so "a/b.json.bak" is kept too.
                        if (it.key.contains(".json")) missionFiles.add(it.key)
                        Log.d("MainActivity", "${it.key} : ${it.bucketName}")
                    }
                    if (!page.isTruncated) break
                    // Fetches the next page from the current one; a null result ends the loop with
                    // the keys gathered so far.
                    page = client?.listNextBatchOfObjects(page) ?: break
                }
                val handler = completionHandler
                GlobalScope.launch(Dispatchers.Main) {
                    handler(missionFiles)
                }
            } else {
                val handler = completionHandler
                GlobalScope.launch(Dispatchers.Main) {
                    handler(ArrayList())
                }
            }
        } catch (e: AmazonClientException) {
            Log.d("TESTING", "${e}")
            val handler = completionHandler
            GlobalScope.launch(Dispatchers.Main) {
                handler(ArrayList())
            }
        }
    }

}
