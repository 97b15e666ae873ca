/*
 * Runs Facebook sign-in through the SDK's shared LoginManager, then fetches the user's profile
 * with a Graph "me" request and reports the outcome to a listener. Calling login registers a
 * callback once and starts the permission request. The host must pass its activity results to
 * handleActivityResult so the SDK can deliver success, cancel or error. On success,
 * setFacebookData reads the profile fields into this object's properties and calls the listener
 * with a session or an error message.
 */
package com.galsavia.common.feature.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.log.Log
import com.obvarex.log.Tag

import java.lang.ref.WeakReference

import org.json.JSONException

/**
 * The listener is held only weakly, so this manager does not keep its host alive; once the host is
 * collected, every result is dropped without notice.
 */
class FBLoginManager(listener: FBLoginManagerListener) {


    /**
     * Created by the first login call; handleActivityResult must not receive a Facebook request
     * code before then, or reading this uninitialized property throws.
     */
    private lateinit var mCallbackManager: CallbackManager
    private val ACCESS_PERMISSIONS = listOf("public_profile","email")
    private val mListenerWeakReference = WeakReference(listener)

    var email: String? = null
        private set

    var firstName: String? = null
        private set

    var lastName: String? = null
        private set


    var gender: String? = null
        private set

    var birthday: String? = null
        private set

    var homeTown: String? = null
        private set

    companion object {
        fun logout() {
            LoginManager.getInstance().logOut()
        }

        /**
         * Returns null both when there is no current profile and when the lookup throws; the
         * picture is requested at 150 by 150.
         */
        fun getProfilePicURL(): Uri?{

            return try {
                Profile.getCurrentProfile()?.getProfilePictureUri(150, 150)

            } catch (ex: Exception) {
                null
            }

        }
    }

    fun login(activity: Activity) {
        configureCallbackManager()
        LoginManager.getInstance().logInWithReadPermissions(activity, ACCESS_PERMISSIONS)

    }

    fun login(fragment: Fragment) {
        configureCallbackManager()
        LoginManager.getInstance().logInWithReadPermissions(fragment, ACCESS_PERMISSIONS)
    }

    /**
     * Results with other request codes are ignored, so a host can forward all of its activity
     * results here.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private fun configureCallbackManager() {
        // Only the first login creates and registers the callback manager; later logins return
        // early and reuse it, so the callback is never registered twice by this instance.
        if (!this::mCallbackManager.isInitialized) {
            mCallbackManager = CallbackManager.Factory.create()
        } else {
            return
        }

        LoginManager.getInstance().registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                setFacebookData(loginResult)
            }
            override fun onCancel() {
                mListenerWeakReference.get()?.loginCancelled()
            }

            override fun onError(exception: FacebookException) {
                Log.e(Tag.UI, "FacebookException Error..."+ exception.message)
                // The listener gets a localized message from resources, while the SDK's exception
                // text goes only to the log.
                mListenerWeakReference.get()?.loginError(ObvarexApp.appContext.getString(R.string.fb_error_login))
            }
        })
    }

    private fun setFacebookData(loginResult: LoginResult) {
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken
        )
        { pObj, pResponse ->
            val error = pResponse?.error
            // When the response itself is null, the listener gets no call at all.
            pResponse?.let { response ->
                try {
                    // A Graph error ends the request with loginError before any profile fields are
                    // read.
                    if (error != null) {
                        Log.e(Tag.UI, "FacebookException Error..." + error.errorMessage)
                        mListenerWeakReference.get()?.loginError(ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details))
                        return@newMeRequest
                    }
                    response.jsonObject?.let { resp ->
                        if (resp.has("email")) {
                            email = resp.getString("email")
                        } else {
                            email = "email@missing.com"
                        }

                        if (resp.has("first_name")) {
                            firstName = resp.getString("first_name")
                        }
                        if (resp.has("last_name")) {
                            lastName = resp.getString("last_name")
                        }
                        if (resp.has("gender")) {
                            gender = resp.getString("gender")
                        }
                        if (resp.has("birthday")) {
                            birthday = resp.getString("birthday")
                        }
                        if (resp.has("hometown")) {
                            // hometown comes back as an object, and only its name is kept; a
                            // hometown without a name throws JSONException, which the catch below
                            // reports.
                            homeTown = resp.getJSONObject("hometown").getString("name")
                        }

                        // The display name joins only the non-null parts: first "Ana" with no last
                        // name gives "Ana", and with "Lee" gives "Ana Lee".
                        if (email != null && firstName != null) {
                            val userId = loginResult.accessToken.userId
                            val accessToken = loginResult.accessToken.token

                            if (userId != null && accessToken != null) {
                                mListenerWeakReference.get()?.loginSuccess(
                                    AuthProviderSession(
                                        AuthProviderType.FACEBOOK, userId, accessToken,
                                        listOfNotNull(firstName, lastName).joinToString(" "), email
                                    )
                                )

                            } else {
                                mListenerWeakReference.get()?.loginError(ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details))
                            }

                        } else {
                            Log.e(Tag.UI, "mEmail or mFirstName is null Error...")
                            mListenerWeakReference.get()?.loginError(ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details))
                        }
                    }

                } catch (e: JSONException) {
                    Log.e(Tag.UI, "JSONException: ${e.message}")
                    e.printStackTrace()
                    mListenerWeakReference.get()?.loginError(ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details))
                }
            }
        }
        val parameters = Bundle()
        // These field names must match the keys read in the callback above, because fields left
        // out of this request are never returned.
        parameters.putString("fields", "email, first_name, last_name, gender, birthday, hometown")
        request.parameters = parameters
        // The callback runs later, after this method has returned, so the listener is never called
        // from within setFacebookData itself.
        request.executeAsync()
    }

    interface FBLoginManagerListener {
        fun loginCancelled()
        fun loginError(error: String)
        fun loginSuccess(session: AuthProviderSession)
    }
}
