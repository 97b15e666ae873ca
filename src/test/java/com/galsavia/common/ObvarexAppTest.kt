/*
 * Under Robolectric, checks that the manifest's application class is ObvarexApp and that onCreate
 * set appContext, by reading the fb_error_login string through it.
 */
package com.galsavia.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObvarexAppTest {

    @Test
    fun hostCreatesTheAppFromTheManifestAndSetsAppContext() {
        assertTrue(RuntimeEnvironment.getApplication() is ObvarexApp)
        assertEquals("Facebook sign-in failed. Please try again.", ObvarexApp.appContext.getString(R.string.fb_error_login))
    }
}
