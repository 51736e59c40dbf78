/*
 * Third screen in the survey chain, reached from QuetionActivity2. All its setup is done directly
 * in onCreate. It preselects rb1 and, after the interstitial dismisses, opens QuetionActivity5.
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

class QuetionActivity4 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion4)
        BaseClass.getInstance(this)!!.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // The preselected answer lets next work without any user choice.
        findViewById<RadioButton>(R.id.rb1).isChecked = true

        findViewById<ImageView>(R.id.iv_next4).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    // This writes the same "Q2" key that QuetionActivity2 sets, so reaching this
                    // point leaves that flag true, as it already was.
                    AppPreference.getInstance!!.setBooleanPreference("Q2", true)

                    // The new screen is pushed on top, so Back from QuetionActivity5 returns here.
                    val i = Intent(this@QuetionActivity4, QuetionActivity5::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })

        })

    }
}
