/*
 * Fourth screen in the survey chain, between QuetionActivity4 and QuetionActivity6. It shows a
 * banner and preselects rb11. After the interstitial dismisses, it opens the next screen without
 * writing any preference.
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

class QuetionActivity5 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion5)
        BaseClass.getInstance(this)!!.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // The button id here is rb11, not rb1, so it must match this layout's own id.
        findViewById<RadioButton>(R.id.rb11).isChecked = true

        findViewById<ImageView>(R.id.iv_next5).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                // Navigation depends entirely on the ad flow calling back. No state is saved
                // before the next screen opens.
                override fun callbackCall() {
                    val i = Intent(this@QuetionActivity5, QuetionActivity6::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })

        })

    }
}
