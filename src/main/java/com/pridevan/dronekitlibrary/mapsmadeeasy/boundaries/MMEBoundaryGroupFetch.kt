/*
 * Fetches one boundary group by UUID through MMEGroupRetriever's Retrofit call and hands its
 * boundaries to an optional delegate. fetchGroup builds the callback first and then passes it,
 * with the token and app version, to retrieveGroup, so results arrive only through the delegate.
 * On success, each boundary's polygon is closed and each boundary is tagged with the requested
 * group UUID.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MMEBoundaryGroupFetch
{
    fun fetchGroup(groupUUID: String, token: String, delegate: MMEBoundaryGroupFetchDelegate?, appVersionInit: String, accountManager: MMEAccountManager)
    {
        val callback = object: Callback<MMEBoundaryGroupInfo> {
            override fun onFailure(call: Call<MMEBoundaryGroupInfo>, t: Throwable) {
                print("CALLBACK FAILED")
                // onFailure means no HTTP response arrived at all, so it is reported as
                // OK_HTTP_FAILURE rather than the empty-body error below.
                delegate?.fetchedBoundaries(null, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources))
            }

            override fun onResponse(call: Call<MMEBoundaryGroupInfo>, response: Response<MMEBoundaryGroupInfo>) {
                response.body()?.boundaries?.let {
                    for (info in it) {
                        // Add the first vertex to the end of the polygon
                        info.polygon?.let {
                            val firstCoord = it.firstOrNull()
                            if (firstCoord != null) {
                                // A ring [A, B, C] becomes [A, B, C, A]; an empty polygon stays
                                // empty because firstOrNull returns null.
                                info.polygon = it + listOf(firstCoord)
                            }
                        }

                        // Set the group UUID on each boundary.
                        info.groupUUID = groupUUID
                    }

                    // fetchedBoundaries returns Unit, so with a delegate the let runs and returns;
                    // with no delegate the chain is null and falls through to the error call,
                    // which then does nothing either.
                    delegate?.fetchedBoundaries(it, null)?.let {
                        return
                    }
                }

                // Reached when the body or its boundaries list is null, as with a non-2xx
                // response, and reported as BUILD_ERROR.
                delegate?.fetchedBoundaries(null, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.resources))
            }
        }

        MMEGroupRetriever().retrieveGroup(token, groupUUID, callback, appVersionInit)
    }
}
