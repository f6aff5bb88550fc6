/*
 * Wraps an MMEErrorCode with a readable message and a wasSuccessful flag for the code-less success
 * form. If no message is given, the message is filled from string resources. Every constructor
 * runs the primary init, which sets message and code first. The secondary constructors then pass
 * null resources, so only the primary one can look up a localized text.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.res.Resources
import com.pridevan.dronekitlibrary.R

 /**
  * The primary constructor is the only one that takes Resources; a null resources leaves message
  * as messageInit.
  */
 class MMEError(errorCode: MMEErrorCode, resources: Resources?, messageInit: String = "") {
    var code: MMEErrorCode
    var message: String
    /**
     * True only for the code-less forms with no message, MMEError() and MMEError(""), which report
     * success.
     */
    var wasSuccessful = false
    /**
     * Read-only alias that reads message on each access, so it reflects any later change to
     * message.
     */
    val description: String get() = message

    init {
        message = messageInit
        code = errorCode
        // An explicit message always wins: MMEError(NO_INTERNET, res, "Offline") keeps "Offline",
        // while MMEError(NO_INTERNET, res) loads the not_connected_to_the_internet string.
        if (messageInit == "" && resources != null) {
            message = resources.getString(when (code) {
                MMEErrorCode.NOT_LOGGED_IN -> R.string.user_is_not_logged_in
                MMEErrorCode.BUILD_ERROR -> R.string.error_occurred_while_building_objects
                MMEErrorCode.OK_HTTP_FAILURE -> R.string.error_on_retrofit
                MMEErrorCode.ASSEMBLY_ERROR -> R.string.error_on_assembling
                MMEErrorCode.NO_INTERNET -> R.string.not_connected_to_the_internet
                MMEErrorCode.UNVERIFIED_EMAIL -> R.string.please_verify_email_address
                MMEErrorCode.JSON_PARSER_ERROR -> R.string.unable_to_login_with_provided_credentials
                MMEErrorCode.MISSING_DATA -> R.string.unable_to_acquire_data_from_mme
                MMEErrorCode.BAD_URL -> R.string.unable_to_construct_url
                MMEErrorCode.TILE_DOES_NOT_EXIST -> R.string.tile_does_not_exist
                MMEErrorCode.PARSING_ERROR -> R.string.unable_to_read_user_sub_info
                MMEErrorCode.FETCHING_ERROR -> R.string.unable_to_fetch_near_by_maps
                MMEErrorCode.NO_DATA -> R.string.no_data_was_found
                MMEErrorCode.INVALID_URL_CODE -> R.string.url_construction_failed
                MMEErrorCode.MISSING_DATA_CODE -> R.string.missing_return_data
                MMEErrorCode.DECODING_ERROR_CODE -> R.string.decoding_return_data_failed
                MMEErrorCode.ENCODING_ERROR_CODE -> R.string.encoding_flight_plan_failed
                MMEErrorCode.INSUFFICIENT_LOCATION_COUNT -> R.string.input_locations_insufficient
                MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE -> R.string.missing_data_for_point_in_a_valid_image
                MMEErrorCode.NO_SELECTED_DATA_SOURCE -> R.string.unable_to_generate_profile_without_data_source
                MMEErrorCode.PEUCKER_REDUCTION_FAILURE -> R.string.peucker_failed
                MMEErrorCode.MISSING_TILE -> R.string.missing_tile
                MMEErrorCode.INVALID_TOKEN -> R.string.invalid_token
                MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN -> R.string.missing_elevator_server_token
                MMEErrorCode.UNKNOWN -> R.string.unknown
                MMEErrorCode.URL_FETCH_TIME_OUT -> R.string.url_fetch_timeout
                MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE -> R.string.arcsec_download_failed
                MMEErrorCode.URL_GENERATION_ERROR -> R.string.unable_to_generate_url
                MMEErrorCode.URL_DECODE_ERROR -> R.string.unable_to_parse_url_from_data
                MMEErrorCode.URL_NO_RETURN_DATA -> R.string.no_data_was_returned_on_download_attempt
                MMEErrorCode.AWSS3_TIME_OUT_CODE -> R.string.awss3_time_occurred
                MMEErrorCode.MISSING_MISSION_PLAN_CODE -> R.string.mission_plan_code_missing
                MMEErrorCode.MISSING_CURRENT_LOG_FILE -> R.string.missing_current_log_file
                MMEErrorCode.INVALID_DRONE_LOACTION -> R.string.current_drone_location_invalid
                // INVALID_DRONE_LOACTION and INVALID_DRONE_LOCATION are distinct codes with
                // distinct strings; codes not listed here, such as TIMEOUT, UNDEFINED or
                // POLLER_OK_HTTP_FAILURE, fall to the unknown_error string.
                MMEErrorCode.INVALID_DRONE_LOCATION -> R.string.drone_location_invalid
                else -> R.string.unknown_error
            })
        }
    }

    /**
     * Runs after the primary init, so code is UNDEFINED and no resource lookup happens.
     * MMEError("timeout") is a failure whose message is "timeout", while MMEError() reports
     * success with an empty message.
     */
    constructor(messageInit: String = "") : this(MMEErrorCode.UNDEFINED, null, messageInit) {
        wasSuccessful = messageInit == ""
    }

    /**
     * With no resources the code-to-string lookup is skipped, so MMEError(code) carries an empty
     * message and wasSuccessful stays false.
     */
    constructor(errorCode: MMEErrorCode, messageInit: String = "") : this(errorCode, null, messageInit)

}
