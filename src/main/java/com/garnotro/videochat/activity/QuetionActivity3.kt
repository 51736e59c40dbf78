/*
 * Last survey screen in the chain, opened from QuetionActivity6. It shows a native ad with no
 * second view and a banner, and preselects rb1. After the interstitial dismisses, it sets the "Q3"
 * flag and opens GotoVideoCall.
 */
package com.garnotro.videochat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.garnotro.videochat.R
import com.garnotro.videochat.adverties.BaseClass
import com.garnotro.videochat.util.AppPreference

class QuetionActivity3 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quetion3)
        setview()
    }

    private fun setview() {
        // Unlike the age screen, null is passed as the second view for the native ad.
        BaseClass.getInstance(this)!!.showNativeAd(findViewById<LinearLayout>(R.id.native_layout), null)

        BaseClass.getInstance(this)?.showBannerAd2(
            findViewById<FrameLayout>(R.id.banner_layout),
            "banner"
        )
        findViewById<RadioButton>(R.id.rb1).isChecked = true

        findViewById<ImageView>(R.id.iv_que3).setOnClickListener(View.OnClickListener {

            BaseClass.getInstance(this)!!.showInterstitialAds(object :
                BaseClass.InterstitialDismissCallback {
                override fun callbackCall() {
                    // This flag is written only after the ad flow calls back, never from the
                    // button tap itself.
                    AppPreference.getInstance!!.setBooleanPreference("Q3", true)

                    // The survey chain ends here. This activity stays on the stack beneath
                    // GotoVideoCall.
                    val i = Intent(this@QuetionActivity3, GotoVideoCall::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(i)
                }
            })
        })
    }
}
