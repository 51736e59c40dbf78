/*
 * Keeps one loaded ad of each Google kind and moves it into whatever container a screen hands
 * over. preloadGoogleAds must run after getInstance has set the activity, because every ad is
 * built on it. The companion flags turn true when a load succeeds, and they are how outside code
 * learns what is ready. The interstitial is reloaded on each dismissal, while the banner and
 * native views are loaded once and reused by each screen in turn.
 */
package com.garnotro.videochat.adverties

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Google's interstitial, banner and native (Google's medium-rectangle banner) on the unit ids that
 * BaseClass.setAllAdId() read. Every getInstance call points the one instance at the given activity.
 */
class GoogleAds private constructor() {
    /**
     * Set by every getInstance call, which is the only way to get the instance, so it is set
     * before any method runs. Each ad uses the activity that was current when it was built.
     */
    private lateinit var activity: Activity
    private var interstitial: InterstitialAd? = null
    private var banner: AdView? = null
    private var native: AdView? = null

    fun preloadGoogleAds() {
        preloadGoogleInterstitial()
        banner = loadAdView(BaseClass.AD_MOB_BANNER, AdSize.BANNER) { isGoogleBannerLoaded = true }
        native = loadAdView(BaseClass.AD_MOB_NATIVE, AdSize.MEDIUM_RECTANGLE) { isGoogleNativeLoaded = true }
    }

    private fun preloadGoogleInterstitial() {
        InterstitialAd.load(activity, BaseClass.AD_MOB_INTERSTITIAL, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitial = ad
                    isGoogleInterstitialLoaded = true
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e(TAG, "interstitial: " + error.message)
                }
            })
    }

    /**
     * Returns the view at once, before it has loaded. The loaded callback only sets the caller's
     * flag, and a failed load only logs, so the flag stays false.
     */
    private fun loadAdView(unitId: String, size: AdSize, loaded: () -> Unit): AdView {
        val adView = AdView(activity)
        adView.adUnitId = unitId
        adView.setAdSize(size)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                loaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(TAG, "$unitId: " + error.message)
            }
        }
        adView.loadAd(AdRequest.Builder().build())
        return adView
    }

    fun showGoogleInterstitial() {
        val ad = interstitial ?: return
        // Cleared before show so this ad object is shown only once; with no ad loaded, the call
        // returns without showing anything.
        interstitial = null
        isGoogleInterstitialLoaded = false
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AdDisplay.fullScreenDismissed()
                preloadGoogleInterstitial()
            }
        }
        AdDisplay.fullScreenShown()
        ad.show(activity)
    }

    fun showGoogleBanner(bannerContainer: FrameLayout) {
        AdDisplay.attach(banner, bannerContainer, null)
    }

    fun showGoogleNativeBanner(bannerContainer: FrameLayout, imgToHide: ImageView?) {
        // Passes banner, the same view showGoogleBanner uses, so each of the two calls takes the
        // banner from wherever the other placed it.
        AdDisplay.attach(banner, bannerContainer, imgToHide)
    }

    fun showGoogleNative(nativeLayout: LinearLayout, imgToHide: ImageView?) {
        AdDisplay.attach(native, nativeLayout, imgToHide)
    }

    companion object {
        private const val TAG = "GoogleAds"
        var isGoogleInterstitialLoaded = false
        var isGoogleBannerLoaded = false
        var isGoogleNativeLoaded = false
        private var instance: GoogleAds? = null

        fun getInstance(activity: Activity): GoogleAds? {
            if (instance == null) {
                instance = GoogleAds()
            }
            instance!!.activity = activity
            return instance
        }
    }
}
