/*
 * Holds a signed-in provider account's user id, access token, name and optional email.
 */
package com.obvarex.entity

data class AuthProviderSession(
    val providerType: AuthProviderType,
    val userId: String,
    val accessToken: String,
    val name: String,
    val email: String?
)
