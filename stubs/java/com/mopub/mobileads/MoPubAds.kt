// Stand-in for the MoPub SDK's banner and interstitial (an ad service is not rebuilt): they load
// when their unit id is not empty; a banner shows a plain placeholder, an interstitial a plain
// full-screen placeholder, over the resumed activity, whose close reports its dismissal.
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.mopub.common.MoPub
import standin.StandIn

enum class MoPubErrorCode { NO_FILL }

class MoPubView(context: Context) : FrameLayout(context) {
    enum class MoPubAdSize(val height: Int) { HEIGHT_50(50), HEIGHT_250(250) }

    interface BannerAdListener {
        fun onBannerLoaded(banner: MoPubView)
        fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode)
    }

    var adUnitId: String? = null
    var adSize = MoPubAdSize.HEIGHT_50
    var bannerAdListener: BannerAdListener? = null

    fun loadAd() {
        StandIn.load(adUnitId, {
            removeAllViews()
            addView(StandIn.label(context, "MoPub ad", adSize.height))
            bannerAdListener?.onBannerLoaded(this)
        }, { bannerAdListener?.onBannerFailed(this, MoPubErrorCode.NO_FILL) })
    }
}

class MoPubInterstitial(private val activity: Activity, private val adUnitId: String) {
    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial)
        fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial)
    }

    var interstitialAdListener: InterstitialAdListener? = null
    var isReady = false
        private set

    fun load() {
        StandIn.load(adUnitId, {
            isReady = true
            interstitialAdListener?.onInterstitialLoaded(this)
        }, { interstitialAdListener?.onInterstitialFailed(this, MoPubErrorCode.NO_FILL) })
    }

    fun show(): Boolean {
        if (!isReady) return false
        isReady = false
        StandIn.showFullScreen(MoPub.resumedActivity ?: activity, "MoPub interstitial") { interstitialAdListener?.onInterstitialDismissed(this) }
        return true
    }
}
