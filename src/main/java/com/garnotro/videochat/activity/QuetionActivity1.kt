/*
 * Opens a chain of survey screens that runs 1 → 2 → 4 → 5 → 6 → 3 → GotoVideoCall. It shows a
 * banner and preselects the first answer. On next it waits for the interstitial's dismiss
 * callback, then sets the "Q1" flag and opens QuetionActivity2.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class QuetionActivity1 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion1)
        setview()
    }

    private fun setview() {
        BaseClass.getInstance(this)!!.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // Preselecting rb1 means the screen can never advance with no option chosen. The selection
        // itself is not read or stored here.
        findViewById<RadioButton>(R.id.rb1).isChecked = true

        findViewById<ImageView>(R.id.iv_que1_next).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                // This screen is not finished after navigating, so Back returns to it.
                override fun callbackCall() {
                    AppPreference.getInstance!!.setBooleanPreference("Q1", true)
                    val i = Intent(this@QuetionActivity1, QuetionActivity2::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })
        })
    }
}
