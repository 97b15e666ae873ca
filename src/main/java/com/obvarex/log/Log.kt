/*
 * Writes errors to Android's log, tagged with the Tag constant's name.
 */
package com.obvarex.log

object Log {
    fun e(tag: Tag, message: String) {
        android.util.Log.e(tag.name, message)
    }
}
