/*
 * Builds the screen's native and banner ad places when it is created, then turns each of the two
 * choices into a navigation that waits on the ad gate.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass

/**
 * Chooses the kind of call: a random call goes on to GenderMatchActivity, rooms to RoomActivity,
 * each after the interstitial ad callback.
 */
class VideoCallTypeActivty : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call_type)
        setview()
    }

    private fun setview() {
        // iv13 is passed as the placeholder for the native ad, and the banner is requested under
        // the name "banner".
        BaseClass.getInstance(this)!!
            .showNativeAd(findViewById<LinearLayout>(R.id.native_layout), findViewById(R.id.iv13))
        BaseClass.getInstance(this)!!
            .showBannerAd2(findViewById<FrameLayout>(R.id.banner_layout), "banner")

        findViewById<ImageView>(R.id.iv_random_call).setOnClickListener { open(GenderMatchActivity::class.java) }
        findViewById<ImageView>(R.id.iv_rooms).setOnClickListener { open(RoomActivity::class.java) }
    }

    /**
     * The target screen starts only from the gate's callback, so a tap opens nothing until that
     * callback runs; this screen is not finished, so it stays in the back stack.
     */
    private fun open(screen: Class<*>) {
        BaseClass.getInstance(this)!!.showInterstitialAds(object : BaseClass.InterstitialDismissCallback {
            override fun callbackCall() {
                startActivity(Intent(this@VideoCallTypeActivty, screen))
            }
        })
    }
}
