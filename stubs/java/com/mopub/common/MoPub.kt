// Stand-in for the MoPub SDK's start-up (an ad service is not rebuilt): it reports the start on
// the main looper and, as the SDK does, follows the resumed activity, which its interstitial
// shows over.
package com.mopub.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class SdkConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = SdkConfiguration(adUnitId)
    }
}

fun interface SdkInitializationListener {
    fun onInitializationFinished()
}

object MoPub : Application.ActivityLifecycleCallbacks {
    var resumedActivity: Activity? = null
        private set
    private var application: Application? = null

    @JvmStatic
    fun initializeSdk(context: Context, sdkConfiguration: SdkConfiguration, listener: SdkInitializationListener?) {
        if (context is Activity) {
            resumedActivity = context
        }
        val app = context.applicationContext as Application
        if (application != app) {
            application = app
            app.registerActivityLifecycleCallbacks(this)
        }
        Handler(Looper.getMainLooper()).post { listener?.onInitializationFinished() }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
