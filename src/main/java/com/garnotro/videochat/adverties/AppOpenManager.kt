/*
 * Counts started activities through the application's lifecycle callbacks to tell a return to the
 * foreground from moving between screens. At most one ad is held at a time: fetchAd fills
 * appOpenAd, and showAdIfAvailable takes the ad out before showing it. Dismissal goes through
 * AdDisplay and then fetches the next ad.
 */
package com.garnotro.videochat.adverties

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.garnotro.videochat.activity.SplashActivity
import com.garnotro.videochat.util.AppPreference
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Google's app-open ad on the "google_open_ad" setting. It is shown when the app comes back to the
 * front (its first started activity after all were stopped), never over SplashActivity, and only
 * while the preference "show" is on. A missing ad is loaded at every activity start.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    /**
     * Goes up on each start and down on each stop. A new screen starts before the old one stops,
     * so moving between screens goes 1, 2, 1, and only a start from 0 reaches 1.
     */
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun fetchAd() {
        // There is never more than one load in flight or one ad waiting, so a start during a load,
        // or while an ad waits, requests nothing. A failed load clears isLoading, so the next
        // start retries.
        if (appOpenAd != null || isLoading) {
            return
        }
        isLoading = true
        AppOpenAd.load(application, AppPreference.getInstance!!.getStringPreference("google_open_ad")!!,
            AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    Log.e(TAG, "onAdFailedToLoad: " + error.message)
                }
            })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd ?: return
        // The field is cleared before show, so the same ad is never shown twice, and the fetchAd
        // that follows this start loads a replacement.
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdDisplay.fullScreenDismissed()
                fetchAd()
            }
        }
        AdDisplay.fullScreenShown()
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1 && activity !is SplashActivity
            && AppPreference.getInstance!!.isBooleanPreference("show")) {
            showAdIfAvailable(activity)
        }
        fetchAd()
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "AppOpenManager"
    }
}
