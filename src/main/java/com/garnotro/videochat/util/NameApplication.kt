/*
 * Application subclass that sets up process-wide services once at startup. It publishes the
 * application context and itself through companion fields, initialises preferences before building
 * AppOpenManager, then starts the Facebook SDKs, logs an "open" event and forces light mode.
 */
package com.garnotro.videochat.util

import android.content.Context
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.facebook.FacebookSdk
import com.facebook.ads.AudienceNetworkAds
import com.facebook.appevents.AppEventsLogger
import com.garnotro.videochat.adverties.AppOpenManager

class NameApplication : MultiDexApplication() {

    override fun onCreate() {
        context = applicationContext
        super.onCreate()
        AppPreference.getInstance!!.init(applicationContext)

        appOpenManager = AppOpenManager(this)

        mInstance = this
        // A VmPolicy built with no detect calls checks nothing, so it turns off any VM policy
        // checks set earlier in the process.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        AudienceNetworkAds.initialize(this)
        FacebookSdk.fullyInitialize()
        AppEventsLogger.activateApp(this)
        // Logs one "open" event on every process start, not on every activity launch.
        AppEventsLogger.newLogger(this).logEvent("open")

        // Forces the light theme whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
    }

    companion object {
        private const val TAG = "SalwarApplication"
        private var appOpenManager: AppOpenManager? = null
        private var mInstance: NameApplication? = null
        /**
         * Null until onCreate has run; the getter only reads the field set there.
         */
        @get:Synchronized
        val instance: NameApplication?
            get() {
                synchronized(NameApplication::class.java) {
                    return mInstance
                }
            }
        /**
         * Set to the application context at the start of onCreate, so it stays null before then.
         */
        var context: Context? = null
    }
}
