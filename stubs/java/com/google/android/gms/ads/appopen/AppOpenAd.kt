// Stand-in for Google Mobile Ads' app-open ad (an ad service is not rebuilt): it loads when its
// unit id is not empty; show() opens a plain full-screen placeholder whose close reports dismissal.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import standin.StandIn

class AppOpenAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        StandIn.showFullScreen(activity, "Google app-open ad") {
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            StandIn.load(adUnitId, { callback.onAdLoaded(AppOpenAd()) },
                { callback.onAdFailedToLoad(LoadAdError(3, "No fill for an empty unit id")) })
        }
    }
}
