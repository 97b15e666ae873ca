/*
 * Lists the sign-in providers a session can name; Facebook is the only one.
 */
package com.obvarex.entity

enum class AuthProviderType {
    FACEBOOK
}
