/*
 * Checks the Event.kt extensions on a base event with channel ab12, creator "creator" and owner
 * "owner"; each case builds a fresh copy and changes fields with apply. Expiry dates sit an hour
 * either side of the clock, so the time between building a date and checking it cannot flip a
 * result.
 */
package com.obvarex.entity.utils

import com.obvarex.entity.EventEntity

import java.util.Date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EventKtTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private val hour = 3_600_000L
    private fun event() = EventEntity(channel = "ab12", userId = "creator", owners = listOf("owner"))

    @Test
    fun expiry() {
        assertFalse(event().isExpired())
        assertTrue(event().apply { expiresAt = Date(System.currentTimeMillis() - hour) }.isExpired())
        assertFalse(event().apply { expiresAt = Date(System.currentTimeMillis() + hour) }.isExpired())
    }

    @Test
    fun upload() {
        assertFalse(event().apply { expiresAt = Date(System.currentTimeMillis() - hour) }.canIUpload("creator"))
        assertFalse(event().apply { isPhotographerDeleted = true }.canIUpload("creator"))
        // An open event still needs a logged-in user.
        assertFalse(event().apply { isOpen = true }.canIUpload(null))
        assertTrue(event().canIUpload("creator"))
        assertTrue(event().canIUpload("owner"))
        assertTrue(event().apply { isOpen = true }.canIUpload("stranger"))
        assertFalse(event().canIUpload("stranger"))
    }

    @Test
    fun edit() {
        assertTrue(event().isEditable("owner"))
        assertTrue(event().apply { isOpen = true }.isEditable("stranger"))
        assertFalse(event().isEditable("stranger"))
        assertFalse(event().apply { isOpen = true }.isEditable(null))
    }

    @Test
    fun creator() {
        assertTrue(event().amICreator("creator"))
        assertFalse(event().amICreator("owner"))
        // A null userId and a null login do not make a creator, though amIAllowedToView's last
        // branch would match them.
        assertFalse(event().apply { userId = null }.amICreator(null))
    }

    @Test
    fun view() {
        // An event without a whitelabel in the Obvarex app: anyone may view.
        assertTrue(event().amIAllowedToView(true, "w5", "stranger"))
        assertTrue(event().apply { whitelabelId = "w5" }.amIAllowedToView(false, "w5", "stranger"))
        assertTrue(event().apply { whitelabelId = "w7" }.amIAllowedToView(false, "w5", "creator"))
        // The app flag helps only when the event has no whitelabel; a stranger on another
        // whitelabel is refused.
        assertFalse(event().apply { whitelabelId = "w7" }.amIAllowedToView(true, "w5", "stranger"))
    }

    @Test
    fun buildSupport() {
        assertTrue(event().isEventViewable(1))
        assertFalse(event().apply { minEventBuildRequired = 8033 }.isEventViewable(8032))
        // The boundary is inclusive: a required build equal to the supported one passes.
        assertTrue(event().apply { minEventBuildRequired = 8032 }.isEventViewable(8032))
    }

    @Test
    fun codes() {
        assertEquals("ab12", event().eventCode())
        assertEquals("Xy9", event().apply { hashId = "Xy9" }.eventCode())
        // The hashId Xy9 keeps its case; only the channel fallback is upper-cased.
        assertEquals("Xy9", event().apply { hashId = "Xy9" }.shareableEventCode())
        assertEquals("AB12", event().apply { hashId = "" }.shareableEventCode())
    }

    @Test
    fun dataChannelAndFacesCell() {
        assertEquals("ab12-data", event().dataChannel())
        assertFalse(event().shouldIShowMyFacesCell())
        // Any non-null date shows the cell, even one in the future.
        assertTrue(event().apply { facesEnabledAt = Date() }.shouldIShowMyFacesCell())
    }
}
