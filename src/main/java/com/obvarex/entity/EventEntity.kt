/*
 * Holds an event's fields; all but channel are nullable and default to null, which the extension
 * functions in Event.kt read as unset or false.
 */
package com.obvarex.entity

import java.util.Date

data class EventEntity(
    var channel: String,
    var hashId: String? = null,
    var userId: String? = null,
    var whitelabelId: String? = null,
    var owners: List<String>? = null,
    var isOpen: Boolean? = null,
    var isPhotographerDeleted: Boolean? = null,
    var expiresAt: Date? = null,
    var facesEnabledAt: Date? = null,
    var minEventBuildRequired: Int? = null
)
