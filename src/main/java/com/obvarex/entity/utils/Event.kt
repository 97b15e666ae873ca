/*
 * Stateless extension functions derive an event's codes and the user's rights from EventEntity
 * fields, matching the logged-in id against userId and owners; canIUpload also applies isExpired,
 * which reads the clock through DateUtil.
 */
package com.obvarex.entity.utils

import com.obvarex.entity.EventEntity

import java.util.Locale

fun EventEntity.dataChannel() = channel + "-data"

fun EventEntity.shouldIShowMyFacesCell(): Boolean {
    return  facesEnabledAt != null
}

/**
 * Missing expiresAt means never expired, and a comparison that throws counts as expired.
 */
fun EventEntity.isExpired(): Boolean {
    // An expiresAt equal to now is not expired, because the test is >=; one an hour past makes >=
    // false, so true is returned.
    try {
        expiresAt?.let { it >= DateUtil.systemDateNow() }?.let {
            return !it
        } ?: run {
            return false
        }
    } catch (ex : Exception){
        ex.printStackTrace()
    }
    return true
}

/**
 * A null isPhotographerDeleted counts as not deleted; uploading also needs a logged-in user who is
 * the creator or an owner, or an open event.
 */
fun EventEntity.canIUpload(loggedInUserId: String?): Boolean {
    // The permission bracket equals isEditable, so this is !isExpired() && isPhotographerDeleted
    // != true && isEditable(loggedInUserId).
    return !isExpired() && isPhotographerDeleted != true && (
            loggedInUserId != null && (
                    isOpen == true || loggedInUserId == userId || owners?.contains(loggedInUserId) == true
                    )
            )
}

/**
 * Unlike canIUpload, this ignores expiry and deletion, so an expired event stays editable.
 */
fun EventEntity.isEditable(loggedInUserId: String?): Boolean {
    return loggedInUserId != null && (
            isOpen == true || loggedInUserId == userId || owners?.contains(loggedInUserId) == true
            )
}

/**
 * A null loggedInUserId is never the creator, even when userId is also null.
 */
fun EventEntity.amICreator(loggedInUserId: String?): Boolean {
    return (loggedInUserId != null && loggedInUserId == userId )
}

fun EventEntity.eventCode(): String {
    return hashId ?: channel
}

/**
 * When neither whitelabel matches, only the creator may view, and a null userId matches a null
 * loggedInUserId.
 */
fun EventEntity.amIAllowedToView(isObvarexApp: Boolean, whitelabelId: String, loggedInUserId: String?): Boolean {
    if (this.whitelabelId == null && isObvarexApp){
        return true
    } else if (this.whitelabelId == whitelabelId) {
        return true
    } else {
        return userId == loggedInUserId
    }
}

/**
 * Unlike eventCode(), an empty hashId falls back to the channel, upper-cased; for example "ab12"
 * gives "AB12".
 */
fun EventEntity.shareableEventCode(): String {
    // A non-empty hashId is returned unchanged, not upper-cased; return@let null sends an empty
    // one to the run branch.
    return hashId?.let {
        if (it.isNotEmpty()) {
            return it
        }
        return@let null
    }?:run {
        return channel.uppercase(Locale.getDefault())
    }
}

/**
 * A null minimum makes the event viewable on any build.
 */
fun EventEntity.isEventViewable(maxBuildSupported: Int): Boolean {
    // minEventBuildRequired is a var, so it is not smart-cast after the null check, hence !!; a
    // required 8033 against 8032 gives false.
    return minEventBuildRequired == null || maxBuildSupported >= minEventBuildRequired!!
}
