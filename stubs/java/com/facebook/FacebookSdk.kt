// Stand-in for Facebook's SDK start-up (an ad and sign-in service is not rebuilt).
package com.facebook

import android.util.Log

object FacebookSdk {
    @JvmStatic
    fun fullyInitialize() {
        Log.i("FacebookSdk", "fullyInitialize: stand-in, no Facebook services")
    }
}
