/*
 * Wraps the IronSource SDK's global calls. The interstitial listener and its load go through the
 * SDK itself, so this class holds no ad objects, only the activity and the readiness flags.
 * preloadIronAds loads one banner just to learn whether IronSource has banner fill; screens get a
 * fresh banner from showIronBanner each time.
 */
package com.garnotro.videochat.adverties

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener

/**
 * IronSource's interstitial and banners, on the app key that BaseClass.setAllAdId() started the SDK
 * with. A banner is shown at the size asked ("large" or "smart") in the layout it is given. Every
 * getInstance call points the one instance at the given activity.
 */
class IronSourceAds private constructor() {
    private lateinit var activity: Activity

    fun preloadIronAds() {
        preloadIronInterstitialAd()
        // This banner is never attached anywhere; it exists only to set isIronBannerLoaded once it
        // loads.
        val banner = IronSource.createBanner(activity, ISBannerSize.BANNER)
        banner.bannerListener = object : BannerListener {
            override fun onBannerAdLoaded() {
                isIronBannerLoaded = true
            }

            override fun onBannerAdLoadFailed(error: IronSourceError) {
                Log.e(TAG, "banner: " + error.errorMessage)
            }
        }
        IronSource.loadBanner(banner)
    }

    fun preloadIronInterstitialAd() {
        // The listener is set again on each reload, replacing the previous one. A close releases
        // the waiting callback through AdDisplay and then starts the next load.
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {
                isIronInterstitialLoaded = true
            }

            override fun onInterstitialAdLoadFailed(error: IronSourceError) {
                Log.e(TAG, "interstitial: " + error.errorMessage)
            }

            override fun onInterstitialAdClosed() {
                AdDisplay.fullScreenDismissed()
                preloadIronInterstitialAd()
            }
        })
        IronSource.loadInterstitial()
    }

    fun showIronInterstitial() {
        isIronInterstitialLoaded = false
        AdDisplay.fullScreenShown()
        IronSource.showInterstitial(activity)
    }

    fun showIronBanner(bannerLayout: ViewGroup, size: String) {
        // Any size other than "large" gives SMART, so "banner" gets a smart banner. The layout
        // goes into the container first and loads there, replacing whatever the container held.
        val banner = IronSource.createBanner(activity, if (size == "large") ISBannerSize.LARGE else ISBannerSize.SMART)
        AdDisplay.attach(banner, bannerLayout, null)
        IronSource.loadBanner(banner)
    }

    companion object {
        private const val TAG = "IronSourceAds"
        var isIronInterstitialLoaded = false
        var isIronBannerLoaded = false
        private var instance: IronSourceAds? = null

        fun getInstance(activity: Activity): IronSourceAds? {
            if (instance == null) {
                instance = IronSourceAds()
            }
            instance!!.activity = activity
            return instance
        }
    }
}
