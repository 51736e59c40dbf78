/*
 * Fifth survey screen, opened from QuetionActivity5. It shows a banner and preselects rb12. After
 * the interstitial dismisses, it opens QuetionActivity3, which is the final screen before the
 * video call.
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

class QuetionActivity6 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion6)
        BaseClass.getInstance(this)!!.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        // The id rb12 belongs to this layout, and checking it gives the screen a default answer.
        findViewById<RadioButton>(R.id.rb12).isChecked = true

        findViewById<ImageView>(R.id.iv_next6).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    // The chain jumps back to QuetionActivity3 here, and no flag is written at
                    // this step.
                    val i = Intent(this@QuetionActivity6, QuetionActivity3::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })

        })

    }
}
