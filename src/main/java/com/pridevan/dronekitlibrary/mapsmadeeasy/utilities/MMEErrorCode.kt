/*
 * Enumerates the library's error codes, each with an Int rawValue, and maps a raw Int back to its
 * constant through a companion invoke operator. The values run from 0 to 51 without gaps, in
 * declaration order, so rawValue currently equals ordinal. A new code needs both a constant here
 * and a matching branch in invoke, or its number will decode to null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

/**
 * rawValue is set explicitly for each constant, so moving a constant in the list changes its
 * ordinal but not this number.
 */
enum class MMEErrorCode (val rawValue: Int){
    NOT_LOGGED_IN (0),
    BUILD_ERROR (1),
    OK_HTTP_FAILURE (2),
    POLLER_OK_HTTP_FAILURE (3),
    POLLER_ASSMEBLY_ERROR (4),
    ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE (5),
    ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR (6),
    UNKNOWN_ERROR (7),
    NO_INTERNET (8),
    INVALID_TOKEN (9),
    UNVERIFIED_EMAIL (10),
    JSON_PARSER_ERROR (11),
    MISSING_DATA (12),
    BAD_URL(13),
    TIMEOUT(14),
    FETCHING_ERROR (15),
    ASSEMBLY_ERROR(16),
    MISSING_ELEVATOR_SERVER_TOKEN(17),
    NO_DATA(18),
    PARSING_ERROR(19),
    INVALID_URL_CODE(20),
    MISSING_DATA_CODE(21),
    DECODING_ERROR_CODE(22),
    ENCODING_ERROR_CODE(23),
    MISSING_CURRENT_LOG_FILE(24),
    AWSS3_TIME_OUT_CODE(25),
    MISSING_MISSION_PLAN_CODE(26),
    URL_DECODE_ERROR(27),
    URL_NO_RETURN_DATA(28),
    LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE(29),
    URL_GENERATION_ERROR(30),
    URL_FETCH_TIME_OUT(31),
    TILE_DOES_NOT_EXIST(32),
    ARC_SEC_DOWNLOAD_FAILURE(33),
    INSUFFICIENT_LOCATION_COUNT(34),
    MISSING_DATA_IN_VALID_IMAGE(35),
    PEUCKER_REDUCTION_FAILURE(36),
    MISSING_TILE(37),
    UNKNOWN(38),
    UNDEFINED(39),
    /**
     * INVALID_DRONE_LOACTION (40) and INVALID_DRONE_LOCATION (48) are separate constants with
     * separate numbers.
     */
    INVALID_DRONE_LOACTION(40),
    PREP_MISSION_FAILURE(41),
    UPLOAD_TIME_OUT(42),
    NO_CONNECTION_TO_DRONE(43),
    FLIGHT_MODE_SWITCH(44),
    WAYPOINT_DISTANCE_LIMIT(45),
    FLYZONE_ERROR(46),
    TAKE_OFF_COMMAND_TIME_OUT(47),
    INVALID_DRONE_LOCATION(48),
    MISSING_TA_ACCESS_SESSION_ID(49),
    NO_SELECTED_DATA_SOURCE(50),
    MAXIMUM_REGISTERED_DEVICES(51);

    companion object {
        /**
         * Lets callers write MMEErrorCode(9) like a constructor call, which returns INVALID_TOKEN.
         * Each arm must repeat the number given in the declaration above, or the round trip from
         * code to rawValue and back to code will not hold.
         */
        operator fun invoke(rawValue: Int):
                MMEErrorCode? = when(rawValue) {
            0 -> NOT_LOGGED_IN
            1 -> BUILD_ERROR
            2 -> OK_HTTP_FAILURE
            3 -> POLLER_OK_HTTP_FAILURE
            4 -> POLLER_ASSMEBLY_ERROR
            5 -> ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE
            6 -> ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR
            7 -> UNKNOWN_ERROR
            8 -> NO_INTERNET
            9 -> INVALID_TOKEN
            10 -> UNVERIFIED_EMAIL
            11 -> JSON_PARSER_ERROR
            12 -> MISSING_DATA
            13 -> BAD_URL
            14 -> TIMEOUT
            15 -> FETCHING_ERROR
            16 -> ASSEMBLY_ERROR
            17 -> MISSING_ELEVATOR_SERVER_TOKEN
            18 -> NO_DATA
            19 -> PARSING_ERROR
            20 -> INVALID_URL_CODE
            21 -> MISSING_DATA_CODE
            22 -> DECODING_ERROR_CODE
            23 -> ENCODING_ERROR_CODE
            24 -> MISSING_CURRENT_LOG_FILE
            25 -> AWSS3_TIME_OUT_CODE
            26 -> MISSING_MISSION_PLAN_CODE
            27 -> URL_DECODE_ERROR
            28 -> URL_NO_RETURN_DATA
            29 -> LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE
            30 -> URL_GENERATION_ERROR
            31 -> URL_FETCH_TIME_OUT
            32 -> TILE_DOES_NOT_EXIST
            33 -> ARC_SEC_DOWNLOAD_FAILURE
            34 -> INSUFFICIENT_LOCATION_COUNT
            35 -> MISSING_DATA_IN_VALID_IMAGE
            36 -> PEUCKER_REDUCTION_FAILURE
            37 -> MISSING_TILE
            38 -> UNKNOWN
            39 -> UNDEFINED
            40 -> INVALID_DRONE_LOACTION
            41 -> PREP_MISSION_FAILURE
            42 -> UPLOAD_TIME_OUT
            43 -> NO_CONNECTION_TO_DRONE
            44 -> FLIGHT_MODE_SWITCH
            45 -> WAYPOINT_DISTANCE_LIMIT
            46 -> FLYZONE_ERROR
            47 -> TAKE_OFF_COMMAND_TIME_OUT
            48 -> INVALID_DRONE_LOCATION
            49 -> MISSING_TA_ACCESS_SESSION_ID
            50 -> NO_SELECTED_DATA_SOURCE
            51 -> MAXIMUM_REGISTERED_DEVICES
            else -> {
                // Any number outside 0 to 51, such as -1 or 52, yields null rather than UNDEFINED
                // or UNKNOWN, and the nullable return type makes callers deal with that case.
                null
            }
        }

    }
}
