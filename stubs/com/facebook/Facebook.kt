/*
 * Stand-in for Facebook's SDK and its sign-in service, which are not rebuilt here: only the members
 * that FBLoginManager calls. The service's answers come from the account that the login screen's
 * result carries; signed-in accounts are kept by access token.
 */
package com.facebook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import org.json.JSONObject

internal const val LOGIN_REQUEST_CODE = 0xface

/** The Graph fields of each signed-in account, by access token. */
internal val accounts = HashMap<String, JSONObject>()

class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(loginResult: RESULT)
    fun onCancel()
    fun onError(exception: FacebookException)
}

object FacebookSdk {
    /**
     * Accepts only the login code itself, unlike the Facebook SDK, which treats a whole range of
     * codes from its request code offset as its own.
     */
    @JvmStatic
    fun isFacebookRequestCode(requestCode: Int) = requestCode == LOGIN_REQUEST_CODE
}

class CallbackManager internal constructor() {
    internal var onLoginResult: ((Int, Intent?) -> Unit)? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = onLoginResult?.takeIf { requestCode == LOGIN_REQUEST_CODE } ?: return false
        handler(resultCode, data)
        return true
    }

    object Factory {
        @JvmStatic
        fun create() = CallbackManager()
    }
}

class AccessToken(val token: String, val userId: String)

class Profile internal constructor(private val id: String) {
    fun getProfilePictureUri(width: Int, height: Int): Uri =
        Uri.parse("https://graph.facebook.com/$id/picture?width=$width&height=$height")

    companion object {
        internal var current: Profile? = null

        @JvmStatic
        fun getCurrentProfile() = current
    }
}

class FacebookRequestError(val errorMessage: String?)

class GraphResponse(val jsonObject: JSONObject?, val error: FacebookRequestError?)

class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback) {
    var parameters = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    /** Answers later on the main looper, with only the account's fields named in "fields". */
    fun executeAsync() {
        Handler(Looper.getMainLooper()).post {
            val account = accessToken?.let { accounts[it.token] }
            if (account == null) {
                callback.onCompleted(null, GraphResponse(null, FacebookRequestError("Invalid OAuth access token.")))
            } else {
                val fields = JSONObject()
                parameters.getString("fields").orEmpty().split(",").map { it.trim() }
                    .filter { account.has(it) }.forEach { fields.put(it, account.get(it)) }
                callback.onCompleted(fields, GraphResponse(fields, null))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
