// Stand-in for Facebook Audience Network's start-up (an ad service is not rebuilt).
package com.facebook.ads

import android.content.Context
import android.util.Log

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("AudienceNetworkAds", "initialize: stand-in, no ads")
    }
}
