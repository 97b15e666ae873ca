/*
 * Returns a new Date holding the current system time; isExpired compares against it.
 */
package com.obvarex.entity.utils

import java.util.Date

object DateUtil {
    fun systemDateNow() = Date()
}
