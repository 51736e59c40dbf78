package com.garnotro.videochat.adverties

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * What the three networks' ads share on screen. A loaded banner or native moves into the container
 * it is shown in. A full-screen ad turns BaseClass.showFullAd off while it shows; its dismissal
 * releases BaseClass's waiting callback and turns showFullAd back on FULL_HANDLER_TIME ms later.
 */
internal object AdDisplay {

    fun attach(ad: View?, container: ViewGroup, placeholder: ImageView?) {
        if (ad == null) {
            return
        }
        (ad.parent as? ViewGroup)?.removeView(ad)
        container.removeAllViews()
        container.addView(ad)
        placeholder?.visibility = View.GONE
    }

    fun fullScreenShown() {
        BaseClass.showFullAd = false
    }

    fun fullScreenDismissed() {
        BaseClass.interstitialCallBack()
        Handler(Looper.getMainLooper()).postDelayed({ BaseClass.startAdHandler() }, BaseClass.FULL_HANDLER_TIME.toLong())
    }
}
