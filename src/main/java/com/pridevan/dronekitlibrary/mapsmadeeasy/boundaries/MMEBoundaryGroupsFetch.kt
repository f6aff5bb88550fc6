/*
 * Requests the account's boundary groups over the network and reports one outcome to the optional
 * delegate: either the group list or an MMEError built from the application's resources.
 * fetchGroups builds a Retrofit callback and hands it, with the token and app version, to a new
 * MMEGroupsRetriever. It then returns at once, and the result arrives later in onResponse or
 * onFailure.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MMEBoundaryGroupsFetch {

    fun fetchGroups(
        token: String,
        delegate: MMEBoundaryGroupsFetchDelegate?,
        accountManager: MMEAccountManager,
        appVersionInit: String
    ) {

        val callback = object : Callback<MMEBoundaryGroupsInfo> {
            override fun onResponse(
                call: Call<MMEBoundaryGroupsInfo>,
                response: Response<MMEBoundaryGroupsInfo>
            ) {
                // Any status other than 200, including other 2xx codes, counts as failure; the
                // error body text then decides between an invalid-token error and a generic build
                // error.
                if (response.code() != 200) {
                    val responseBody = response.errorBody()

                    if (responseBody != null) {
                        val message = responseBody.charStream().readText()
                        Log.d("TESTING", message)
                        if (message.contains("Invalid token")) {
                            delegate?.fetchedGroups(null, MMEError(MMEErrorCode.INVALID_TOKEN,accountManager.application.getResources()))
                            // The delegate hears about the invalid token before the account
                            // manager is told, and the return skips the generic error below.
                            accountManager.tokenIsInvalid()
                            return
                        }
                    }
                    delegate?.fetchedGroups(null, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.getResources()))
                    return
                } else {
                    val result = response.body()

                    if (result != null) {
                        val groups = result.boundary_groups
                        // Gson can leave boundary_groups null despite its non-null type when the
                        // JSON lacks that field, so this branch can be reached.
                        if (groups != null) {
                            delegate?.fetchedGroups(groups, null)
                            return
                        }
                        else {
                            delegate?.fetchedGroups(null, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.getResources()))
                            return
                        }

                    } else {
                        delegate?.fetchedGroups(null, MMEError(MMEErrorCode.BUILD_ERROR, accountManager.application.getResources()))
                        return
                    }
                }
            }

            // Transport failures, such as hitting the three-second call timeout, arrive here
            // instead of in onResponse.
            override fun onFailure(call: Call<MMEBoundaryGroupsInfo>, t: Throwable) {
                print("CALLBACK FAILED")
                delegate?.fetchedGroups(null, MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.getResources()))
            }

        }

        val mmeGroupRetriever = MMEGroupsRetriever()
        mmeGroupRetriever.retrieve(token, callback, appVersionInit)
    }
}
