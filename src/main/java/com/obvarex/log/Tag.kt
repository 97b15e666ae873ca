/*
 * Log tags; Log.e passes the constant's name, such as UI, to Android.
 */
package com.obvarex.log

enum class Tag {
    UI
}
