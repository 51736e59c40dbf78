/*
 * Second survey screen, reached from QuetionActivity1. It preselects rb1 and shows a banner. After
 * the interstitial dismisses, it sets the "Q2" flag and opens QuetionActivity4, which skips
 * QuetionActivity3 because that screen comes later, from QuetionActivity6.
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

class QuetionActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion2)
        setview()
    }

    private fun setview() {
        BaseClass.getInstance(this)!!.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // The default answer is set here, but which button is checked is never read.
        findViewById<RadioButton>(R.id.rb1).isChecked = true

        findViewById<ImageView>(R.id.iv_que2).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    AppPreference.getInstance!!.setBooleanPreference("Q2", true)

                    // SINGLE_TOP reuses an instance only if the target is already on top of the
                    // stack. Here a new screen is pushed, and this one stays beneath it.
                    val i = Intent(this@QuetionActivity2, QuetionActivity4::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })

        })
    }
}
