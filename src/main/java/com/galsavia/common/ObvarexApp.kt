/*
 * Stores the application context statically in onCreate; reading appContext before that throws.
 */
package com.galsavia.common

import android.app.Application
import android.content.Context

class ObvarexApp : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }
}
