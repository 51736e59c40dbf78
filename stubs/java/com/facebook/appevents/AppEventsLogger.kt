// Stand-in for Facebook's app event logger (an ad service is not rebuilt): events go to Logcat.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.util.Log

class AppEventsLogger private constructor(private val packageName: String) {
    fun logEvent(eventName: String) {
        Log.i(TAG, "$packageName: $eventName")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun activateApp(application: Application) {
            Log.i(TAG, "${application.packageName}: activated")
        }

        @JvmStatic
        fun newLogger(context: Context) = AppEventsLogger(context.packageName)
    }
}
