/*
 * Checks when MMEError counts as success. Only the no-argument form and the empty-description form
 * do; a non-empty description or any error code marks a failure, and the description and code
 * given are read back unchanged.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MMEErrorTest {

    @Test
    fun onlyTheCodeLessEmptyFormsReportSuccess() {
        assertTrue(MMEError().wasSuccessful)
        assertTrue(MMEError("").wasSuccessful)

        val failed = MMEError("Unable to write to /x")
        assertFalse(failed.wasSuccessful)
        assertEquals("Unable to write to /x", failed.description)

        val coded = MMEError(MMEErrorCode.BUILD_ERROR, "There was an error adding the mission data log.")
        assertFalse(coded.wasSuccessful)
        assertEquals(MMEErrorCode.BUILD_ERROR, coded.code)
        assertFalse(MMEError(MMEErrorCode.BUILD_ERROR).wasSuccessful)
    }
}
