/*
 * Uploads a CSV flight-data string as a multipart form and reports the outcome to an optional
 * delegate. post builds the body with makePostBody and hands it to AirDataPosterRetriever, which
 * enqueues the request without blocking. The callback then sorts the reply: a body containing
 * "success" gives a null error, and any other body, a null body or a transport failure gives an
 * MMEError built from the account manager's application resources. Token, file name and path go
 * back to the delegate unchanged, so it can match the result to its upload.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AirDataPoster
{
	fun post(fileDataStr: String, tokenInit: String,
			 fileName: String, filePath: String,
			 delegateInit: AirDataPosterDelegate?,
			 appVersionStr: String, accountManager: MMEAccountManager): Unit
	{
		val responseHandler: Callback<String> = object : Callback<String>
		{
			override fun onResponse(call: Call<String>, response: Response<String>)
			{
				val errorCode: MMEErrorCode

				// A missing body, as Retrofit returns for an error status, is reported as
				// UNKNOWN_ERROR, the same as a body without "success".
				if ( response.body() as? String != null )
				{
					val result = response.body() as String

					if (result.contains("success"))
					{
						delegateInit?.also { del ->

							del.airDataPosted(null, tokenInit, fileName, filePath)
						}

						return
					}
					else
					{
						errorCode = MMEErrorCode.UNKNOWN_ERROR
					}
				}
				else
				{
					errorCode = MMEErrorCode.UNKNOWN_ERROR
				}

				delegateInit?.also { del ->

					val mmeErrorInner = MMEError(errorCode, accountManager.application.resources)
					del.airDataPosted(mmeErrorInner, tokenInit, fileName, filePath)
				}
			}

			// The throwable is dropped, so every transport failure maps to OK_HTTP_FAILURE.
			override fun onFailure(call: Call<String>, t: Throwable)
			{
				Log.d("TESTING", "FlightCollectorPoster failed: ")

				delegateInit?.also { del ->

					val mmeError: MMEError? = MMEError(MMEErrorCode.OK_HTTP_FAILURE, accountManager.application.resources)
					del.airDataPosted(mmeError, tokenInit, fileName, filePath)
				}
			}
		}

		AirDataPosterRetriever().retrieve(tokenInit, makePostBody(tokenInit, fileName, fileDataStr), responseHandler, appVersionStr)
	}

	// The path argument becomes the file part's filename. Each separator is two dashes plus the
	// boundary declared in AirDataPosterService's Content-Type header, so the two must change
	// together.
	fun makePostBody(token: String, path: String, fileDataStr: String): String
	{
		var body = ""

		body += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
		body += "Content-Disposition: form-data; name=\"usertoken\"\r\n"
		body += "\n"
		body += token

		body += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
		body += "Content-Disposition: form-data; name=\"file\"; filename=\"" + path + "\"\r\n"
		body += "Content-Type: text/csv\r\n\r\n"
		body += fileDataStr

		body += "\r\n"
		body += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
		body += "Content-Disposition: form-data; name=\"submit\"\r\n"
		body += "\r\nUpload"

		body += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
		body += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"

		return body
	}
}
