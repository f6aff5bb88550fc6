/*
 * Builds an S3 client from temporary key info on the IO dispatcher and passes it, or null, to the
 * completion handler. Null or invalid key info yields null. Valid info gives a client with session
 * credentials in US_WEST_1, sent to endpointStr with path-style access when that is set. The
 * handler runs on an IO thread, so callers switch threads themselves.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GetClientHandler(private val completionHandler: (AmazonS3Client?) -> Unit) : (AWSKeyInfo?) -> Unit {

    /**
     * endpointStr is shared by every instance and is read at client creation, so set it before
     * invoke.
     */
    companion object {
        /** An S3 endpoint (a stand-in server); when set, the client uses it with path-style access. */
        var endpointStr: String? = null
    }

    override fun invoke(info: AWSKeyInfo?) {

        CoroutineScope(Dispatchers.IO).launch {
            info?.run {
                val invokeBlock = completionHandler
                if(isValid()) {
                    val credentials: MMESessionCredentials = MMESessionCredentials(
                            public_key ?: "",
                            secret_key ?: "",
                            session_token ?: ""
                    )
                    val client = AmazonS3Client(credentials)
                    client.setRegion(Region.getRegion(Regions.US_WEST_1))
                    endpointStr?.let {
                        client.setEndpoint(it)
                        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
                    }
                    invokeBlock.invoke(client)
                }
                else {
                    invokeBlock.invoke(null)
                }
                // This return means the null call below runs only when info itself is null.
                return@launch
            }
            completionHandler.invoke(null)
        }
    }
}
