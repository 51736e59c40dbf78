// Stand-in for Google Mobile Ads (an ad service is not rebuilt): the members the app calls, under
// the SDK's names. A banner loads when its unit id is not empty and shows a plain placeholder.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import standin.StandIn

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var size = AdSize.BANNER

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun loadAd(request: AdRequest) {
        StandIn.load(adUnitId, {
            removeAllViews()
            addView(StandIn.label(context, "Google ad ${size.width}x${size.height}", size.height))
            adListener?.onAdLoaded()
        }, { adListener?.onAdFailedToLoad(LoadAdError(3, "No fill for an empty unit id")) })
    }
}
