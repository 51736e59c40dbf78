// Stand-in for Google Mobile Ads' interstitial (an ad service is not rebuilt): it loads when its
// unit id is not empty; show() opens a plain full-screen placeholder whose close reports dismissal.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import standin.StandIn

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        StandIn.showFullScreen(activity, "Google interstitial") {
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            StandIn.load(adUnitId, { callback.onAdLoaded(InterstitialAd()) },
                { callback.onAdFailedToLoad(LoadAdError(3, "No fill for an empty unit id")) })
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
