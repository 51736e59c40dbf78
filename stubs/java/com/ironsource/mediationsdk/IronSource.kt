// Stand-in for the IronSource SDK (an ad service is not rebuilt): the members the app calls, under
// the SDK's names. Ads load when the app key given to init is not empty; a banner shows a plain
// placeholder, the interstitial a plain full-screen placeholder whose close reports its dismissal.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import standin.StandIn

class ISBannerSize private constructor(val description: String, val height: Int) {
    companion object {
        @JvmField val BANNER = ISBannerSize("BANNER", 50)
        @JvmField val LARGE = ISBannerSize("LARGE", 90)
        @JvmField val SMART = ISBannerSize("SMART", 50)
    }
}

class IronSourceBannerLayout(val activity: Activity, val size: ISBannerSize) : FrameLayout(activity) {
    var bannerListener: BannerListener? = null
}

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, BANNER, REWARDED_VIDEO }

    private var appKey: String? = null
    private var interstitialListener: InterstitialListener? = null
    private var interstitialReady = false

    // Mediation settings for the networks behind IronSource; a stand-in has none.
    @JvmStatic
    fun setMetaData(key: String, value: String) {}

    @JvmStatic
    fun init(activity: Activity, appKey: String?, vararg adUnits: AD_UNIT) {
        this.appKey = appKey
    }

    @JvmStatic
    fun setInterstitialListener(listener: InterstitialListener) {
        interstitialListener = listener
    }

    @JvmStatic
    fun loadInterstitial() {
        StandIn.load(appKey, {
            interstitialReady = true
            interstitialListener?.onInterstitialAdReady()
        }, { interstitialListener?.onInterstitialAdLoadFailed(IronSourceError(509, "No fill for an empty app key")) })
    }

    @JvmStatic
    fun isInterstitialReady() = interstitialReady

    @JvmStatic
    fun showInterstitial(activity: Activity) {
        if (!interstitialReady) return
        interstitialReady = false
        StandIn.showFullScreen(activity, "IronSource interstitial") { interstitialListener?.onInterstitialAdClosed() }
    }

    @JvmStatic
    fun createBanner(activity: Activity, size: ISBannerSize) = IronSourceBannerLayout(activity, size)

    @JvmStatic
    fun loadBanner(banner: IronSourceBannerLayout) {
        StandIn.load(appKey, {
            banner.removeAllViews()
            banner.addView(StandIn.label(banner.context, "IronSource ${banner.size.description}", banner.size.height))
            banner.bannerListener?.onBannerAdLoaded()
        }, { banner.bannerListener?.onBannerAdLoadFailed(IronSourceError(606, "No fill for an empty app key")) })
    }
}
