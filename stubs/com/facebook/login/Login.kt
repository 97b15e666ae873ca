/*
 * Stand-in for Facebook's SDK and its sign-in service, which are not rebuilt here: only the members
 * that FBLoginManager calls. The login screen answers with the extra "account" (the account's Graph
 * fields with its "id", as JSON) or "error" (a message).
 */
package com.facebook.login

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.LOGIN_REQUEST_CODE
import com.facebook.Profile
import com.facebook.accounts

import java.util.UUID

import org.json.JSONObject

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var currentAccessToken: AccessToken? = null

    /**
     * Ignores permissions, unlike the Facebook SDK, which requests them from the user at sign-in.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) =
        activity.startActivityForResult(Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE)

    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>?) =
        fragment.startActivityForResult(Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE)

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.onLoginResult = { resultCode, data ->
            val account = data?.getStringExtra("account")?.let { JSONObject(it) }
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel()
            } else if (account == null) {
                callback.onError(FacebookException(data?.getStringExtra("error")))
            } else {
                val token = AccessToken(UUID.randomUUID().toString(), account.getString("id"))
                accounts[token.token] = account
                currentAccessToken = token
                Profile.current = Profile(token.userId)
                callback.onSuccess(LoginResult(token))
            }
        }
    }

    fun logOut() {
        currentAccessToken?.let { accounts.remove(it.token) }
        currentAccessToken = null
        Profile.current = null
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
