/*
 * Exercises FBLoginManager under Robolectric against the com.facebook classes: each test starts
 * sign-in from an activity or fragment, answers the login screen through the shadow activity, then
 * idles the main looper so the queued profile request completes. Listener calls land in outcomes
 * in arrival order. Signed-in accounts and the current profile live in static state, so signOut
 * after each test clears them.
 */
package com.galsavia.common.feature.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FBLoginManagerTest {

    /** A screen that signs in and forwards its results, as the app's screens do. */
    class LoginActivity : FragmentActivity() {
        /**
         * Nullable so the activity can be built before any manager exists; results that arrive
         * while it is null go only to super.
         */
        var manager: FBLoginManager? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            manager?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    class LoginFragment : Fragment() {
        lateinit var manager: FBLoginManager

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            manager.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Cancellation is recorded as the string cancelled, errors as their message and successes as
     * the session object.
     */
    private val outcomes = mutableListOf<Any>()
    private val listener = object : FBLoginManager.FBLoginManagerListener {
        override fun loginCancelled() { outcomes.add("cancelled") }
        override fun loginError(error: String) { outcomes.add(error) }
        override fun loginSuccess(session: AuthProviderSession) { outcomes.add(session) }
    }
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private val fetchError get() = ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details)

    /**
     * Always sets id 1001; for example, account("first_name" to "First") carries
     * {"id":"1001","first_name":"First"} as the account extra the login screen answers with.
     */
    private fun account(vararg fields: Pair<String, Any>) =
        Intent().putExtra("account", JSONObject(mapOf("id" to "1001", *fields)).toString())

    private val fullAccount = account("first_name" to "First", "last_name" to "Last", "email" to "first@example.com")

    /**
     * Each call makes a new manager; beforeProfileAnswer runs after the login result but before
     * idle() lets the queued profile request answer.
     */
    private fun signIn(resultCode: Int, data: Intent?, beforeProfileAnswer: () -> Unit = {}) {
        activity.manager = FBLoginManager(listener).apply { login(activity) }
        answer(resultCode, data)
        beforeProfileAnswer()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answer(resultCode: Int, data: Intent?) {
        // Takes the login screen that login() started and hands the result back to the activity
        // under that screen's request code, reaching onActivityResult.
        val screen = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(screen.intent, resultCode, data)
    }

    private fun assertSession(session: Any?) {
        session as AuthProviderSession
        assertEquals(AuthProviderType.FACEBOOK, session.providerType)
        assertEquals("1001", session.userId)
        assertTrue(session.accessToken.isNotEmpty())
        assertEquals("First Last", session.name)
        assertEquals("first@example.com", session.email)
    }

    @After
    fun signOut() = FBLoginManager.logout()

    @Test
    fun signInFromActivityGivesTheSession() {
        signIn(Activity.RESULT_OK, fullAccount)
        assertEquals(1, outcomes.size)
        assertSession(outcomes[0])
    }

    @Test
    fun signInFromFragmentGivesTheSession() {
        // commitNow attaches the fragment before login; activity.manager stays null here, so the
        // session can only arrive through the fragment's manager.
        val fragment = LoginFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "login").commitNow()
        fragment.manager = FBLoginManager(listener)
        fragment.manager.login(fragment)
        answer(Activity.RESULT_OK, fullAccount)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, outcomes.size)
        assertSession(outcomes[0])
    }

    @Test
    fun cancelAndLoginError() {
        signIn(Activity.RESULT_CANCELED, null)
        // The error extra's text, denied, is not passed on; the manager is expected to report the
        // fixed fb_error_login text instead.
        signIn(Activity.RESULT_OK, Intent().putExtra("error", "denied"))
        assertEquals(listOf("cancelled", ObvarexApp.appContext.getString(R.string.fb_error_login)), outcomes)
    }

    @Test
    fun profileFetchFailuresGiveTheFetchError() {
        // Three failures: logging out before the profile request answers, so no account remains
        // for the token; no first_name; and a nested hometown with neither last_name nor email.
        signIn(Activity.RESULT_OK, fullAccount) { FBLoginManager.logout() }
        signIn(Activity.RESULT_OK, account("last_name" to "Last", "email" to "first@example.com"))
        signIn(Activity.RESULT_OK, account("first_name" to "First", "hometown" to JSONObject().put("id", "7")))
        assertEquals(listOf(fetchError, fetchError, fetchError), outcomes)
    }

    @Test
    fun missingEmailIsReplacedAndMissingLastNameLeftOut() {
        // No email gives a placeholder address; no last_name gives the first name alone, with no
        // trailing space.
        signIn(Activity.RESULT_OK, account("first_name" to "First", "last_name" to "Last"))
        assertEquals("email@missing.com", (outcomes.single() as AuthProviderSession).email)
        signIn(Activity.RESULT_OK, account("first_name" to "First", "email" to "first@example.com"))
        assertEquals("First", (outcomes[1] as AuthProviderSession).name)
    }

    @Test
    fun otherRequestCodesAreIgnored() {
        val manager = FBLoginManager(listener)
        manager.login(activity)
        // Any code other than the login code is expected to produce no listener call; the started
        // login screen is never answered.
        manager.handleActivityResult(1, Activity.RESULT_OK, fullAccount)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(outcomes.isEmpty())
    }

    @Test
    fun profilePictureFollowsTheSignedInAccount() {
        // Null before sign-in; the URL then carries id 1001 and 150 by 150, and logout clears it
        // again.
        assertNull(FBLoginManager.getProfilePicURL())
        signIn(Activity.RESULT_OK, fullAccount)
        val uri = FBLoginManager.getProfilePicURL()!!
        assertTrue(uri.toString().contains("1001"))
        assertEquals(listOf("150", "150"), listOf(uri.getQueryParameter("width"), uri.getQueryParameter("height")))
        FBLoginManager.logout()
        assertNull(FBLoginManager.getProfilePicURL())
    }
}
