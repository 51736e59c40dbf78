/*
 * Loading waits for the MoPub SDK: preloadMopUpAds only starts initialisation, and the
 * interstitial, banner and native are requested from its completion callback. Every loaded flag
 * therefore stays false until the SDK is up. As with the other networks, the companion flags
 * report readiness, a full-screen ad reports to AdDisplay when shown and when dismissed, and each
 * dismissal builds a fresh interstitial.
 */
package com.garnotro.videochat.adverties

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garnotro.videochat.util.AppPreference
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView

/**
 * MoPub's interstitial, banner and native (MoPub's medium-rectangle banner) on the unit ids that
 * BaseClass.setAllAdId() read, loaded once the SDK has started with the "mop_up_app_id" setting.
 * Every getInstance call points the one instance at the given activity.
 */
class MopUpAds private constructor() {
    private lateinit var activity: Activity
    private var interstitial: MoPubInterstitial? = null
    private var banner: MoPubView? = null
    private var native: MoPubView? = null

    fun preloadMopUpAds() {
        val configuration = SdkConfiguration.Builder(AppPreference.getInstance!!.getStringPreference("mop_up_app_id")!!).build()
        // The lambda runs once the SDK reports that initialisation is complete, and it builds the
        // ads on the activity set when preload was called.
        MoPub.initializeSdk(activity, configuration) {
            preloadMopUpInterstitial()
            banner = loadMoPubView(BaseClass.MOP_UP_BANNER, MoPubView.MoPubAdSize.HEIGHT_50) { isMoPubBannerLoaded = true }
            native = loadMoPubView(BaseClass.MOP_UP_NATIVE, MoPubView.MoPubAdSize.HEIGHT_250) { isMoPubNativeLoaded = true }
        }
    }

    private fun preloadMopUpInterstitial() {
        // A new MoPubInterstitial is built for each load and replaces the field, so show always
        // uses the most recent one.
        val ad = MoPubInterstitial(activity, BaseClass.MOP_UP_INTERSTITIAL)
        ad.interstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                isMoPubInterstitialLoaded = true
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                Log.e(TAG, "interstitial: $errorCode")
            }

            override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                AdDisplay.fullScreenDismissed()
                preloadMopUpInterstitial()
            }
        }
        interstitial = ad
        ad.load()
    }

    /**
     * Like the Google loader, it returns the view before it loads and only sets the caller's flag
     * on success; a failure logs the error code.
     */
    private fun loadMoPubView(unitId: String, size: MoPubView.MoPubAdSize, loaded: () -> Unit): MoPubView {
        val adView = MoPubView(activity)
        adView.adUnitId = unitId
        adView.adSize = size
        adView.bannerAdListener = object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                loaded()
            }

            override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
                Log.e(TAG, "$unitId: $errorCode")
            }
        }
        adView.loadAd()
        return adView
    }

    fun showMopUpInterstitial() {
        // The flag is cleared and AdDisplay is told before show, so BaseClass.showFullAd is
        // already off when the ad appears.
        isMoPubInterstitialLoaded = false
        AdDisplay.fullScreenShown()
        interstitial!!.show()
    }

    /**
     * The same view moves between screens: attaching it here takes it out of the screen that
     * showed it before.
     */
    fun showMopUpBanner(bannerContainer: FrameLayout) {
        AdDisplay.attach(banner, bannerContainer, null)
    }

    fun showMopUpNative(nativeLayout: LinearLayout, imgToHide: ImageView?) {
        AdDisplay.attach(native, nativeLayout, imgToHide)
    }

    companion object {
        private const val TAG = "MopUpAds"
        var isMoPubInterstitialLoaded = false
        var isMoPubBannerLoaded = false
        var isMoPubNativeLoaded = false
        private var instance: MopUpAds? = null

        fun getInstance(activity: Activity): MopUpAds? {
            if (instance == null) {
                instance = MopUpAds()
            }
            instance!!.activity = activity
            return instance
        }
    }
}
